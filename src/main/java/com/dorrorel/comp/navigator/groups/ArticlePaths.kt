/*
 * Opens article-group screens through ARouter postcards: article detail, market article, reply
 * list and reply detail. Most routes use the shared navigate helper, while the typed article
 * detail uses ARouter's navigation. Fragment callers pass the fragment's context. In image mode,
 * the reply list functions require a picture id and a non-empty picture URL, and throw if either
 * is missing.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.navigate

/**
 * 文章
 */
internal const val ARTICLE_DETAIL = "/article/detail"
fun Context?.toArticleDetail(id : Long){
    with(ARouter.getInstance().build(ARTICLE_DETAIL)) {
        withLong("id", id)
        navigate(this@toArticleDetail)
    }
}

/**
 * 跳转到文章详情，附带类型标识
 */
fun Context?.toArticleDetail(id: Long,type:String){
    // Unlike the single-argument version, this adds a "type" string and sends the postcard with
    // ARouter's navigation instead of navigate.
    ARouter.getInstance().build(ARTICLE_DETAIL)
            .withLong("id",id)
            .withString("type",type)
            .navigation(this)
}

fun Fragment?.toArticleDetail(id : Long){
    with(ARouter.getInstance().build(ARTICLE_DETAIL)) {
        withLong("id", id)
        // A null fragment, or one not attached to a context, yields a null context that is passed
        // on as is.
        navigate(this@toArticleDetail?.context)
    }
}
@JvmName("toArticleDetailOf")
fun toArticleDetail(context: Context?, id: Long) = context.toArticleDetail(id)
/**
 * Shares its JVM name with the Context wrapper above; the differing parameter types keep the two
 * overloads apart.
 */
@JvmName("toArticleDetailOf")
fun toArticleDetail(fragment: Fragment?, id: Long) = fragment.toArticleDetail(id)


internal const val MARKET_DETAIL = "/article/marketDetail"
fun Context?.toMarketDetail(id: Long){
    with(ARouter.getInstance().build(MARKET_DETAIL)) {
        withLong("id",id)
        navigate(this@toMarketDetail)
    }
}

const val ARTICLE_REPLY_LIST = "/article/replyList"
/**
 * 跳转到文章回复列表
 */
fun Context?.toReplyList(
        articleId: Long,
        articleLink: String = "",
        pictureId : Long? = null,
        pictureUrl : String? = null,
        isImage: Boolean = false
) {
    // The article id and link are always sent, and the link defaults to an empty string.
    val build = ARouter.getInstance().build(ARTICLE_REPLY_LIST)
            .withLong("id", articleId).withString("link", articleLink)
    if (isImage) {
        // Image mode needs both values, so a set pictureId with an empty pictureUrl still throws.
        // Because of this check, both values are known non-null in the lines below.
        if (pictureId == null || pictureUrl.isNullOrEmpty()) throw RuntimeException("在进入图片评论列表时，需要pictureId和pictureUrl")
        build.withLong("pictureId", pictureId)
        build.withString("pictureUrl", pictureUrl)
        build.navigate(this)
    } else {
        build.navigate(this)
    }
}
/**
 * Same flow as the overload above, but ctype, defaulting to 0, is added in both the image and
 * plain branches.
 */
fun Context?.toReplyList(
                articleId: Long,
                articleLink: String = "",
                pictureId: Long? = null,
                pictureUrl: String? = null,
                isImage: Boolean = false, ctype: Int = 0) {
    val build = ARouter.getInstance().build(ARTICLE_REPLY_LIST)
        .withLong("id", articleId).withString("link", articleLink)
    if (isImage) {
        if (pictureId == null || pictureUrl.isNullOrEmpty()) throw RuntimeException("在进入图片评论列表时，需要pictureId和pictureUrl")
        build.withLong("pictureId", pictureId)
        build.withString("pictureUrl", pictureUrl)
        build.withInt("ctype", ctype)
        build.navigate(this)
    } else {
        build.withInt("ctype", ctype)
        build.navigate(this)
    }
}

const val ARTICLE_REPLY_DETAIL = "/article/replyDetail"

/**
 * 跳转到文章回复详情
 */
fun Context?.toReplyDetail(
        articleId: Long,
        parentId: Long,
        childId: Long? = null, ctype: Int = 0
) {
    // childId is added only when given, while ctype is always sent and defaults to 0.
    ARouter.getInstance().build(ARTICLE_REPLY_DETAIL)
            .withLong("articleId", articleId).withLong("parentId", parentId)
            .apply {
                if (childId != null) withLong("childId", childId)
            }.withInt("ctype", ctype)
            .let { it.navigate(this) }
}
