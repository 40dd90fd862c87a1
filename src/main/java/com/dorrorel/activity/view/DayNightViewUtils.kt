/*
 * Installs and switches the dimming overlay in activities. Each window's decor view holds at most
 * one overlay, found by the safe_eye_id id. Adding it attaches a full-size child above the decor
 * content. The toggle helpers look the overlay up, create it when it is missing, and then fade it
 * in or out. The list form skips activities whose weak reference has been cleared.
 */
@file:JvmName("DayNightViewKt")

package com.dorrorel.activity.view

import android.app.Activity
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorrorel.activity.R
import java.lang.ref.WeakReference

/**
 * 增加护眼模式 在这里添加
 */
fun Activity.addDayNightView() {
    val decorView = window.decorView
    if (decorView is ViewGroup) {
        // Reusing an existing view by id keeps repeated calls from stacking overlays; a view that
        // is found is faded out instead.
        var view = decorView.findViewById<DayNightView>(R.id.safe_eye_id)
        if (view == null) {
            view = DayNightView(baseContext)
            view.id = R.id.safe_eye_id
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            decorView.addView(view, params)
            // The large elevation keeps the overlay drawn above the decor view's other children.
            ViewCompat.setElevation(view, 998.0f)
        } else {
            view.toggle(false)
        }
    }

}

/**
 * 切换
 */
fun toggle(isSafeEyeEnable: Boolean, refs: ArrayList<WeakReference<Activity>>) {
    // Cleared references are dropped before any view is touched.
    val activities = arrayListOf<Activity>()
    refs.forEach {
        val activity = it.get()
        if (null != activity) {
            activities.add(activity)
        }
    }
    activities.forEach {
        val decorView: View = it.window.decorView
        var dayNightView: DayNightView? = findDayNightView(decorView)
        if (isSafeEyeEnable) {
            if (dayNightView == null) {
                it.addDayNightView()
                // Looks the view up again because addDayNightView returns nothing.
                dayNightView = findDayNightView(it.window.decorView)
            }
            dayNightView?.toggle(true)
        } else {
            // When disabling, a missing overlay is left absent rather than created.
            dayNightView?.toggle(false)
        }
    }
}

fun Activity.toggle() {
    val decorView: View = window.decorView
    var dayNightView: DayNightView? = findDayNightView(decorView)
    if (dayNightView == null) {
        addDayNightView()
        dayNightView = findDayNightView(window.decorView)
    }
    // Always shows the mask at once; this form never hides it.
    dayNightView?.toggle(0)
}

fun findDayNightView(decorView: View): DayNightView? {
    return decorView.findViewById<DayNightView>(R.id.safe_eye_id)
}
