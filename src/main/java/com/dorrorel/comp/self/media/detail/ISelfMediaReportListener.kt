/*
 * Report callbacks split by reply depth: a top-level SelfMediaReplyItem or a
 * SelfMediaChildReplyItem.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem

interface ISelfMediaReportListener {
    fun onReport(item: SelfMediaReplyItem)
    fun onChildReport(item: SelfMediaChildReplyItem)
}
