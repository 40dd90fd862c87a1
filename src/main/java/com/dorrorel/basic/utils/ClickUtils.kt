@file:JvmName("ClickUtilsKt")

package com.dorrorel.basic.utils

import android.os.SystemClock

/**
 * Shortest time between two clicks that both count, in milliseconds.
 */
const val CLICK_INTERVAL = 500

/**
 * Time of the last click that counted. One value for the whole app, so a second tap on any view
 * soon after the first one (a double tap that would open two pages) is dropped.
 */
@Volatile
private var lastClickTime = 0L

/**
 * Whether a click now counts: true when at least [CLICK_INTERVAL] ms have passed since the last
 * click that counted (and this click then becomes the last one), false otherwise.
 */
fun click(): Boolean = passes(CLICK_INTERVAL)

/**
 * Returns the receiver when a click on it counts now, or null when it comes within [interval] ms
 * of the last click that counted.
 */
fun <T> T.click(interval: Int = CLICK_INTERVAL): T? = if (passes(interval)) this else null

/**
 * [target] when a click on it counts now, null otherwise.
 */
fun <T> click(target: T): T? = target.click()

/**
 * Forgets the last click, so that the next one counts whatever the time.
 */
fun resetClickTime() {
    lastClickTime = 0L
}

@Synchronized
private fun passes(interval: Int): Boolean {
    val now = SystemClock.elapsedRealtime()
    if (lastClickTime != 0L && now - lastClickTime < interval) {
        return false
    }
    lastClickTime = now
    return true
}
