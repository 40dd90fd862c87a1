/*
 * Top-level helpers that each report one analytics event through Tracker.trackEvent, built from a
 * fresh HashMap of parameters. Four overloads send "AppClick", and they differ in which keys they
 * fill. Each of the other helpers sends its own event name with the jump url under "source_url".
 * These helpers share no state, so they can be called in any order and from any caller.
 */
package com.dorrorel.comp.self.media

import com.foolchen.lib.tracker.Tracker

/**
 * 【点击事件】AppClick
 *
 * source_url : 跳转链接
 */
fun trackAppClick(sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        // Sends the url under the snake_case key "source_url", the same key the non-AppClick
        // helpers use.
        put("source_url", sourceUrl)
    }
    Tracker.trackEvent("AppClick", map)
}

/**
 * 【点击事件】AppClick
 *
 * source_url : 跳转链接  content: 执行内容
 *
 */
fun trackAppClickWithContent(sourceUrl: String, content: String) {
    val map = HashMap<String, Any>().apply {
        put("source_url", sourceUrl)
        // Adds the executed content next to the url, so one AppClick event carries both values.
        put("content", content)
    }
    Tracker.trackEvent("AppClick", map)
}

/**
 * 【点击事件】AppClick
 * @param contentType : 内容类型   clickId : 点击的内容的Id
 */
fun trackAppClick(contentType: String, clickId: Long) {
    val map = HashMap<String, Any>().apply {
        put("content_type", contentType)
        // The id goes under the camelCase key "clickId", so AppClick data has to be read under
        // that exact name.
        put("clickId", clickId)
    }
    Tracker.trackEvent("AppClick", map)
}

/**
 * 【点击事件】AppClick
 * @param contentType : 内容类型   sourceUrl : 跳转链接
 */
fun trackAppClick(contentType: String, sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        put("content_type", contentType)
        // Here the url is stored as "sourceUrl", not "source_url" as in the single-argument
        // overload, so AppClick consumers see the url under either key depending on the caller.
        put("sourceUrl", sourceUrl)
    }
    Tracker.trackEvent("AppClick", map)
}

/**
 * 取消关注
 */
fun cancelAttentionEventTrack(sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        put("source_url", sourceUrl)
    }
    // Follow and unfollow, favorite and cancel, and support and cancel are reported as separate
    // event names, not as one event with a flag.
    Tracker.trackEvent("cancel_attention", map)

}

/**
 * 关注
 */
fun attentionEventTrack(sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        put("source_url", sourceUrl)
    }
    Tracker.trackEvent("attention", map)

}

/**
 * 收藏
 */
fun favoriteTrack(sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        put("source_url", sourceUrl)
    }
    Tracker.trackEvent("favorite", map)

}

/**
 * 取消收藏
 */
fun cancelFavoriteTrack(sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        put("source_url", sourceUrl)
    }
    Tracker.trackEvent("cancel_favorite", map)

}

/**
 * 支持
 */
fun supportTracker(sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        put("source_url", sourceUrl)
    }
    Tracker.trackEvent("support", map)

}

/**
 * 取消支持
 */
fun cancelSupportTracker(sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        put("source_url", sourceUrl)
    }
    Tracker.trackEvent("cancel_support", map)

}

/**
 * 评论
 */
fun commentTracker(sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        put("source_url", sourceUrl)
    }
    Tracker.trackEvent("comment", map)

}

/**
 * 举报
 */
fun reportTracker(sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        put("source_url", sourceUrl)
    }
    Tracker.trackEvent("report", map)

}
/**
 * 分享
 */
fun shareTracker(sourceUrl: String) {
    val map = HashMap<String, Any>().apply {
        put("source_url", sourceUrl)
    }
    Tracker.trackEvent("share", map)

}
