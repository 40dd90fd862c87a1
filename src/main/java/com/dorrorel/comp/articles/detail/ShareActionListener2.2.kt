package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherShareActionListener

private class ShareActionListener2(private val view: FurtherActionView, private val activity: MarketDetailActivity) : FurtherShareActionListener {
    override fun onShareCalled(shareType: Int) {
        // Passes the chosen share type on as "requestShare", then closes the view.
        activity.callback("requestShare", shareType)
        view.close()
    }
}
