package com.dorrorel.basic.ext

import android.content.res.Resources

/**
 * dp-px, px-dp, sp-px extension
 */
/*===============dp to px===============*/
inline fun Number.dp2px(): Int = toFloat().times(getDensity()).plus(0.5f).toInt()

/*===============px to dp===============*/
inline fun Number.px2dp(): Int = toFloat().div(getDensity()).plus(0.5f).toInt()

/*===============sp to px===============*/
inline fun Number.sp2px(): Int = toFloat().times(getScaledDensity()).plus(0.5f).toInt()

/**
 * Reads system metrics, not a specific Context. Example: 10.dp2px() at density 2.75 gives 27.5 +
 * 0.5, which becomes 28. The +0.5 rounds non-negative values to the nearest pixel.
 */
fun getDensity(): Float = Resources.getSystem().displayMetrics.density

fun getScaledDensity(): Float = Resources.getSystem().displayMetrics.scaledDensity
