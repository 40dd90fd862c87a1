/*
 * Handles a chosen report reason from the action view. It reads the reply item stored as a tag on
 * the view, asks the presenter to report it with the reason, then closes the view.
 */
package com.dorrorel.comp.articles.detail

import android.view.View
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherReportListener

internal class FurtherReportCallListener(
        private val actionView: FurtherActionView,
        private val activity: ArticleDetailNewActivity
) : FurtherReportListener {

    override fun onReportClicked(v: View) {
    }

    override fun onReportCalled(reason: String) {
        val _report = actionView.getTag(R.id.article_report_item)
        val report = _report as? ArticleReplyItem
        val presenter = activity.presenter
        // The top-level reply tag wins. The child reply tag is used only when that tag is absent,
        // and it must then be set, because it is cast without a safe cast.
        if (report != null)
            presenter?.report(activity, report, reason)
        else if (presenter != null) {
            val childReport = actionView.getTag(R.id.article_report_child_item) as ArticleChildReplyItem
            presenter.report(activity, childReport, reason)
        }
        actionView.close()
    }

    override fun isReported(v: View?): Boolean {
        return false
    }

}
