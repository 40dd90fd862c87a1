/*
 * Callbacks fired when the user reports a top-level comment or one of its child replies.
 */
package com.dorrorel.comp.live.comment

import com.dorrorel.comp.live.comment.data.CommentReplyEntity
import com.dorrorel.comp.live.comment.data.LiveCommentChildReplyEntity

interface ILiveCommentReportListener {
    fun onChildReport(data: LiveCommentChildReplyEntity)

    fun onReport(data: CommentReplyEntity)
}
