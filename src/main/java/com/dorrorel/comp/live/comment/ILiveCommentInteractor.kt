/*
 * Callbacks a comment screen implements to receive results of replying, child replies, praise
 * toggling, reporting, progress display and video praise, on top of the paged loading inherited
 * from LoadMoreInteractor.
 */
package com.dorrorel.comp.live.comment

import com.dorrorel.comp.live.comment.data.CommentReplyEntity
import com.dorrorel.comp.live.comment.data.LiveCommentEntity
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

interface ILiveCommentInteractor : LoadMoreInteractor<LiveCommentEntity> {
    fun onReplySuccess(data: CommentReplyEntity)
    fun onReplyFailure(message: String)

    fun onChildReplySuccess(data: CommentReplyEntity)

    /**
     * The entity is nullable, so implementations must handle a success that carries no data.
     */
    fun onAddOrRemovePraiseSuccess(data: CommentReplyEntity?)

    //报道成功
    fun onReportSuccess(msg: String)

    //报道失败
    fun onReportFailure()

    //显示进度条
    fun onShowProgress(message: String)

    //关闭进度条
    fun onHideProgress()

    //视频点赞成功
    fun onVideoAddPraisesSuccess()
}
