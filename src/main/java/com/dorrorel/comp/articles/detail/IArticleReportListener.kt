/*
 * Receives report actions, one for a top-level reply item and one for a child reply item.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem

interface IArticleReportListener {

    fun onReport(item: ArticleReplyItem)

    fun onChildReport(item: ArticleChildReplyItem)
}
