/*
 * Supplies the report reasons from the string array resource self_media_report_items, loaded
 * through the application context on each call.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.views.internal.FurtherReportProvider
import com.dorrorel.configuration.sGetApplicationContext

object ReportItemsProvider: FurtherReportProvider {

    override fun provideItems(): Array<String> {
        return sGetApplicationContext().resources.getStringArray(R.array.self_media_report_items)
    }
}
