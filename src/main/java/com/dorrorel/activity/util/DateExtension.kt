@file:JvmName("DateExtensionKt")

package com.dorrorel.activity.util

import java.util.Calendar

/**
 * Whether midnight lies between the two times (in milliseconds): they fall on different days of
 * the local calendar.
 */
fun isCrossZero(lastTime: Long, now: Long): Boolean {
    val last = Calendar.getInstance().apply { timeInMillis = lastTime }
    val current = Calendar.getInstance().apply { timeInMillis = now }
    return last.get(Calendar.YEAR) != current.get(Calendar.YEAR) ||
            last.get(Calendar.DAY_OF_YEAR) != current.get(Calendar.DAY_OF_YEAR)
}
