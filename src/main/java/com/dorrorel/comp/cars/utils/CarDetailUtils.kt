/*
 * Helpers for car detail screens that close open screens, send click analytics events and check
 * ask-price status codes.
 */
package com.dorrorel.comp.cars.utils

import android.app.Activity

import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.cars.listeners.CarDetailCloseable
import com.dorrorel.core.lifecycle.refs

fun carDetailCloseAll() {

    // Entries whose get() returns null are skipped, and only activities implementing
    // CarDetailCloseable are closed.
    val activities: List<Activity> = refs.mapNotNull { it.get() }
    activities.forEach {
        (it as? CarDetailCloseable)?.close()
    }

}


/**
 * Null arguments are left out of the event map, so two nulls send AppClick with an empty map.
 */
fun trackAppClick(sourceUrl: String?, contentType: String?) {
    val data = HashMap<String, Any>()
    contentType?.apply {
        data["content_type"] = this
    }
    sourceUrl?.apply {
        data["source_url"] = this
    }
    Tracker.trackEvent("AppClick", data)
}

// 是否能降价提醒
fun isCarAskPriceEnable(status: Int): Boolean {
    return status == 1 || status == 2 || status == 3
}

// 车系是否能降价提醒
fun isCarSeriesAskPriceEnable(status: Int): Boolean {
    return status == 1 || status == 2
}

/**
 * The JvmName is needed because the extension and the top-level function would otherwise share one
 * JVM signature.
 */
@JvmName("isCarAskPriceEnableOf")
fun Int.isCarAskPriceEnable(): Boolean = isCarAskPriceEnable(this)

@JvmName("isCarSeriesAskPriceEnableOf")
fun Int.isCarSeriesAskPriceEnable(): Boolean = isCarSeriesAskPriceEnable(this)
