/*
 * Builds analytics maps for clicks in feed lists and sends them through Tracker. The
 * eleven-parameter trackFeedClick and the two BaseFeedEntity-based functions are the only ones
 * that build a map. Every other overload, including the View receiver forms, fills fixed values
 * and forwards to one of them. Each builder maps the numeric click type through getActionType and
 * getActionDesc. When a view is given it is sent with trackView. With no view, the map goes out as
 * an "AppClick" event. The two mapping functions share the same codes, so a new click type needs
 * an entry in both.
 */
package com.dorrorel.core.utils

import android.view.View
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.data.entity.BaseFeedEntity

fun trackFeedClick(
        view: View?,
        type: Int,
        pos: Int? = 0,
        isFocus: Boolean = false,
        isRecommend: Boolean = false,
        isTop: Boolean = false,
        isHomeAd: Boolean = false,
        clickId: Long,
        contentType: Int = 0,
        resourceType: Int = 0) {
    // The title parameter below has no default, so a call that leaves out a title resolves here
    // and is forwarded with a null title.
    trackFeedClick(view, type, pos, isFocus, isRecommend, isTop, isHomeAd, clickId, contentType, resourceType, null)
}

fun trackFeedClick(
        view: View?,
        type: Int,
        pos: Int? = 0,
        isFocus: Boolean = false,
        isRecommend: Boolean = false,
        isTop: Boolean = false,
        isHomeAd: Boolean = false,
        clickId: Long,
        contentType: Int = 0,
        resourceType: Int = 0,
        title: String?) {
    // Numbers are sent as strings but flags as Booleans, so the value types in the map are mixed.
    val map = HashMap<String, Any?>()
    map["feed_action_type"] = getActionType(type)
    map["feed_action_type_desc"] = getActionDesc(type)
    // A null pos is still recorded, as the text "null".
    map["row"] = pos.toString()
    map["is_focus"] = isFocus
    map["is_recommend_user"] = isRecommend
    map["isTop"] = isTop
    map["is_homeBannerAd"] = isHomeAd
    map["clickId"] = clickId.toString()
    map["content_type"] = contentType.toString()
    map["resource_type"] = resourceType.toString()
    // action_source is set only for a non-empty title; otherwise the key is absent rather than
    // empty.
    if (title != null && title.isNotEmpty()) {
        map["action_source"] = title
    }

    // The view decides the channel: a view-bound trackView call when present, else a plain
    // "AppClick" event with the same map.
    if (view != null) {
        Tracker.trackView(view, map)
    } else {
        Tracker.trackEvent("AppClick",map)
    }
}

fun trackFeedClick(
        view: View?,
        type: Int,
        pos: Int,
        clickId: Long,
        contentType: Int,
        resourceType: Int
) {
    // The short overloads below always report isFocus, isRecommend, isTop and isHomeAd as false,
    // and leave out any value they don't take as 0.
    trackFeedClick(view, type, pos, false, false, false, false, clickId, contentType, resourceType)
}

fun trackFeedClick(
        view: View?,
        type: Int,
        pos: Int,
        clickId: Long,
        contentType: Int
) {
    trackFeedClick(view, type, pos, false, false, false, false, clickId, contentType, 0)
}

/**
 * The only short overload that carries a title. It becomes action_source, with contentType and
 * resourceType sent as 0.
 */
fun trackFeedClick(
        view: View?,
        type: Int,
        pos: Int,
        clickId: Long,
        title: String?
) {
    trackFeedClick(view, type, pos, false, false, false, false, clickId, 0, 0, title)
}

fun trackFeedClick(
        view: View?,
        type: Int,
        pos: Int,
        clickId: Long
) {
    trackFeedClick(view, type, pos, false, false, false, false, clickId, 0, 0, null)
}

/**
 * Takes the flags, id and title from the entity. With a null entity only the action type,
 * description, row and is_focus are sent.
 */
fun trackFeedClick(
        view: View?,
        type: Int,
        pos: Int?,
        isFocus: Boolean = false,
        data: BaseFeedEntity?) {
    val map = HashMap<String, Any?>()
    map["feed_action_type"] = getActionType(type)
    map["feed_action_type_desc"] = getActionDesc(type)
    map["row"] = pos.toString()
    map["is_focus"] = isFocus
    data?.let {
        map["is_recommend_user"] = data.isRecommend
        map["isTop"] = data.isTop
        map["is_homeBannerAd"] = data.isAd
        map["clickId"] = data.id.toString()
        // content_type is filled from the click type passed in, not from a field of the entity.
        map["content_type"] = type.toString()
        // resource_type is put in unconverted, whereas the eleven-parameter builder always sends
        // it as a string.
        map["resource_type"] = data.nicheType
        if (data.title.isNotEmpty()) {
            map["item_title"] = data.title
        }
    }
    if (view != null) {
        Tracker.trackView(view, map)
    } else {
        Tracker.trackEvent("AppClick",map)
    }
}

