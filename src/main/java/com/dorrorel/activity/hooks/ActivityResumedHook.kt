/*
 * Resumes the Fresco image pipeline for a live activity. It then calls
 * NavigationActivity.NeedRefreshMsgNumFlag(), then AutoSignUtil.sign() and
 * UpdateCookieUtil.appstartInfo() with that activity.
 */
package com.dorrorel.activity.hooks

import android.app.Activity
import com.facebook.drawee.backends.pipeline.Fresco
import com.dorrorel.activity.ui.navigation.NavigationActivity
import com.dorrorel.activity.ui.user.util.AutoSignUtil
import com.dorrorel.activity.ui.user.util.UpdateCookieUtil
import com.dorrorel.basic.hooks.IHook
import java.lang.ref.WeakReference

class ActivityResumedHook : IHook<Unit, WeakReference<Activity>?> {
    override fun onHook(data: WeakReference<Activity>?) {
        if (data != null) {
            // If the reference is already cleared, this returns before any step, so unlike the
            // pause hook the pipeline stays paused.
            val activity = data.get() ?: return
            Fresco.getImagePipeline().resume()
            NavigationActivity.NeedRefreshMsgNumFlag()
            AutoSignUtil.sign(activity)
            UpdateCookieUtil.appstartInfo(activity)
        }
    }
}
