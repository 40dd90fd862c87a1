/*
 * For a live activity, this clears all notifications through XcarJPushReceiver, using the activity
 * as the Context. It calls TrackerUtil.adjustProperties only when the "is_inBackGround"
 * configuration value is true; null counts as false.
 */
package com.dorrorel.activity.hooks

import android.app.Activity
import android.content.Context
import com.dorrorel.activity.receiver.XcarJPushReceiver
import com.dorrorel.basic.hooks.IHook
import com.dorrorel.comp.monitors.tracker.TrackerUtil
import com.dorrorel.configuration.sGetConfiguration
import java.lang.ref.WeakReference

class OnForegroundHook : IHook<Unit, WeakReference<Activity>?> {
    override fun onHook(data: WeakReference<Activity>?) {
        if (data != null) {
            // If the reference is already cleared, the hook ends with nothing done.
            val activity: Activity = data.get() ?: return
            XcarJPushReceiver.clearAllNotifications(activity as Context)
            val isInBackground = sGetConfiguration<Boolean?>("is_inBackGround") ?: false
            if (isInBackground) TrackerUtil.adjustProperties(activity)
        }
    }
}
