/*
 * Single callback that receives the ArticleReplyDetailItem being reported.
 */
package com.dorrorel.comp.articles.reply

import com.dorrorel.comp.articles.reply.data.ArticleReplyDetailItem

interface IArticleReplyReportListener {
    fun onReport(item: ArticleReplyDetailItem)
}
