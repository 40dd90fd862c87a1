@file:JvmName("EdgeLevelKt")

package com.dorrorel.core.app

import android.content.Context

/**
 * Width, in pixels, of the screen edge from which a swipe closes the page: [fraction] of the
 * screen's width.
 */
fun getEdgeLevel(context: Context, fraction: Float): Int =
        (context.resources.displayMetrics.widthPixels * fraction).toInt()
