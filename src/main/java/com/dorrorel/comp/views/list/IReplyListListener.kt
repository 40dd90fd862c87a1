/*
 * Callbacks a reply list raises for reply taps, clipping, loading more and reporting.
 */
package com.dorrorel.comp.views.list

import android.view.View

interface IReplyListListener {
    fun onReplyClicked(index: Int, tag: Any?)
    fun onClip(view: View, content: String?)
    fun onMoreReplyClicked()
    fun onReport(view: View, tag: Any?)
}
