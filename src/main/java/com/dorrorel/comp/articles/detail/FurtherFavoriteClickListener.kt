/*
 * Lets the action view toggle the favorite through the activity, and read the favorite state from
 * the presenter.
 */
package com.dorrorel.comp.articles.detail

import android.view.View
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherFavoriteListener

internal class FurtherFavoriteClickListener(
        private val actionView: FurtherActionView,
        private val activity: ArticleDetailNewActivity
) : FurtherFavoriteListener {

    override fun onFavoriteClicked(v: View?) {
        activity.favorite()
        actionView.close()
    }

    override fun isFavorite(): Boolean {
        val presenter = activity.presenter
        // With no presenter, the article reads as not favorite.
        return presenter?.isFavorite ?: false
    }
}
