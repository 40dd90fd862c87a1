/*
 * Contract for a reply detail screen. The presenter reports the start of a refresh or load-more,
 * then either success with the items and a has-more flag or an error message. It also asks the
 * view to scroll, show or hide progress, and handle praise and reply.
 */
package com.dorrorel.comp.articles.reply

import com.dorrorel.comp.articles.detail.IMessage
import com.dorrorel.comp.articles.reply.data.ArticleReplyDetailItem
import com.dorrorel.comp.views.floating.IMission

interface IArticleReplyDetailInteractor : IMessage, IArticleReplyReportListener, IMission {
    fun onLoadMoreStart()

    fun onRefreshStart()

    fun onLoadMoreSuccess(data: List<ArticleReplyDetailItem>, hasMore: Boolean)

    fun onRefreshSuccess(data: List<ArticleReplyDetailItem>, hasMore: Boolean)

    fun onLoadMoreError(message: String)

    fun onRefreshError(message: String)

    fun toPosition(position: Int)

    /**
     * The message defaults to an empty string.
     */
    fun showProgress(message: String? = "")

    fun hideProgress()

    fun onPraiseSuccess(data: ArticleReplyDetailItem)

    fun onPraise(data: ArticleReplyDetailItem)

    fun onReply(data: ArticleReplyDetailItem)

    fun onReplySuccess(data: ArticleReplyDetailItem)
}
