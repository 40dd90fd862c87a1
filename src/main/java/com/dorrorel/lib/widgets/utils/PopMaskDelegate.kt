/*
 * Covers the host activity's content area with one clickable layer while a popup is shown, so a
 * tap outside the popup dismisses it. addMask reuses or creates that layer, and removeMask
 * detaches it.
 */
package com.dorrorel.lib.widgets.utils

import android.app.Activity
import android.content.ContextWrapper
import android.widget.FrameLayout
import android.widget.PopupWindow

class PopMaskDelegate {

    private var maskLayout: FrameLayout? = null
    /**
     * add mask layer to screen
     */
    fun addMask(pw: PopupWindow) {
        val context = pw.contentView.context
        // Unwraps only one ContextWrapper level; any other context returns without adding a mask.
        val activity = context as? Activity ?:
                                (context as? ContextWrapper)?.baseContext as? Activity ?: return

        val contentLayout = activity.findViewById<FrameLayout>(android.R.id.content)?:return

        maskLayout?.apply {
            // Detaching first lets the reused layer be added again last, on top of the content.
            removeMask()
            if (parent == null) contentLayout.addView(this)
            setOnClickListener(DismissClickListener(pw))
        } ?:let {
            val layer = FrameLayout(context)
            maskLayout = layer
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            contentLayout.addView(layer, params)
            layer.setOnClickListener(DismissClickListener(pw))
        }
    }

    /**
     * remove mask layer from screen
     */
    fun removeMask() {
        maskLayout?.apply {
            val parent: FrameLayout = (parent as? FrameLayout) ?: return
            parent.removeView(this)
        }
    }
}
