// Stand-in for the tracker library: builds each event (common properties, user, screen) and logs it in DEBUG_ONLY mode; it sends nothing.
package com.foolchen.lib.tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.View
import com.foolchen.lib.tracker.data.TrackerMode
import com.foolchen.lib.tracker.lifecycle.ITrackerContext
import com.foolchen.lib.tracker.lifecycle.ITrackerHelper
import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore

object Tracker {
    private var mode = TrackerMode.RELEASE
    private var projectName: String? = null
    private var userId: String? = null
    private val commonProperties = LinkedHashMap<String, Any>()

    @JvmStatic
    fun setService(host: String, path: String) {
    }

    @JvmStatic
    fun setProjectName(name: String) {
        projectName = name
    }

    @JvmStatic
    fun setMode(mode: TrackerMode) {
        this.mode = mode
    }

    /** Tracks a screen view each time a tracked activity comes to the front. */
    @JvmStatic
    fun initialize(context: ITrackerContext) {
        context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) = trackScreen(activity)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @JvmStatic
    fun addProperty(key: String, value: Any?) {
        synchronized(commonProperties) { if (value == null) commonProperties.remove(key) else commonProperties[key] = value }
    }

    @JvmStatic
    fun login(userId: String) {
        this.userId = userId
    }

    @JvmStatic
    fun logout() {
        userId = null
    }

    @JvmStatic
    fun trackEvent(event: String, properties: Map<String, Any?>?) {
        val all = LinkedHashMap<String, Any?>()
        synchronized(commonProperties) { all.putAll(commonProperties) }
        all["project"] = projectName
        all["user_id"] = userId
        properties?.let { all.putAll(it) }
        if (mode == TrackerMode.DEBUG_ONLY) {
            Log.d("Tracker", "$event $all")
        }
    }

    /** A click on the view. */
    @JvmStatic
    fun trackView(view: View, properties: Map<String, Any?>?) {
        val all = LinkedHashMap<String, Any?>()
        all["element_type"] = view.javaClass.name
        if (view.id != View.NO_ID) {
            all["element_id"] = try {
                view.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                view.id.toString()
            }
        }
        properties?.let { all.putAll(it) }
        trackEvent("AppClick", all)
    }

    @JvmStatic
    fun setUserVisibleHint(fragment: Any, isVisibleToUser: Boolean) {
        if (isVisibleToUser) trackScreen(fragment)
    }

    @JvmStatic
    fun onHiddenChanged(fragment: Any, hidden: Boolean) {
        if (!hidden) trackScreen(fragment)
    }

    private fun trackScreen(screen: Any?) {
        if (screen !is ITrackerHelper || (screen is ITrackerIgnore && screen.isIgnored)) return
        val context = when (screen) {
            is Activity -> screen
            is android.support.v4.app.Fragment -> screen.context
            else -> null
        } ?: return
        val properties = LinkedHashMap<String, Any?>()
        properties["screen_name"] = screen.getTrackName(context) ?: screen.javaClass.simpleName
        screen.getTrackProperties(context)?.let { properties.putAll(it) }
        trackEvent("AppViewScreen", properties)
    }
}
