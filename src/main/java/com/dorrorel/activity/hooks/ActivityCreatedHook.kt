/*
 * When an activity is handed over and the "is_inSafeEye" configuration value is true, this calls
 * toggle() on that activity. Otherwise it does nothing.
 */
package com.dorrorel.activity.hooks

import android.app.Activity
import com.dorrorel.activity.view.toggle
import com.dorrorel.basic.hooks.IHook
import com.dorrorel.configuration.sGetConfiguration
import java.lang.ref.WeakReference

class ActivityCreatedHook : IHook<Unit, WeakReference<Activity>?> {
    override fun onHook(data: WeakReference<Activity>?) {
        // A missing or null configuration value counts as false.
        val isInSafeEye = sGetConfiguration<Boolean?>("is_inSafeEye") ?: false

        if (isInSafeEye && data != null) {
            val activity = data.get()
            activity?.let { activity.toggle() }
        }
    }
}
