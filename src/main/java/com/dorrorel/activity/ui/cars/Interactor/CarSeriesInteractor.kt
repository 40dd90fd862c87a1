/*
 * Callbacks for a car series page, adding contrast-list delivery and favorite add/remove results
 * to the cache and refresh callbacks for CarSeriesInfo. A successful favorite change carries a
 * message and whether it was an add.
 */
package com.dorrorel.activity.ui.cars.Interactor

import com.dorrorel.comp.db.data.CarContrast
import com.dorrorel.core.internal.Cache
import com.dorrorel.core.internal.Refresh
import com.dorrorel.data.entity.CarSeriesInfo

interface CarSeriesInteractor : Cache<CarSeriesInfo>, Refresh<CarSeriesInfo> {
    fun onContrastListLoaded(data: List<CarContrast>)
    fun addOrRemoveFavoriteFailure(message: String)
    fun addOrRemoveFavoriteSuccess(message: String, add: Boolean)
}
