/*
 * Attaches a click listener to a view, doing nothing when the view is null.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo.utils

import android.view.View
import com.dorrorel.basic.utils.click

/**
 * @param action 相应点击
 */
fun View?.setOnClick(action: () -> Unit) {
    this?.run {
        setOnClickListener {
            // The action runs only when click() returns non-null.
            if (this.click() != null) {
                action.invoke()
            }
        }
    }
}
