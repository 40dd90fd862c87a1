/*
 * Callback fired when a reply item's report button is clicked.
 */
package com.dorrorel.comp.live.comment.view

import com.dorrorel.comp.live.comment.data.LiveCommentReplyDetailItem

/**
 * Mirrors IArticleReplyReportListener and takes the same item type.
 */
interface ICommentReplyReportListener {
    /**
     * 点击举报按钮
     */
    fun onReport(item: LiveCommentReplyDetailItem)
}
