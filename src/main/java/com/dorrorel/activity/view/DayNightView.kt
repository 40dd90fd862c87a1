/*
 * Draws a full-size dimming overlay whose background fades between transparent and a half-opaque
 * black, using a two-layer TransitionDrawable. The drawable is created on attach or on the first
 * toggle and dropped on detach, so a view that is attached again starts from transparent.
 */
package com.dorrorel.activity.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View

class DayNightView(context: Context?) : View(context) {
    private var drawable: TransitionDrawable? = null
    /**
     * ARGB black with alpha 0x7f, about half opacity.
     */
    private val maskColor = 0x7f000000
    /**
     * Fade length in milliseconds, used by the boolean toggle and on detach.
     */
    private val duration = 200

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (drawable == null) {
            val drawables = arrayOf<Drawable>(
                ColorDrawable(Color.TRANSPARENT),
                ColorDrawable(maskColor)
            )
            drawable = TransitionDrawable(drawables)
            background = drawable
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reverses toward transparent before dropping the reference; the next attach or toggle
        // creates a new drawable.
        drawable?.reverseTransition(duration)
        drawable = null
    }

    /**
     * 过度显示 切换  只会有两种状态
     */
    fun toggle(isEnable: Boolean) {
        initDrawable()
        // startTransition fades in the mask, and reverseTransition fades back from the current
        // state.
        if (isEnable) drawable?.startTransition(duration) else drawable?.reverseTransition(duration)
    }

    /**
     * 按指定时长显示 切换
     */
    fun toggle(duration: Int) {
        initDrawable()
        // Always fades toward the mask; a duration of 0 shows it at once.
        drawable?.startTransition(duration)
    }

    private fun initDrawable() {
        if (drawable == null) {
            val drawables = arrayOf<Drawable>(
                ColorDrawable(Color.TRANSPARENT),
                ColorDrawable(maskColor)
            )
            drawable = TransitionDrawable(drawables)
            background = drawable
        }
    }
}
