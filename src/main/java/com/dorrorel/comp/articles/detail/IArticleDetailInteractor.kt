/*
 * The contract the article detail screen implements. It combines result handling, progress,
 * reporting, replies, messages and missions with article-specific callbacks for loading, praise,
 * sharing and reply paging.
 */
package com.dorrorel.comp.articles.detail

import com.foolchen.lib.IVerticalSlideController
import com.dorrorel.comp.articles.IActivityResultHelper
import com.dorrorel.comp.articles.IProgress
import com.dorrorel.comp.articles.detail.data.ArticleJsResult
import com.dorrorel.comp.articles.reply.IArticleReplyInteractor
import com.dorrorel.comp.articles.reply.IArticleReplyResultInteractor
import com.dorrorel.comp.views.floating.IMission

interface IArticleDetailInteractor : IActivityResultHelper, IProgress,
        IArticleReportListener, IMessage, IArticleReplyInteractor, IArticleReplyResultInteractor, IMission {

    /**
     * Request codes for matching activity results to favorite, XBB, like and report actions. Each
     * value is distinct.
     */
    companion object {
        val FAVORITE_REQUEST_CODE = 1003
        val XBB_REQUEST_CODE = 1004
        val LIKE_REQUEST_CODE = 1005
        val REPORT_REQUEST_CODE = 1606
    }

    fun onSuccess(result: ArticleJsResult)

    fun shareToXBB()

    fun onPraised(isPraised: Boolean, count: Int)

    fun callback(action: String, value: Any)

    fun getIVerticalSlideController(): IVerticalSlideController?

    fun onLoadReplySuccess(data: List<String>?, hasMore: Boolean)

    fun onLoadReplyFailure(message: String)
}
