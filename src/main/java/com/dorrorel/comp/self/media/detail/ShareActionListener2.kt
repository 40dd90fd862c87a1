/*
 * Passes the chosen share type to the activity's callback under the share request key, then closes
 * the further-action view.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherShareActionListener

class ShareActionListener2(private val actionView: FurtherActionView,
                           private val activity: SelfMediaDetailActivity) : FurtherShareActionListener {

    override fun onShareCalled(shareType: Int) {
        activity.callback("requestShare", shareType)
        actionView.close()
    }
}
