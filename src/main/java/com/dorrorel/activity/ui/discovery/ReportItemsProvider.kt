/*
 * Supplies the report reasons as the self_media_report_items string array, read from the
 * application context's resources on every call.
 */
package com.dorrorel.activity.ui.discovery

import com.dorrorel.activity.R
import com.dorrorel.comp.views.internal.FurtherReportProvider
import com.dorrorel.configuration.sGetApplicationContext

internal object ReportItemsProvider : FurtherReportProvider {
    override fun provideItems(): Array<String> = sGetApplicationContext().resources.getStringArray(R.array.self_media_report_items)
}
