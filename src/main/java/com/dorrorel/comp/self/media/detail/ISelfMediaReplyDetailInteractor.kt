/*
 * Callbacks for a reply-detail screen. Refresh and load-more each have a start, a success that
 * carries items and a hasMore flag, and an error that carries a message. Praise, reply, progress
 * and scrolling to a position complete the contract.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyDetailItem
import com.dorrorel.comp.views.floating.IMission

interface ISelfMediaReplyDetailInteractor : IMessage, ISelfMediaReplyReportListener, IMission {
    fun onReplySuccess(data: SelfMediaReplyDetailItem)
    fun onPraise(data: SelfMediaReplyDetailItem)
    fun onPraiseSuccess(data: SelfMediaReplyDetailItem)
    fun onReply(data: SelfMediaReplyDetailItem)
    fun onRefreshStart()
    fun onRefreshSuccess(data: MutableList<SelfMediaReplyDetailItem>, hasMore: Boolean)
    fun onRefreshError(message: String)
    fun onLoadMoreStart()
    fun onLoadMoreError(message: String)
    fun onLoadMoreSuccess(data: MutableList<SelfMediaReplyDetailItem>, hasMore: Boolean)
    fun showProgress(message: String? = "")
    fun hideProgress()
    fun toPosition(position: Int)
}
