/*
 * Supplies report reasons from the article_report_items string array, read fresh from application
 * resources on each call.
 */
package com.dorrorel.comp.articles.reply

import com.dorrorel.comp.articles.R
import com.dorrorel.comp.views.internal.FurtherReportProvider
import com.dorrorel.configuration.sGetApplicationContext

internal object ReplyReportItemsProvider : FurtherReportProvider {
    override fun provideItems(): Array<String> = sGetApplicationContext().resources.getStringArray(R.array.article_report_items)
}
