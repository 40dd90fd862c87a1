/*
 * Passes font size and image mode choices from the action view to the activity's current fragment
 * as named callbacks, then closes the view.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherActionListener

internal class FurtherDisplayListener(
        private val actionView: FurtherActionView,
        private val activity: ArticleDetailNewActivity
) : FurtherActionListener {

    override fun onFontSizeChanged(fontSize: Int) {
        val f = activity.currentFragment()
        (f as? IArticleDetailInteractor)?.callback("requestFontSize", fontSize)
        actionView.close()
    }

    override fun onImageModeChanged(imageMode: Int) {
        val f = activity.currentFragment()
        (f as? IArticleDetailInteractor)?.callback("requestImageMode", imageMode)
        actionView.close()
    }
}
