/*
 * Callbacks a child-reply row raises when the user replies to or praises a child reply; both pass
 * the parent reply and a nullable child.
 */
package com.dorrorel.comp.articles.reply

import android.view.View
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem

/**
 * 定义跟贴 子回复的点赞 回复等监听
 */
interface IArticleChildReplyListListener {
    fun onChildReplyListReply(view: View, parent: ArticleReplyItem, tag: ArticleChildReplyItem?)

    fun onChildReplyListPraised(view: View, parent: ArticleReplyItem, isPraised: Boolean, tag: ArticleChildReplyItem?)
}
