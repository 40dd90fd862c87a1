package com.dorrorel.basic.ext

import android.content.Context

/**
 * Density of the device's display.
 */
val density: Float
    get() = getDensity()

/**
 * Width of the display in pixels, as [getScreenWidth] measures it.
 */
val Context.screenWidth: Int
    get() = getScreenWidth()

/**
 * Property form of [dp2px].
 */
val Number.dp2px: Int
    get() = dp2px()
