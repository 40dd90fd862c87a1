/*
 * View contract for ArticleReplyListPresenter. Refresh and load-more each report their start, then
 * either success with replies and a has-more flag or an error message. onPraiseSuccess hands back
 * the toggled reply.
 */
package com.dorrorel.comp.articles.reply

import com.dorrorel.comp.articles.reply.data.ArticleReplyItem

interface IArticleReplyListInteractor : IArticleReplyResultInteractor {
    fun initRefresh()

    fun refresh()

    fun onRefreshStart()

    fun onRefreshSuccess(data: List<ArticleReplyItem>, hasMore: Boolean)

    fun onRefreshError(message: String)

    fun onLoadMoreStart()

    fun onLoadMoreSuccess(data: List<ArticleReplyItem>, hasMore: Boolean)

    fun onLoadMoreError(message: String)

    fun onPraiseSuccess(item: ArticleReplyItem)
}
