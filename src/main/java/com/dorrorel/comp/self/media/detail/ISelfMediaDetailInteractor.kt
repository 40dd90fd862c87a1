/*
 * Gathers everything a detail screen must implement: result registration, messages, progress,
 * replies, reports, reply results and IMission. It adds callbacks for favorite, praise, follow and
 * reply-loading outcomes, and a nullable IVerticalSlideController.
 */
package com.dorrorel.comp.self.media.detail

import com.foolchen.lib.IVerticalSlideController
import com.dorrorel.comp.self.media.detail.data.SelfMediaJsResult
import com.dorrorel.comp.views.floating.IMission

interface ISelfMediaDetailInteractor : IActivitySelfMediaResultHelper,
    IMessage,
    IProgress,
    ISelfMediaReplyInteractor,
    ISelfMediaReportListener,
    ISelfMediaReplyResultInteractor,
    IMission {

    /**
     * These codes, 10003 to 10007, differ from the 1001 to 1003 codes in
     * ISelfMediaReplyResultInteractor, which this interface also extends. Keeping every value
     * unique lets one result handler route by requestCode, so any new code must avoid both ranges.
     */
    companion object {
        val FAVORITE_REQUEST_CODE = 10003
        val XBB_REQUEST_CODE = 10004
        val FOLLOW_REQUEST_CODE = 10005
        val PRAISE_REQUEST_CODE = 10006
        val REPORT_REQUEST_CODE = 10007
    }

    fun onFavorite(isFavorite: Boolean)
    fun onPraised(isPraised: Boolean, count: Int)
    fun addOrRemoveFollowSuccess(followStatus: Int?)
    fun addOrRemoveFollowFailure()
    fun onReplyLoadSuccess(data: MutableList<String>, hasMore: Boolean)
    fun onReplyFailure(message: String)
    fun onBottomFavoriteClicked(isFavorite: Boolean?)
    fun callback(action: String, value: Any)
    fun onSuccess(result: SelfMediaJsResult)
    val iVerticalSlideController: IVerticalSlideController?
}
