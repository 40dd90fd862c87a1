package com.dorrorel.core.utils

import android.view.View

import com.foolchen.lib.tracker.Tracker

import java.util.HashMap

/**
 * 统计点击事件
 *
 * @param source 点击来源
 * @param view 需要统计的View
 */
fun trackAppClick(source: String, view: View) {
    trackAppClick(source, view, null)
}

/**
 * 统计点击事件
 *
 * @param source 点击来源
 * @param view 需要统计的View
 * @param data 点击目标属性
 */
fun trackAppClick(source: String, view: View, data: String?) {
    trackAppClick(source, null, view, data)
}

/**
 * 统计点击事件
 *
 * @param source 点击来源
 * @param content 点击参数
 * @param view 需要统计的View
 * @param data 点击目标属性
 */
fun trackAppClick(source: String, content: String?, view: View, data: String?) {
    val map = HashMap<String, Any>()
    map["action_source"] = source
    // Null values are left out of the map, but empty strings are still sent.
    if (data != null) {
        map["action_property"] = data
    }
    if (content != null) {
        map["action_content"] = content
    }
    Tracker.trackView(view, map)
}

// region Support and cancel support

fun supportTracker(likeId: Long, status: Boolean, sourceUrl: String?) {
    val map = HashMap<String, Any>()
    map["like_id"] = likeId
    // Both null and empty sources are left out, unlike in trackAppClick.
    if (!sourceUrl.isNullOrEmpty()) {
        map["action_source"] = sourceUrl
    }
    Tracker.trackEvent(if (status) "support" else "cancel_support", map)
}
// endregion

// region Favorite and cancel favorite

fun favoriteTracker(status: Boolean, id: Long) {
    val map = HashMap<String, Any>()
    map["favourite_id"] = id
    Tracker.trackEvent(if (status) "favorite" else "cancel_favorite", map)
}
// endregion

// region Attention and cancel attention

fun attentionTracker(status: Int, uid: String) {
    val map = HashMap<String, Any>()
    map["attention_id"] = uid
    // Only status 1 or 3 counts as following; any other value reports cancel_attention.
    val isAttention = (status == 1 || status == 3)
    Tracker.trackEvent(if (isAttention) "attention" else "cancel_attention", map)
}
// endregion

fun trackShare(type: String, title: String, img: String?, link: String?) {
    val map = HashMap<String, Any>()
    map["share_type"] = type
    map["share_title"] = title
    if (img != null) {
        map["share_img"] = img
    }
    if (link != null) {
        map["share_link"] = link;
    }
    Tracker.trackEvent("share", map);
}

fun trackEvent(event: String) {
    trackEvent(event, null)
}

fun trackEvent(event: String, source: String?) {
    val map = HashMap<String, Any>()
    // An empty map is still sent when there is no source.
    if (!source.isNullOrEmpty()) {
        map["action_source"] = source
    }
    Tracker.trackEvent(event, map)
}
