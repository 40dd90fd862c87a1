/*
 * Opens the video detail page from a Fragment or a Context, putting the video id, its type and the
 * comment-location flag under the shared KEY_ constants before calling navigate. The top-level
 * twins serve Java callers.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.navigate

const val VIDEO_DETAIL = "/video/detail"
const val KEY_VIDEO_ID = "key_video_id"
const val KEY_VIDEO_TYPE = "key_video_type"
const val KEY_COMMENT_LOCATION = "key_comment_location"
/**
 * 视频详情页面
 */
fun Fragment?.toVideoDetail(vid: Long, videoType: Int, commentLocation: Boolean) {
    val postcard = ARouter.getInstance().build(VIDEO_DETAIL)
        .withLong(KEY_VIDEO_ID, vid)
        .withInt(KEY_VIDEO_TYPE, videoType)
        .withBoolean(KEY_COMMENT_LOCATION, commentLocation)
    // When the fragment is null or detached, navigate receives a null context.
    postcard.navigate(this?.context)
}
/**
 * 视频详情页面
 */
fun Context?.toVideoDetail(vid: Long, videoType: Int, commentLocation: Boolean) {
    val postcard = ARouter.getInstance().build(VIDEO_DETAIL)
        .withLong(KEY_VIDEO_ID, vid)
        .withInt(KEY_VIDEO_TYPE, videoType)
        .withBoolean(KEY_COMMENT_LOCATION, commentLocation)
    postcard.navigate(this)
}
/**
 * Named apart because the Fragment extension would otherwise have the same JVM signature as this
 * function.
 */
@JvmName("toVideoDetailOf")
fun toVideoDetail(fragment: Fragment?, vid: Long, videoType: Int, commentLocation: Boolean) = fragment.toVideoDetail(vid, videoType, commentLocation)
@JvmName("toVideoDetailOf")
fun toVideoDetail(context: Context?, vid: Long, videoType: Int, commentLocation: Boolean) = context.toVideoDetail(vid, videoType, commentLocation)

