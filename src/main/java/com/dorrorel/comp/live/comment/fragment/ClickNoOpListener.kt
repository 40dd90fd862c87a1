/*
 * A click listener that does nothing, so a view can take taps without acting on them.
 */
package com.dorrorel.comp.live.comment.fragment

import android.view.View

internal object ClickNoOpListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
