/*
 * Delivers cached brands to the interactor. accept forwards to handleCacheSuccess, which calls
 * onCacheSuccess only for a non-null result and otherwise drops it without any callback. The class
 * holds no fields, so its single companion instance is reused for every load.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import com.dorrorel.data.entity.CarBrands
import io.reactivex.functions.BiConsumer

internal class BrandCacheSuccessConsumer : BiConsumer<LoadCacheInteractor<CarBrands>, CarBrands> {

    override fun accept(interactor: LoadCacheInteractor<CarBrands>, brands: CarBrands?) {
        handleCacheSuccess(interactor, brands)
    }

    fun handleCacheSuccess(interactor: LoadCacheInteractor<CarBrands>, brands: CarBrands?) {
        if (brands != null) {
            interactor.onCacheSuccess(brands)
        }
    }

    companion object {

        val instance = BrandCacheSuccessConsumer()
    }
}
