/*
 * Animation listener that shows the given view while an animation starts and hides it with GONE,
 * which frees its layout space, once the animation ends.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.view.View
import android.view.animation.Animation

class AnimationVisibilityListener internal constructor(private val view: View): Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.GONE
    }
}
