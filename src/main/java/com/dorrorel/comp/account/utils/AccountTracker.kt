/*
 * Analytics helpers that each build a fresh property map and send it through Tracker.trackEvent
 * under a fixed event name, so no state is shared between calls. Most keys come from the sensor
 * constants, and a few are written as literals.
 */
package com.dorrorel.comp.account.utils

import android.text.TextUtils

import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.sensor.LOGIN_CLASS
import com.dorrorel.comp.account.utils.sensor.LOGIN_TYPE
import com.dorrorel.comp.account.utils.sensor.SENSOR_LOGIN
import com.dorrorel.comp.account.utils.sensor.SENSOR_SIGNUP
import com.dorrorel.comp.account.utils.sensor.TERMINAL_TYPE
import com.dorrorel.comp.account.utils.sensor.TYPE_SIGN
import com.dorrorel.comp.account.utils.sensor.XCARPATH
import com.dorrorel.comp.account.utils.sensor.XCAR_ANDROID
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.HeadersUtils

fun registerTracker(path: String) {
    val map = HashMap<String, Any>()
    map[TERMINAL_TYPE] = XCAR_ANDROID
    map[XCARPATH] = path
    map["source_url"] = TYPE_SIGN
    Tracker.trackEvent(SENSOR_SIGNUP, map)
}

/**
 * source_url is set to TYPE_SIGN only when loginType is non-empty, and a non-null sourceurl then
 * overrides it, even an empty one. For example, loginType "qq" with a null sourceurl sends "sign".
 */
fun loginTracker(loginClass: String, loginType: String, sourceurl: String?) {
    val map = HashMap<String, Any>()
    map[LOGIN_CLASS] = loginClass
    if (!TextUtils.isEmpty(loginType)) {
        map[LOGIN_TYPE] = loginType
        map["source_url"] = TYPE_SIGN
    }
    if (sourceurl != null) {
        map["source_url"] = sourceurl
    }
    Tracker.trackEvent(SENSOR_LOGIN, map)
}

fun uploadTrack() {
    val map = HashMap<String, Any>()
    // 0..10 is inclusive, so eleven "blank" events are sent with an empty map.
    for (i in 0..10) {
        Tracker.trackEvent("blank", map)
    }
}


fun trackNetWorkingError(url: String, parameters: String?, failedMsg: String?) {
    val map = HashMap<String, Any>()
    map["requestUrl"] = url
    map["parameters"] = parameters ?: ""
    map["failedMsg"] = failedMsg ?: ""
    // A null parameters value or message is stored as "", and the app's request headers are
    // attached alongside them.
    map["header"] =  HeadersUtils.getHeaders(sGetApplicationContext())

    Tracker.trackEvent("networking", map)
}


/**
 * Same value as IS_LOGIN in the sensor utilities.
 */
const val LOGIN_REQUEST_CLASS = "2"

fun trackLoginSelect(event: String?) {
    val map = HashMap<String, Any>()
    // A null event becomes "", so the key is always present.
    map["source_url"] = event?:""

    Tracker.trackEvent("loginSelect",map)
}
