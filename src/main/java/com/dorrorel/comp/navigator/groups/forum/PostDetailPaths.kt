/*
 * Builds ARouter postcards for the forum post detail screen and hands them to the shared navigate
 * helper with one fixed request code. Every overload sends the post id and a page number. The
 * anchor and forum-id variants fix the page at 1 and add one more extra.
 */
package com.dorrorel.comp.navigator.groups.forum

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.navigate

/**
 * Request code that every overload in this file passes to navigate.
 */
const val FORUM_POST_DETAIL_REQUEST_CODE = 0x3F1

const val POST_DETAIL_PATH = "/forum/post/postDetail"
const val POST_DETAIL_KEY_ID = "id"
const val POST_DETAIL_KEY_PAGE = "page"
const val POST_DETAIL_KEY_ANCHOR = "key_anchor"
const val POST_DETAIL_KEY_MESSAGE = "message"
const val POST_DETAIL_KEY_FORUMID = "key_forumid"

/**
 * Opens the post at page 1 through the Int page overload.
 */
fun Context?.toPostDetail(postId: Long) {
    toPostDetail(postId, 1)
}
@JvmName("toPostDetailOf")
fun toPostDetail(context: Context?, postId: Long) = context.toPostDetail(postId)


fun Context?.toPostDetail(postId: Long, page: Int) {
    val postcard = ARouter.getInstance().build(POST_DETAIL_PATH)
            .withLong(POST_DETAIL_KEY_ID, postId)
            .withInt(POST_DETAIL_KEY_PAGE, page)
    postcard.navigate(this, FORUM_POST_DETAIL_REQUEST_CODE, 1)
}

fun Context?.toPostDetail(postId: Long, anchor: String) {
    val postcard = ARouter.getInstance().build(POST_DETAIL_PATH)
            .withLong(POST_DETAIL_KEY_ID, postId)
            .withInt(POST_DETAIL_KEY_PAGE, 1)
            .withString(POST_DETAIL_KEY_ANCHOR, anchor)
    postcard.navigate(this, FORUM_POST_DETAIL_REQUEST_CODE, 1)
}

/**
 * Overloads are chosen by argument type: toPostDetail(5L, 2) picks the Int page overload, while
 * toPostDetail(5L, 2L) lands here and sends 2 as the forum id with page 1.
 */
fun Context?.toPostDetail(postId: Long, forumId: Long) {
    val postcard = ARouter.getInstance().build(POST_DETAIL_PATH)
            .withLong(POST_DETAIL_KEY_ID, postId)
            .withInt(POST_DETAIL_KEY_PAGE, 1)
            .withLong(POST_DETAIL_KEY_FORUMID, forumId)
    postcard.navigate(this, FORUM_POST_DETAIL_REQUEST_CODE, 1)
}