/*
 * The same clicks with the view as the receiver, the form the feed lists call.
 */
@JvmName("trackFeedClickOn")
fun View?.trackFeedClick(type: Int, pos: Int?, isFocus: Boolean = false, data: BaseFeedEntity?) =
        trackFeedClick(this, type, pos, isFocus, data)

/**
 * JvmName gives these Java callers one name, yet each still has a distinct JVM signature because
 * their parameter lists differ.
 */
@JvmName("trackFeedClickOn")
fun View?.trackFeedClick(type: Int, pos: Int? = 0, isFocus: Boolean = false, isRecommend: Boolean = false, isTop: Boolean = false,
                         isHomeAd: Boolean = false, clickId: Long, contentType: Int = 0, resourceType: Int = 0) =
        trackFeedClick(this, type, pos, isFocus, isRecommend, isTop, isHomeAd, clickId, contentType, resourceType)

@JvmName("trackFeedClickOn")
fun View?.trackFeedClick(type: Int, pos: Int, clickId: Long) = trackFeedClick(this, type, pos, clickId)

@JvmName("trackFeedClickOn")
fun View?.trackFeedClick(type: Int, pos: Int, clickId: Long, contentType: Int) = trackFeedClick(this, type, pos, clickId, contentType)

@JvmName("trackFeedClickOn")
fun View?.trackFeedClick(type: Int, pos: Int, clickId: Long, contentType: Int, resourceType: Int) =
        trackFeedClick(this, type, pos, clickId, contentType, resourceType)

/**
 * Renamed parameters map in order. isRec, isAd, feedType and nicheType become isRecommend,
 * isHomeAd, contentType and resourceType, and isFocus is always false.
 */
@JvmName("trackFeedClickOn")
fun View?.trackFeedClick(feedClickType: Int, index: Int?, isRec: Boolean = false, isTop: Boolean = false, isAd: Boolean = false,
                         id: Long, feedType: Int, nicheType: Int) =
        trackFeedClick(this, feedClickType, index, false, isRec, isTop, isAd, id, feedType, nicheType)

/**
 * Same map as the entity-based trackFeedClick, plus action_screen, which is added only when sname
 * is non-null and non-empty.
 */
fun trackFeedClickWithScreenName(
        view: View?,
        type: Int,
        pos: Int?,
        isFocus: Boolean = false,
        sname: String?,
        data: BaseFeedEntity?) {
    val map = HashMap<String, Any?>()
    map["feed_action_type"] = getActionType(type)
    map["feed_action_type_desc"] = getActionDesc(type)
    map["row"] = pos.toString()
    map["is_focus"] = isFocus
    sname?.let {
        if (sname.isNotEmpty()) {
            map["action_screen"] = sname
        }
    }
    data?.let {
        map["is_recommend_user"] = data.isRecommend
        map["isTop"] = data.isTop
        map["is_homeBannerAd"] = data.isAd
        map["clickId"] = data.id.toString()
        map["content_type"] = type.toString()
        map["resource_type"] = data.nicheType
        if (data.title.isNotEmpty()) {
            map["item_title"] = data.title
        }
    }
    if (view != null) {
        Tracker.trackView(view, map)
    } else {
        Tracker.trackEvent("AppClick",map)
    }
}

/**
 * Codes 2 to 10 map to fixed keys. Any other value, including 0 and 1, falls back to "common"; for
 * example 6 gives "video".
 */
fun getActionType(type: Int): String {
    return when (type) {
        2 -> "follow"
        3 -> "headPortrait"
        4 -> "contentShowAll"
        5 -> "more"
        6 -> "video"
        7 -> "pic"
        8 -> "topic"
        9 -> "contentLink"
        10 -> "vip_pos"
        else -> "common"
    }

}

/**
 * Chinese labels for the same codes as getActionType. The two tables must stay aligned, since both
 * are written into every click map.
 */
fun getActionDesc(type: Int): String {
    return when (type) {
        2 -> "关注"
        3 -> "头像点击"
        4 -> "点击全部"
        5 -> "更多"
        6 -> "视频"
        7 -> "图片"
        8 -> "话题"
        9 -> "内容链接"
        10 -> "金刚位"
        else -> "通用"
    }
}
