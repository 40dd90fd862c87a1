/*
 * Rounds Float and Double values half-up to a set number of decimals and renders them as US-style
 * strings. It also has helpers for whole-number prices, two-digit numbers, digits pulled from text
 * and second-based timestamps. Rounding runs through BigDecimal, getRoundString formats the
 * rounded value, and subZeroAndDot trims it; each call builds its own formatter.
 */
package com.dorrorel.core.utils

import android.annotation.SuppressLint
import android.text.TextUtils

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

fun getRoundFloat(value: Double, limit: Int): Float {
    // Building from the decimal string keeps 2.675 exact, so scale 2 with HALF_UP gives 2.68.
    val bgNum = BigDecimal(value.toString())
    return bgNum.setScale(limit, BigDecimal.ROUND_HALF_UP).toFloat()
}

fun getRoundFloat(value: Float, limit: Int): Float {
    val bgNum = BigDecimal(value.toString())
    return bgNum.setScale(limit, BigDecimal.ROUND_HALF_UP).toFloat()
}

fun getRoundDouble(value: Double, limit: Int): Double {
    val bgNum = BigDecimal(value.toString())
    return bgNum.setScale(limit, BigDecimal.ROUND_HALF_UP).toDouble()
}

fun getRoundString(value: Double, limit: Int): String? {
    // The pattern gets one zero per decimal place, so limit 2 gives "###.00", which prints 0.5 as
    // ".50" until the check below prefixes "0".
    var pattern = "###."
    for (i in 0 until limit) {
        pattern = pattern + "0"
    }
    val formater = java.text.DecimalFormat(pattern, java.text.DecimalFormatSymbols(Locale.US))
    var result = formater.format(getRoundDouble(value, limit))
    if (!TextUtils.isEmpty(result)) {
        if (result.startsWith(".")) {
            result = "0" + result
        }
    }
    return result
}

fun getRoundString(value: Float, limit: Int): String? {
    var pattern = "###."
    for (i in 0 until limit) {
        pattern = pattern + "0"
    }
    val formater = java.text.DecimalFormat(pattern, java.text.DecimalFormatSymbols(Locale.US))
    var result = formater.format(getRoundFloat(value, limit))
    if (!TextUtils.isEmpty(result)) {
        if (result.startsWith(".")) {
            result = "0" + result
        }
    }
    return result
}

fun getRoundStringSubZeroAndDot(value: Double, limit: Int): String {
    var roundString = getRoundString(value, limit)
    roundString = subZeroAndDot(roundString)
    return roundString
}

fun getRoundStringSubZeroAndDot(value: Float, limit: Int): String {
    var roundString = getRoundString(value, limit)
    roundString = subZeroAndDot(roundString)
    return roundString
}

fun subZeroAndDot(s: String?): String {
    var s = s
    // Trimming happens only when a dot sits past the first character, so "12.50" becomes "12.5",
    // "3.00" becomes "3" and "100" stays; a null argument throws at the !! check.
    if (s!!.indexOf(".") > 0) {
        s = s.replace("0+?$".toRegex(), "")//去掉多余的0
        s = s.replace("[.]$".toRegex(), "")//如最后一位是.则去掉
    }
    return s
}

fun formatPrice(bd: BigDecimal): String {
    val nfs = NumberFormat.getInstance(Locale.US) as DecimalFormat
    val df = nfs.decimalFormatSymbols
    df.groupingSeparator = ','
    // toLong drops the fraction, so 1234567.89 prints as "1,234,567".
    return nfs.format(bd.toLong())
}

fun addLeadingZero(number: Int): String {
    return if (number < 10) "0$number" else (number).toString()
}

fun extractDigitsFromString(text: String): Double {
    var text = text
    var price = 0.0
    // Only digits and dots survive, so "$1,299.50" gives 1299.5; an empty or multi-dot leftover
    // fails to parse and yields 0.0.
    text = text.replace("[^\\.0123456789]".toRegex(), "")
    try {
        price = text.toDouble()
    } catch (e: NumberFormatException) {
    }

    return price
}

/**
 * 时间戳格式化为日期
 */
@SuppressLint("SimpleDateFormat")
fun getFormatTime(seconds: Long): String {
    // Seconds are scaled to epoch milliseconds and shown in the default time zone.
    val sdf = java.text.SimpleDateFormat("MM-dd", java.util.Locale.getDefault())
    return sdf.format(seconds * 1000)
}

@SuppressLint("SimpleDateFormat")
fun getYearFormatTime(seconds: Long): String {
    val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
    return sdf.format(seconds * 1000)
}
