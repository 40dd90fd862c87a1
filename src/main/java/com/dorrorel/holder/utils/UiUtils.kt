package com.dorrorel.holder.utils

import android.content.Context

import com.dorrorel.basic.ext.calculateLines

fun calLines(s: CharSequence, width: Int, maxLines: Int, textSize: Int): Boolean =
    s.calculateLines(width, textSize) > maxLines

fun dip2px(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5,
    // which becomes 28.
    return (dpValue * scale + 0.5f).toInt()
}

/** [dip2px] for a whole number of dp, and with the context as the receiver. */
fun dip2px(context: Context, dpValue: Int): Int = dip2px(context, dpValue.toFloat())

@JvmName("dip2pxOn")
fun Context.dip2px(dpValue: Int): Int = dip2px(this, dpValue.toFloat())
