/*
 * Passes font size and image mode choices from the further-action view to the activity's callback,
 * each under its own request key, and closes the view after each.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherActionListener

class FontAndImageModeListener(private val actionView: FurtherActionView,
                               private val activity: SelfMediaDetailActivity) : FurtherActionListener {

    override fun onFontSizeChanged(fontSize: Int) {
        activity.callback("requestFontSize", fontSize)
        actionView.close()
    }

    override fun onImageModeChanged(imageMode: Int) {
        activity.callback("requestImageMode", imageMode)
        actionView.close()
    }
}
