/*
 * Opens the comment reply detail screen through the shared navigate helper. childId is added only
 * when given, so otherwise the key is absent.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.navigate

const val COMMENT_REPLY_DETAIL = "/comment/replyDetail"
fun Context?.toCommentReplyDetail(articleId: Long, parentId: Long, childId: Long? = null) {
    ARouter.getInstance().build(COMMENT_REPLY_DETAIL)
            .withLong("articleId", articleId).withLong("parentId", parentId)
            .apply {
                if (childId != null) withLong("childId", childId)
            }.let { it.navigate(this) }
}
