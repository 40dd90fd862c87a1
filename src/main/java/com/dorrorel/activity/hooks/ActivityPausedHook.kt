/*
 * Pauses the Fresco image pipeline on every call; the activity reference passed in is never read.
 */
package com.dorrorel.activity.hooks

import android.app.Activity
import com.facebook.drawee.backends.pipeline.Fresco
import com.dorrorel.basic.hooks.IHook
import java.lang.ref.WeakReference

class ActivityPausedHook : IHook<Unit, WeakReference<Activity>?> {
    override fun onHook(data: WeakReference<Activity>?) {
        Fresco.getImagePipeline().pause()
    }
}
