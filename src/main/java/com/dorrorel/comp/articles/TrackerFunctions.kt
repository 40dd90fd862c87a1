/*
 * Sends analytics events with string maps through the library's Tracker, and converts JSON text
 * into a map.
 */
@file:JvmName("TrackerKt")

package com.dorrorel.comp.articles

import android.text.TextUtils
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import org.json.JSONException

fun trackAppClick(sourceUrl: String?, contentType: String?) {
    val map = hashMapOf<String, String>()
    // A null argument leaves its key out of the map.
    sourceUrl?.let { map.put("source_url", it) }
    contentType?.let { map.put("content_type", it) }
    com.foolchen.lib.tracker.Tracker.trackEvent("AppClick", map)
}

@Throws(JSONException::class)
fun jsonToMap(json: String?): HashMap<String, Any?> {
    val map = hashMapOf<String, Any?>()
    if (!TextUtils.isEmpty(json)) {
        val jsonObject = NBSJSONObjectInstrumentation.init(json)
        jsonObject.keys().forEach {
            val key = it ?: ""
            // getString stores each value as a string, so {"a":1} gives a mapped to "1". A null or
            // empty json gives an empty map.
            val value = jsonObject.getString(key) ?: ""
            map.put(key, value)
        }
    }
    return map
}

fun trackShareEvent(url: String?) {
    val hashMap = HashMap<String, String>()
    // A null url is sent as an empty source_url.
    hashMap.put("source_url", url ?: "")
    com.foolchen.lib.tracker.Tracker.trackEvent("share", hashMap)
}
