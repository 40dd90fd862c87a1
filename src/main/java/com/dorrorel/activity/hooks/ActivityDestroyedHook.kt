/*
 * When an activity is destroyed, this resets the click time. It then passes the same weak
 * reference, which may be null, to dispose() on AutoSignUtil and then on UpdateCookieUtil.
 */
package com.dorrorel.activity.hooks

import android.app.Activity
import com.dorrorel.activity.ui.user.util.AutoSignUtil
import com.dorrorel.activity.ui.user.util.UpdateCookieUtil
import com.dorrorel.basic.hooks.IHook
import com.dorrorel.basic.utils.resetClickTime
import java.lang.ref.WeakReference

class ActivityDestroyedHook : IHook<Unit, WeakReference<Activity>?> {
    override fun onHook(data: WeakReference<Activity>?) {
        resetClickTime()
        AutoSignUtil.dispose(data)
        UpdateCookieUtil.dispose(data)
    }
}
