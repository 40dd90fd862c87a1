/*
 * Sends a report on a reply chosen in the further-action view. The reply is read from the view's
 * tags and passed with the chosen report text to the fragment's presenter, and then the view is
 * closed.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.view.View

import com.dorrorel.activity.R
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherReportListener

class FavoriteReportListener(
    private val actionView: FurtherActionView,
    private val fragment: VideoDetailFragment,
    private val listener: FavoriteShareListener
) : FurtherReportListener {

    override fun onReportCalled(reportText: String) {
        // A top-level ArticleReplyItem stored under article_report_item is reported first. Only
        // when that tag is not such an item is the child reply under article_report_child_item
        // used.
        val item = actionView.getTag(R.id.article_report_item) as? ArticleReplyItem
        if (item != null) {
            fragment.presenter?.report(fragment, item, reportText)
        } else {
            fragment.presenter?.report(fragment, actionView.getTag(R.id.article_report_child_item) as ArticleChildReplyItem, reportText)
        }
        actionView.close()
    }

    override fun onReportClicked(v: View) {
    }

    /**
     * Always answers that the view has not been reported.
     */
    override fun isReported(v: View?) = false
}
