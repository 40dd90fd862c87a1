/*
 * Callback contract through which a reply-detail list is driven. It reports refresh and load-more
 * as start, then success with hasMore or error with a message. It also reports praise and reply
 * outcomes, the initial scroll position, and progress-dialog visibility.
 */
package com.dorrorel.comp.live.comment.view

import com.dorrorel.comp.live.comment.data.LiveCommentReplyDetailItem
import com.dorrorel.comp.views.floating.IMission

/**
 * Implementers must also provide onReport, showMessage and IMission's members. hasMore tells the
 * view whether another load-more can be requested.
 */
interface IArticleReplyDetailInteractor : IArticleReplyReportListener, IMessage , IMission {
    /**
     * 列表刷新开始
     */
    fun onRefreshStart()

    /**
     * 列表加载更多开始
     */
    fun onLoadMoreStart()

    /**
     * 列表刷新成功
     */
    fun onRefreshSuccess(data: List<LiveCommentReplyDetailItem>, hasMore: Boolean)

    /**
     * 列表加载更多成功
     */
    fun onLoadMoreSuccess(data: List<LiveCommentReplyDetailItem>, hasMore: Boolean)

    /**
     * 列表刷新失败
     */
    fun onRefreshError(message: String)

    /**
     * 列表加载更多失败
     */
    fun onLoadMoreError(message: String)

    /**
     * 添加文章评论点赞成功
     */
    fun onPraiseSuccess(data: LiveCommentReplyDetailItem)

    /**
     * 文章评论详情点赞
     */
    fun onPraise(data: LiveCommentReplyDetailItem)

    /**
     * 回复1楼成功
     */
    fun onReplySuccess(data: LiveCommentReplyDetailItem)

    /**
     * 回复1楼
     */
    fun onReply(data: LiveCommentReplyDetailItem)

    /**
     * 列表滚动到第一次进入位置
     */
    fun toPosition(position: Int)

    /**
     * 显示ProgressDialog
     */
    fun showProgress(message: String? = "")

    /**
     * 关闭ProgressDialog
     */
    fun hideProgress()
}
