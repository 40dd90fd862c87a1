/*
 * Shared popup listener that forwards every display state change to PopupRespEvent.post.
 */
package com.dorrorel.activity.ui.cars.fragment

import com.dorrorel.activity.ui.cars.util.PopupRespEvent
import com.dorrorel.activity.view.PopupView

internal object PopupDisplayListener : PopupView.Listener {
    override fun onDisplay(display: Boolean) {
        PopupRespEvent.post(display)
    }
}
