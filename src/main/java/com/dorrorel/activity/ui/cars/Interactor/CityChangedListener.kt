/*
 * Callback that passes a newly chosen current city to a page, as CarSeriesChannelAdapter does for
 * its pages.
 */
package com.dorrorel.activity.ui.cars.Interactor

import com.dorrorel.comp.geo.data.CurrentCity

interface CityChangedListener {
    fun onCityChanged(city: CurrentCity)
}
