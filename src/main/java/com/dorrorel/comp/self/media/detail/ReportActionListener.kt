/*
 * Handles a report reason picked in the further-action view: it reads the reported reply from the
 * view's tags, passes it to the presenter with the reason, and then closes the view.
 */
package com.dorrorel.comp.self.media.detail

import android.view.View
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherReportListener

class ReportActionListener(private val actionView: FurtherActionView,
                           private val activity: SelfMediaDetailActivity) : FurtherReportListener {

    override fun onReportClicked(view: View) {

    }

    /**
     * Always answers not reported, and a click on the report item itself does nothing here.
     */
    override fun isReported(view: View?) = false

    override fun onReportCalled(reason: String) {
        val parentItem = actionView.getTag(R.id.self_media_report_item)
        // A parent reply tag takes precedence; without one, the child-reply tag must hold a
        // SelfMediaChildReplyItem or the cast throws.
        if (parentItem is SelfMediaReplyItem) activity.presenter.report(activity, parentItem, reason)
        else activity.presenter.report(activity, actionView.getTag(R.id.self_media_report_child_item) as SelfMediaChildReplyItem, reason)
        actionView.close()
    }
}
