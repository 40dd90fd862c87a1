/*
 * Extends WebViewGetter and IMessage with callbacks for a loaded SelfMediaJsResult, follow
 * toggling, title visibility, scrolling to either end, and follow tracking. The title flag is
 * nullable.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.js.WebViewGetter
import com.dorrorel.comp.self.media.detail.data.SelfMediaJsResult

interface ISelfMediaDetailContentInteractor : WebViewGetter, IMessage {
    fun onLoadSuccess(result: SelfMediaJsResult)
    fun addOrRemoveContentFollow()
    fun showOrHideTitle(isShow: Boolean?)
    fun scrollToTop()
    fun scrollToBottom()
    fun trackerFollow(unique: String = "")
}
