/*
 * Formats an Int count for display; above the level's threshold it is divided by 10000 and
 * suffixed 万, otherwise printed plainly.
 */
package com.dorrorel.core.utils

fun Int.format(level: Level): String {
    return when (level) {
        // W shortens from 10000 up and TEN_W only from 100000 up, so 50000 is shortened under W
        // but printed as "50000" under TEN_W.
        Level.W -> if (this > 9999) getRoundStringSubZeroAndDot(this / 10000f, 1) + "万" else this.toString()
        Level.TEN_W -> if (this > 99999) getRoundStringSubZeroAndDot(this / 10000f, 1) + "万" else this.toString()
    }
}
@JvmName("formatOf")
fun format(count: Int, level: Level) = count.format(level)

