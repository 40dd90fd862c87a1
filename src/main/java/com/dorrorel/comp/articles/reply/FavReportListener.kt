/*
 * Submits a report with the chosen reason. The target is read from tags on the FurtherActionView,
 * and a top-level reply under article_report_item is preferred over the child-reply tag. The
 * action view is then closed. onReportClicked does nothing, and isReported always returns false.
 */
package com.dorrorel.comp.articles.reply

import android.view.View
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherReportListener

class FavReportListener(private val view: FurtherActionView, private val activity: ArticleReplyListActivity) : FurtherReportListener {

    override fun onReportClicked(view: View) {}

    override fun isReported(view: View?): Boolean = false

    override fun onReportCalled(reason: String) {
        // Inside run, this is the tag value, while view still means the constructor's
        // FurtherActionView.
        view.getTag(R.id.article_report_item).run {
            if (this is ArticleReplyItem) {
                (activity.presenter as ArticleReplyListActivityPresenter).report(activity, this, reason)
            } else {
                // no top-level reply tagged, so the report targets a child reply
                (activity.presenter as ArticleReplyListActivityPresenter).report(activity, (view.getTag(R.id.article_report_child_item) as ArticleChildReplyItem), reason)
            }
        }
        // Closing happens after the presenter call, on both branches.
        this.view.close()
    }
}
