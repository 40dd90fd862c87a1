package com.dorrorel.lib.images

import android.app.Activity
import com.dorrorel.basic.utils.hasL
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.DraweeTransition

/**
 * Lets a picture grow from the page that opened this one into its full view (the shared-element
 * transition, Lollipop and later): cropped in the list, whole on the page, and back.
 */
fun enableActivityTransition(activity: Activity) {
    if (!hasL()) return
    activity.window.sharedElementEnterTransition = DraweeTransition.createTransitionSet(
            ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER)
    activity.window.sharedElementReturnTransition = DraweeTransition.createTransitionSet(
            ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP)
}
