/*
 * Opens the car series page for the article's series on a click, unless the series id is missing
 * or zero, the layout has no context, or the activity's clicking flag is already set.
 */
package com.dorrorel.comp.articles.detail

import android.view.View
import android.widget.RelativeLayout
import com.dorrorel.comp.articles.trackAppClick
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo

internal class CarSeriesClickListener(
        private val layout: RelativeLayout,
        private val activity: ArticleDetailNewActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val seriesId = activity.summary?.seriesId ?: 0L
        if (seriesId == 0L) {
            return
        }
        layout.context ?: return
        if (activity.clicking)
            return

        // The flag is set before navigating so that a second tap is ignored. This listener never
        // clears it.
        activity.clicking = true
        trackAppClick("articleDetail_carSeries", null)
        toCarSeriesInfo(layout.context, activity.summary?.seriesId ?: 0L, activity.summary?.seriesName ?: "")
    }
}
