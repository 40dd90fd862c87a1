/*
 * Supplies the report reasons offered in the further-action view, read on every call from the
 * article_report_items string array through the application context.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.comp.views.internal.FurtherReportProvider
import com.dorrorel.configuration.sGetApplicationContext

object ReportItemsProvider : FurtherReportProvider {

    override fun provideItems(): Array<String> {
        return sGetApplicationContext().resources.getStringArray(R.array.article_report_items)
    }
}
