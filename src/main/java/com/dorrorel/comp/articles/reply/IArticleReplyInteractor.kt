/*
 * Reply entry points: reply to the article, to a top-level reply, or to a child reply under a
 * parent.
 */
package com.dorrorel.comp.articles.reply

import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem

interface IArticleReplyInteractor {
    fun reply()
    fun reply(parent: ArticleReplyItem)
    fun replyChild(parent: ArticleReplyItem, childParent: ArticleChildReplyItem?)
}
