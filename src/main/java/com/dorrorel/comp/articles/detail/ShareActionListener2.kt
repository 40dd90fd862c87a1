/*
 * Sends a share choice from the action view as a requestShare callback, then closes the view.
 * Articles route it to the current fragment; the market detail activity receives it directly.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherShareActionListener

internal class ShareActionListener2(
        private val actionView: FurtherActionView,
        private val activity: ArticleDetailNewActivity
) : FurtherShareActionListener {

    override fun onShareCalled(detailId: Int) {
        val f = activity.currentFragment()
        (f as? IArticleDetailInteractor)?.callback("requestShare", detailId)
        actionView.close()
    }

}

private class MarketShareActionListener2(private val view: FurtherActionView, private val activity: MarketDetailActivity) : FurtherShareActionListener {
    override fun onShareCalled(shareType: Int) {
        activity.callback("requestShare", shareType)
        view.close()
    }
}
