/*
 * Callbacks through which the presenter delivers cached data, fresh data or a failure message.
 */
package com.dorrorel.activity.ui.motorcycle.brandselect.brand

import com.dorrorel.data.entity.CarBrands

interface MotoBrandSlideInteractor {

    fun onCacheSuccess(data: CarBrands)

    fun onRefreshSuccess(data: CarBrands)

    fun onRefreshFailure(msg: String?)
}
