/*
 * Toggles the fragment's expandable info view between expanded and collapsed, and keeps the action
 * label and its trailing icon in step with the new state.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.content.Context
import android.view.View

import com.dorrorel.activity.R

class ExpandToggleListener(
    private val context: Context,
    private val fragment: VideoDetailFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Expanded goes to the expand text with getExpandIcon(context, true); collapsed goes to
        // the collapse text with getExpandIcon(context, false).
        if (fragment.mExpandInfo.isExpanded) {
            fragment.mExpandInfo.setExpand(false)
            fragment.mExpandAction.text = context.resources.getString(R.string.text_expand_text)
            fragment.mExpandAction.setCompoundDrawables(null, null, fragment.getExpandIcon(context, true), null)
        } else {
            fragment.mExpandAction.text = context.resources.getString(R.string.text_collapse)
            fragment.mExpandAction.setCompoundDrawables(null, null, fragment.getExpandIcon(context, false), null)
            fragment.mExpandInfo.setExpand(true)
        }
        // Runs after either branch, so the info view redraws in its new state.
        fragment.mExpandInfo.invalidate()
    }
}
