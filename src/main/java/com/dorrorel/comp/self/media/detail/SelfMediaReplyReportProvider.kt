/*
 * Provides the report reason list from a string array resource, read through the application
 * context each time provideItems is called.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.views.internal.FurtherReportProvider
import com.dorrorel.configuration.sGetApplicationContext

object SelfMediaReplyReportProvider : FurtherReportProvider {
    override fun provideItems(): Array<String> {
        return sGetApplicationContext().resources.getStringArray(R.array.self_media_report_items)
    }
}
