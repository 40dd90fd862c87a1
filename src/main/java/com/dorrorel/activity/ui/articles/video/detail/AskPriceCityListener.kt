/*
 * Receives the result of a city lookup and, only when a city comes back, opens the ask-price
 * screen for the series in info, passing the city's province id, name and city id. A null city
 * does nothing. On success it also sets the fragment's isClicked flag, and sends a click event
 * when the fragment's mType is 19.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.content.Context

import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.pub.AskPriceFragment
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.groups.toAskPrice
import com.dorrorel.data.entity.SeriesInfo

class AskPriceCityListener(
    private val context: Context,
    private val fragment: VideoDetailFragment,
    private val info: SeriesInfo?
) : CityMemory.Listener {
    override fun onSuccess(cityResult: CurrentCity?) {
        if (cityResult != null) {
            fragment.isClicked = true
            toAskPrice(
                context,
                info?.seriesId?.toLong() ?: 0L,
                info?.seriesName ?: "",
                cityResult.provinceId,
                cityResult.name,
                cityResult.cityId,
                "",
                AskPriceFragment.SOURCE_SERIES_OR_CAR
            )
            if (fragment.mType == 19) {
                trackAppClick("mediaVideoAskPrice")
            }
        }
    }
}
