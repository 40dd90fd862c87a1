/*
 * Declares one callback that receives the XBBReplyDetailItem being reported.
 */
package com.dorrorel.activity.ui.xbb.inter

import com.dorrorel.activity.ui.xbb.data.XBBReplyDetailItem

interface IXBBDetailReplyReportListener {
    fun onReport(item: XBBReplyDetailItem)
}
