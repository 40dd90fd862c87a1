/*
 * Contract between the post detail screen and its logic. Request methods ask for reports, marks,
 * favorites, follows, best answers, replies and sharing, and paired success and failure methods
 * carry results back, often as a message string. callback returns a value to the page for a given
 * action. activityHelper exposes the screen context and may be null.
 */
package com.dorrorel.activity.ui.discovery.interactor

import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.PostJsResult

/**
 * 帖子详情
 */
interface PostDetailInteractor {

    fun callback(action: String, value: Any)

    val activityHelper: ContextHelper?

    fun getReportList()

    fun onLoadSuccess(result: PostJsResult)

    fun onReportResult(s: String?)

    fun showMessage(msg: String?)

    fun getMarksList()

    fun requestMarksResult(msg: String?)

    fun showSharePlat()

    fun onDeleteSuccess(msg: String?)

    fun onDeleteFailure(msg: String?)

    fun addOrRemoveFavorite(isFavorite: Boolean?)

    fun getMarksSuccess()

    fun getMarksFailure(msg: String?)

    fun showReplyAndReportDialog(floorId: Long?, userId: Long?, userName: String?,
                                 isReport: Boolean?, scores: Int?, isScored: Boolean?)

    fun requestReply(userId: Long?, userName: String?)

    fun onRemoveEssenceSuccess(msg: String)

    fun onRemoveEssenceFailure(msg: String)

    fun addOrRemoveContentFollow()

    fun addOrRemoveFollowSuccess(followStatus: Int?)

    fun addOrRemoveFollowFailure()

    fun requestBestAnswer()

    fun setBestAnswerResult(message: String, result: Boolean)

    fun loadReplySuccess(data: List<String>?, hasMore: Boolean)

    fun loadReplyFailure(message: String)
    /**
     * Integer codes named for request kinds; all eight values differ, so results using them cannot
     * be confused.
     */
    companion object {
        const val ESSENCE_REQUEST_CODE = 100010
        const val FAVORITE_REQUEST_CODE = 10003//收藏
        const val FOLLOW_REQUEST_CODE = 10005//关注
        const val PRAISE_REQUEST_CODE = 10006
        const val REPLY_REQUEST_CODE = 10007
        const val REPORT_REQUEST_CODE = 10008
        const val MARKED_REQUEST_CODE = 10009
        const val MEDIA_BOX_PREVIEW_REQUEST_CODE = 11112
    }
}
