/*
 * Declares the callbacks through which article detail outcomes arrive: favorite and praise
 * results, share results, the script result with a dimension, and recommendation clicks, plus the
 * inherited progress, report and message callbacks.
 */
package com.dorrorel.comp.articles.detail.data

import com.dorrorel.comp.articles.IProgress
import com.dorrorel.comp.articles.detail.IArticleReportListener
import com.dorrorel.comp.articles.detail.IMessage

interface IArticleDetailNewInteractor : IProgress, IArticleReportListener, IMessage {
    fun onFavorite(isFavorite: Boolean)
    fun onContentFavorite(isFav: Boolean?)
    fun onPraiseSuccess(count: Int)
    fun onPraiseFailed()
    fun onShareToXBBSuccess(message: String)
    fun onShareToXBBFailure(message: String)

    fun shareToXBB()

    fun setResult(result: ArticleJsResult?, dimen: Int)

    fun onRecommendClick(position: Int)
}
