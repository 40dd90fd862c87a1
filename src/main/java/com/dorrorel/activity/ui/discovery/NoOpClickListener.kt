/*
 * A click listener that ignores every click, shared as one object.
 */
package com.dorrorel.activity.ui.discovery

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // It does nothing
    }
}
