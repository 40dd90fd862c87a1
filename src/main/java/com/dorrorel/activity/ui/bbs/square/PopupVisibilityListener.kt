/*
 * Forwards popup visibility as an inverted event: while the popup is displayed, false is posted.
 */
package com.dorrorel.activity.ui.bbs.square

import com.dorrorel.activity.ui.articles.ArticleRecommendFragment
import com.dorrorel.activity.view.PopupView

internal object PopupVisibilityListener : PopupView.Listener {
    override fun onDisplay(display: Boolean) {
        ArticleRecommendFragment.UIVisibleEvent.post(!display)
    }
}
