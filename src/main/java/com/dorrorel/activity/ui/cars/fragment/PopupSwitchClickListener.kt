/*
 * Posts PopupSwitchEvent on click; this single shared object serves every view it is set on.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.view.View
import com.dorrorel.activity.ui.cars.util.PopupSwitchEvent

object PopupSwitchClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        PopupSwitchEvent.post()
    }
}
