/*
 * Passes freshly fetched brands to the interactor's onRefreshSuccess; a null result is ignored, so
 * no callback reaches the interactor in that case. accept only delegates to handleRefreshSuccess,
 * and the companion instance is shared because the class has no state.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import com.dorrorel.data.entity.CarBrands
import io.reactivex.functions.BiConsumer

internal class BrandRefreshSuccessConsumer : BiConsumer<LoadCacheInteractor<CarBrands>, CarBrands> {

    override fun accept(brandsLoadCacheInteractor: LoadCacheInteractor<CarBrands>, brands: CarBrands?) {
        handleRefreshSuccess(brandsLoadCacheInteractor, brands)
    }

    fun handleRefreshSuccess(interactor: LoadCacheInteractor<CarBrands>, brands: CarBrands?) {
        if (brands != null) {
            interactor.onRefreshSuccess(brands)
        }
    }

    companion object {

        val instance = BrandRefreshSuccessConsumer()
    }
}
