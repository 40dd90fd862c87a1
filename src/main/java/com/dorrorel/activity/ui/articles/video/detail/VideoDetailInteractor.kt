/*
 * Callbacks through which the video detail logic reports back to the screen, on top of IMission.
 * They cover start, success and failure for loading video info, more comments and video comments,
 * plus the results of praise, follow, share to XBB, comment, child comment, favorite and report,
 * and showing or hiding progress.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItemList
import com.dorrorel.comp.views.floating.IMission
import com.dorrorel.data.entity.VideoDetailInfo

interface VideoDetailInteractor : IMission {
    fun onLoadVideoInfoStart()
    fun onLoadVideoInfoSuccess(t: VideoDetailInfo)
    fun onLoadVideoInfoFailure(errorMsg: String)

    fun onPraiseSuccess()

    fun onLoadMoreCommentStart()
    /**
     * hasMore is nullable and defaults to false when the caller omits it; the same holds for
     * onLoadVideoCommentSuccess.
     */
    fun onLoadMoreCommentSuccess(t: ArticleReplyItemList, hasMore: Boolean? = false)
    fun onLoadMoreCommentFailure(errorMsg: String)

    fun onLoadVideoCommentStart()
    fun onLoadVideoCommentSuccess(t: ArticleReplyItemList, hasMore: Boolean? = false)
    fun onLoadVideoCommentFailure(errorMsg: String)

    fun showProgress(message: String? = null)
    fun hideProgress()

    /**
     * A successful follow reports the message, the new follow status and the uid it applies to.
     */
    fun onFollowSuccess( message: String,followStatus: Int, uid: Long)
    fun onFollowFailure(message: String)

    fun onShareToXBBSuccess(message: String)
    fun onShareToXBBFailure(message: String)

    fun onCommentSuccess(item: ArticleReplyItem, message: String)
    fun onCommentFailure(errMsg: String)
    fun onChildCommentSuccess(item: ArticleReplyItem, message: String)


    fun onFavoriteSuccess(message: String)
    fun onFavoriteFailure(errMsg: String)

    fun onReportSuccess(message: String)
    fun onReportFailure(message: String)
}
