/*
 * Callbacks the presenter uses to hand cached data, refreshed data or a refresh error to the view.
 */
package com.dorrorel.activity.ui.motorcycle.brandselect.subbrand

import com.dorrorel.data.entity.CarSubBrands

interface MotoSubBrandsInteractor {
    fun onCacheSuccess(data: CarSubBrands?)
    fun onRefreshSuccess(data: CarSubBrands?)
    fun onRefreshFailure(msg: String?)
}
