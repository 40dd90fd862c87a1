/*
 * Links the favorite item of the further-action view to the activity: a click toggles the favorite
 * and closes the view, and the favorite state comes from the presenter.
 */
package com.dorrorel.comp.self.media.detail

import android.view.View
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherFavoriteListener

class FavoriteToggleListener(private val actionView: FurtherActionView,
                             private val activity: SelfMediaDetailActivity) : FurtherFavoriteListener {

    override fun onFavoriteClicked(view: View?) {
        activity.toggleFavorite()
        actionView.close()
    }

    override fun isFavorite() = (activity.presenter as SelfMediaDetailPresenter).isFavorite
}
