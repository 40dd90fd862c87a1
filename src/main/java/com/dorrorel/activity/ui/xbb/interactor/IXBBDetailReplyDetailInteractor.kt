/*
 * Callbacks for a reply-detail view. Refresh and load-more each signal a start, then either a
 * success carrying items and a hasMore flag or an error message. Further callbacks cover progress,
 * messages, reply, praise, mission score and jumping to a position, and onReport is inherited.
 */
package com.dorrorel.activity.ui.xbb.interactor

import com.dorrorel.activity.ui.xbb.data.XBBReplyDetailItem
import com.dorrorel.activity.ui.xbb.inter.IXBBDetailReplyReportListener

interface IXBBDetailReplyDetailInteractor : IXBBDetailReplyReportListener {
    fun onRefreshStart()

    fun onRefreshSuccess(data: List<XBBReplyDetailItem>, hasMore: Boolean)

    fun onRefreshError(message: String)

    fun onLoadMoreStart()

    fun onLoadMoreSuccess(data: List<XBBReplyDetailItem>, hasMore: Boolean)

    fun onLoadMoreError(message: String)

    /**
     * Defaults declared here apply to every caller, because Kotlin forbids overriding
     * implementations from redeclaring them.
     */
    fun showProgress(message: String? = "")

    fun hideProgress()

    fun showMessage(message: String, isSuccess: Boolean = true)

    fun onReply(data: XBBReplyDetailItem)

    fun onReplySuccess(data: XBBReplyDetailItem)

    fun onPraise(data: XBBReplyDetailItem)

    fun onPraiseSuccess(data: XBBReplyDetailItem)

    fun onMissionComplete(score: Int, description: String)

    fun toPosition(position: Int)
}
