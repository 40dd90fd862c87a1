/*
 * Opens the XBB reply detail and XBB detail pages through ARouter. When the demotion_xbb
 * configuration is set, the detail call opens a web view instead of the native page. The shorter
 * toXBBDetail overloads fill omitted arguments with -1 or empty strings, which the full version
 * leaves out of the postcard.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.configuration.sGetConfiguration

const val XBB_DETAIL_REPLY_DETAIL = "/xbb/detail/replyDetail"

const val XBB_DETAIL = "/xbb/detail/xbbDetail" // xbbDetail
const val XBB_DETAIL_KEY_ID = "id"
const val XBB_DETAIL_KEY_AUTHOR_ID = "author_id"
const val XBB_DETAIL_KEY_TITLE = "tittle"// 注意不是title
const val XBB_DETAIL_KEY_DETAIL_TYPE = "detail_type"
const val XBB_DETAIL_KEY_COMMENT_COUNT = "comment_count"
const val XBB_DETAIL_KEY_FROM_TYPE = "from_type"


/**
 * 小报评论回复详情页面
 */
fun Context?.toXBBReplyDetail(articleId: Long, parentId: Long, childId: Long? = null) {
    val postcard = ARouter.getInstance().build(XBB_DETAIL_REPLY_DETAIL)
    // The article id travels under xbbId here, unlike the articleId key on the self-media reply
    // page.
    postcard.withLong("xbbId", articleId).withLong("parentId", parentId)
    childId?.also { postcard.withLong("childId", it)}
    postcard.navigate(this)
}
@JvmName("toXBBReplyDetailOf")
fun toXBBReplyDetail(context: Context?, articleId: Long, parentId: Long, childId: Long? = null) = context.toXBBReplyDetail(articleId, parentId, childId)


/**
 * 小报详情页
 * @param xid 小报ID
 * @param uid 创建人ID
 * @param title 小报title
 * @param type 小报类型
 * @param commentCount 评论数，小于0时不传
 * @param fromType 来源类型，大于0时才传
 */
fun Context?.toXBBDetail(xid: Long, uid: Long, title: String = "",
                type: String = "",
                commentCount: Int = -1,
                fromType: Int) {
    //若已配置降级跳转
    if (sGetConfiguration<Any?>("demotion_xbb") != null) {
        // The configured value is cast to String and each :id: is replaced with xid, so template
        // a/:id:/b with xid 42 opens a/42/b.
        this.toWebView((sGetConfiguration("demotion_xbb") as String).replace(":id:", xid.toString()))
    } else {
        val postcard = ARouter.getInstance().build(XBB_DETAIL)
        postcard.withLong(XBB_DETAIL_KEY_ID, xid)

        postcard.withLong(XBB_DETAIL_KEY_AUTHOR_ID, uid)
        if (title.isNotEmpty()) {
            postcard.withString(XBB_DETAIL_KEY_TITLE, title)
        }
        if (type.isNotEmpty()) {
            postcard.withString(XBB_DETAIL_KEY_DETAIL_TYPE, type)
        }
        // A count of zero is still sent, since only negative counts mean absent. fromType must be
        // positive, so 0 and the overloads' -1 are both dropped.
        if (commentCount >= 0) {
            postcard.withInt(XBB_DETAIL_KEY_COMMENT_COUNT, commentCount)
        }
        if (fromType > 0) {
            postcard.withInt(XBB_DETAIL_KEY_FROM_TYPE, fromType)
        }
        postcard.navigation(this)
    }

}

fun Context?.toXBBDetail(xid: Long, uid: Long, title: String = "",
                type: String = "") = toXBBDetail(xid, uid, title, type, -1, -1)

/**
 * For a two-argument call, Kotlin picks this overload over the one above, which would need its
 * default arguments.
 */
fun Context?.toXBBDetail(xid: Long, uid: Long) = toXBBDetail(xid, uid, "", "",-1, -1)

fun Context?.toXBBDetail(xid: Long, uid: Long, fromType: Int) = toXBBDetail(xid, uid, "","",-1, fromType)
