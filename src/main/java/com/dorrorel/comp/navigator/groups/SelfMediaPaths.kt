/*
 * Builds ARouter postcards for the self-media detail, comment reply and video list pages from a
 * route constant plus typed extras, then hands them to the shared navigate extension. Each page
 * has a nullable Context extension, sometimes a Fragment one, and a plain top-level twin for Java
 * callers. Self-media and post videos share one list route, and only the from-type extra tells
 * them apart.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.navigate

const val SELF_MEDIA_DETAIL = "/selfMedia/detail"

const val SELF_MEDIA_REPLY_LIST = "/selfMedia/replyList"

const val SELF_MEDIA_REPLY_DETAIL = "/selfMedia/replyDetail"

const val SELF_MEDIA_VIDEO_LIST = "/app/Video/list"


const val TYPE_FROM_SELF_MEDIA = 19
const val TYPE_FROM_POST = 2

/**
 * 自媒体详情页面
 */
fun Fragment?.toSelfMediaDetail(id: Long) {
    // A null fragment, or one with no context, leaves navigate with a null context.
    val postcard = ARouter.getInstance().build(SELF_MEDIA_DETAIL).withLong("id", id)
    postcard.navigate(this?.context)
}
fun Context?.toSelfMediaDetail(id: Long) {
    val postcard = ARouter.getInstance().build(SELF_MEDIA_DETAIL).withLong("id", id)
    postcard.navigate(this)
}
/**
 * The extension compiles to a static method with this function's JVM signature, so a separate JVM
 * name avoids a clash; both overloads can share it because their parameter types differ.
 */
@JvmName("toSelfMediaDetailOf")
fun toSelfMediaDetail(fragment: Fragment?, id: Long) = fragment.toSelfMediaDetail(id)
@JvmName("toSelfMediaDetailOf")
fun toSelfMediaDetail(context: Context?, id: Long) = context.toSelfMediaDetail(id)


/**
 * 文章评论回复详情页面
 */
fun Context?.toSelfMediaReplyDetail(articleId: Long, parentId: Long, childId: Long? = null) {
    val postcard = ARouter.getInstance().build(SELF_MEDIA_REPLY_DETAIL)
    postcard.withLong("articleId", articleId).withLong("parentId", parentId)
    // childId is put only when non-null, so the target sees no childId key at all rather than a
    // default.
    childId?.also { postcard.withLong("childId", it)}
    postcard.navigate(this)
}

/**
 * 文章评论列表
 */
fun Context?.toSelfMediaReplyList(articleId: Long,
                         articleLink: String = "",
                         pictureId: Long?  = null,
                         pictureUrl:String? = null,
                         isImage:Boolean = false) {
    val postcard = ARouter.getInstance().build(SELF_MEDIA_REPLY_LIST)
            .withLong("id",articleId).withString("link", articleLink)

    // With isImage true, both pictureId and a non-empty pictureUrl are required, or the call
    // throws before navigating; for example, pictureId 5 with pictureUrl "" throws.
    if (isImage) {
        if (pictureId != null && !pictureUrl.isNullOrEmpty()) {
            postcard.withLong("pictureId", pictureId)
            postcard.withString("pictureUrl", pictureUrl)
            postcard.navigate(this)
        } else {
            throw RuntimeException("在进入图片评论列表时，需要pictureId和pictureUrl")
        }
    } else {
        postcard.navigate(this)
    }

}

/**
 * 视频列表
 */
fun Context?.toSelfMediaVideo(id: Long) {
    val postcard = ARouter.getInstance().build(SELF_MEDIA_VIDEO_LIST)
    postcard.withLong("key_id", id)
    postcard.withInt("key_from_type", TYPE_FROM_SELF_MEDIA)
    postcard.navigate(this)
}
@JvmName("toSelfMediaVideoOf")
fun toSelfMediaVideo(context: Context?, id: Long) = context.toSelfMediaVideo(id)


/**
 * 视频列表
 */
fun Context?.toPostVideo(id: Long) {
    val postcard = ARouter.getInstance().build(SELF_MEDIA_VIDEO_LIST)
    postcard.withLong("key_id", id)
    postcard.withInt("key_from_type", TYPE_FROM_POST)
    postcard.navigate(this)
}
@JvmName("toPostVideoOf")
fun toPostVideo(context: Context?, id: Long) = context.toPostVideo(id)

