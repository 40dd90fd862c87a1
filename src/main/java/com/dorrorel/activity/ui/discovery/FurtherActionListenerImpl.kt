/*
 * Sends font-size and image-mode choices from the more panel to the post page through the
 * fragment's callback, under requestFontSize and requestImageMode, then closes the panel.
 */
package com.dorrorel.activity.ui.discovery

import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherActionListener

class FurtherActionListenerImpl internal constructor(val actionView: FurtherActionView, private val fragment: PostDetailFragmentNew) : FurtherActionListener {

    override fun onFontSizeChanged(fontSize: Int) {
        fragment.callback("requestFontSize", fontSize)
        actionView.close()
    }

    override fun onImageModeChanged(imageMode: Int) {
        fragment.callback("requestImageMode", imageMode)
        actionView.close()
    }

}
