/*
 * Callback for a click on a reply item's report button.
 */
package com.dorrorel.comp.live.comment.view

import com.dorrorel.comp.live.comment.data.LiveCommentReplyDetailItem

/**
 * Same signature as ICommentReplyReportListener's onReport.
 */
interface IArticleReplyReportListener {
    /**
     * 点击举报按钮
     */
    fun onReport(item: LiveCommentReplyDetailItem)
}
