/*
 * Dismisses the given popup window whenever the view it is set on is clicked.
 */
package com.dorrorel.lib.widgets.utils

import android.view.View
import android.widget.PopupWindow

internal class DismissClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
