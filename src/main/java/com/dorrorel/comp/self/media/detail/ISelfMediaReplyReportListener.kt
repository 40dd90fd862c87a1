/*
 * Report callback for a SelfMediaReplyDetailItem, kept apart from the reply types in
 * ISelfMediaReportListener.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyDetailItem

interface ISelfMediaReplyReportListener {
    fun onReport(item: SelfMediaReplyDetailItem)
}
