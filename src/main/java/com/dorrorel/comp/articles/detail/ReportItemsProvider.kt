/*
 * Supplies the report reason labels from a string array resource, read through the application
 * context on each call.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.articles.R
import com.dorrorel.comp.views.internal.FurtherReportProvider
import com.dorrorel.configuration.sGetApplicationContext

internal object ReportItemsProvider : FurtherReportProvider {
    override fun provideItems(): Array<String> {
        return sGetApplicationContext().resources.getStringArray(R.array.article_report_items)
    }
}
