/*
 * Singleton span click listener for LinksClickableTextView that ignores every span click, whatever
 * the position or span text.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.view.View

import com.dorrorel.lib.widgets.view.LinksClickableTextView

object NoOpSpanClickListener : LinksClickableTextView.SpanClickListener {

    override fun onClick(v: View, position: Int, span: String) {
        /*NO OP*/
    }
}
