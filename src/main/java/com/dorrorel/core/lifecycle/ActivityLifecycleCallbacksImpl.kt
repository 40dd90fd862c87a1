/*
 * Tracks started activities in the shared refs list to tell when the app moves between foreground
 * and background, and passes other lifecycle events to hook services looked up by name. A start
 * checks whether the list is empty before adding a weak reference, so the first start fires
 * notifyForeground. A stop removes one matching reference, and if the list is then empty it calls
 * notifyBackground. Both notices record the inBackground flag in configuration under
 * KEY_ISINBACKGROUND. Weak references keep the list from holding activities alive.
 */
package com.dorrorel.core.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dorrorel.basic.hooks.HookService
import com.dorrorel.configuration.sWithConfiguration
import java.lang.ref.WeakReference

class ActivityLifecycleCallbacksImpl : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        HookService.get("hook_activity_created")?.onHook(WeakReference(activity))
    }

    override fun onActivityStarted(activity: Activity?) {
        // Checked before the add, so the step from zero started activities to one fires
        // notifyForeground; a null activity is never added, so the next start also finds the list
        // empty.
        if (refs.isEmpty()) {
            notifyForeground(activity)
        }
        activity?.let {
            refs.add(WeakReference(it))
        }
    }

    override fun onActivityResumed(activity: Activity?) {
        HookService.get("hook_activity_resumed")?.onHook(WeakReference(activity))
    }

    override fun onActivityPaused(activity: Activity?) {
        HookService.get("hook_activity_paused")?.onHook(WeakReference(activity))
    }

    override fun onActivityStopped(activity: Activity?) {
        activity?.run {
            // Only the first reference to this activity is removed
            refs.firstOrNull { it.get() == activity }?.let { refs.remove(it) }
        }
        // Checked after the removal; when the activity is null or not found nothing is removed,
        // and a list that was already empty reports background again.
        if (refs.isEmpty()) {
            notifyBackground(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {
        HookService.get("hook_activity_destoryed")?.onHook(WeakReference(activity))
    }

    /**
     * Kept in step with the value written to configuration under KEY_ISINBACKGROUND.
     */
    private var inBackground = false
    private fun notifyForeground(activity: Activity?) {
        HookService.get("hook_on_foreground")?.onHook(WeakReference(activity))
        inBackground = false
        sWithConfiguration(KEY_ISINBACKGROUND, inBackground)
    }

    /**
     * Unlike notifyForeground, no hook is called here; only the flag and the configuration change.
     */
    private fun notifyBackground(activity: Activity?) {
        inBackground = true
        sWithConfiguration(KEY_ISINBACKGROUND, inBackground)
    }
}
