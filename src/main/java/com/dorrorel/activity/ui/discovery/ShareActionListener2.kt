/*
 * Sends the chosen share type from the more panel to the post page as a requestShare callback,
 * then closes the panel.
 */
package com.dorrorel.activity.ui.discovery

import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherShareActionListener

internal class ShareActionListener2(val actionView: FurtherActionView, private val fragment: PostDetailFragmentNew) : FurtherShareActionListener {

    override fun onShareCalled(shareType: Int) {
        fragment.callback("requestShare", shareType)
        actionView.close()
    }

}
