package com.dorrorel.activity.ui.articles.video.detail

import android.content.Context
import android.view.View

import com.dorrorel.activity.R

class ExpandToggleListener(
    private val context: Context,
    private val fragment: VideoDetailFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The label and icon show the next action. When collapsed they offer expand, and when
        // expanded they offer collapse.
        if (fragment.expandInfo.isExpanded) {
            fragment.expandInfo.setExpand(false)
            fragment.expandAction.text = context.resources.getString(R.string.text_expand_text)
            fragment.expandAction.setCompoundDrawables(null, null, fragment.getExpandIcon(context, true), null)
        } else {
            fragment.expandAction.text = context.resources.getString(R.string.text_collapse)
            fragment.expandAction.setCompoundDrawables(null, null, fragment.getExpandIcon(context, false), null)
            fragment.expandInfo.setExpand(true)
        }
        // Runs after either branch so the view redraws in its new state.
        fragment.expandInfo.invalidate()
    }
}
