/*
 * Declares report callbacks, one taking an XBBReplyItem and one taking an XBBChildReplyItem.
 */
package com.dorrorel.activity.ui.xbb.interactor

import com.dorrorel.activity.ui.xbb.data.XBBChildReplyItem
import com.dorrorel.activity.ui.xbb.data.XBBReplyItem

interface IXBBReportListener {
    fun onReport(item: XBBReplyItem)
    fun onChildReport(item: XBBChildReplyItem)
}
