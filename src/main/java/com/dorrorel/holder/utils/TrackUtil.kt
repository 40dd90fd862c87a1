/*
 * Builds parameter maps and hands them to Tracker.trackEvent: videoClickTrack sends a "video"
 * event and the trackAppClick functions send "AppClick" events. videoClickTrack adds each optional
 * field only when it is non-null and non-empty, so absent values are left out of the map rather
 * than sent as empty strings.
 */
package com.dorrorel.holder.utils

import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.LoginUtil

fun videoClickTrack(
    videoId: String?,
    videoActivity: String?,
    videoPos: String?,
    dtime: String?,
    htime: String?,
    videoScreen: String?
) {
    val loginUtil = LoginUtil.getInstance()
    val param = hashMapOf<String, Any>()
    videoId?.apply {
        if (this.isNotEmpty()) {
            param["video_ID"] = this
        }
    }

    param["app_version"] = "9.3.1"
    // Holds the current epoch time in milliseconds as a string, so each call carries a different
    // value.
    param["UUID"] = System.currentTimeMillis().toString()
    // The uid comes from the LoginUtil singleton and is left out when it is null or empty.
    loginUtil.uid?.apply {
        if (this.isNotEmpty()) {
            param["uid"] = loginUtil.uid
        }
    }
    videoActivity?.apply {
        if (this.isNotEmpty()) {
            param["video_activity"] = this

        }
    }

    dtime?.apply {
        if (this.isNotEmpty()) {
            param["dtime"] = this
        }
    }

    htime?.apply {
        if (this.isNotEmpty()) {
            param["htime"] = this
        }
    }

    videoScreen?.apply {
        if (this.isNotEmpty()) {
            param["video_screen"] = this
        }
    }

    videoPos?.apply {
        if (this.isNotEmpty()) {
            param["video_position"] = this
        }
    }

    Tracker.trackEvent("video", param)

}

fun trackAppClick(sourceUrl: String) {
    val param = hashMapOf<String, Any>(
            "source_url" to sourceUrl
    )
    Tracker.trackEvent("AppClick", param)
}

fun trackAppClickWithContent(sourceUrl: String, content: String) {
    val param = hashMapOf<String, Any>(
            "source_url" to sourceUrl,
            "content" to content
    )
    Tracker.trackEvent("AppClick", param)
}

fun trackAppClick(contentType: String, clickId: Long) {
    Tracker.trackEvent("AppClick", hashMapOf(
            "content_type" to contentType,
            "clickId" to clickId
    ))
}

/**
 * Chosen over the Long overload by the type of the second argument. This overload writes the key
 * sourceUrl, while the one-argument form writes source_url.
 */
fun trackAppClick(contentType: String, sourceUrl: String) {
    Tracker.trackEvent("AppClick", hashMapOf(
            "content_type" to contentType,
            "sourceUrl" to sourceUrl
    ))
}
