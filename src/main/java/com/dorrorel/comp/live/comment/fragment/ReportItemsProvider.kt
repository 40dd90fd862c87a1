/*
 * Supplies the reasons listed in the comment report menu, read from a string array resource
 * through the application context on each call.
 */
package com.dorrorel.comp.live.comment.fragment

import com.dorrorel.comp.live.R
import com.dorrorel.comp.views.internal.FurtherReportProvider
import com.dorrorel.configuration.sGetApplicationContext

/**
 * 提供评论举报下拉菜单的列表项
 */
internal object ReportItemsProvider : FurtherReportProvider {
    override fun provideItems(): Array<String> {
        return sGetApplicationContext().resources.getStringArray(R.array.live_comment_report_items)
    }
}
