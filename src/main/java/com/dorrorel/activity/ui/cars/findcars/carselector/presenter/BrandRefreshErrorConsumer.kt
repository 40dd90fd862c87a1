/*
 * Turns a failed brand refresh into a call to onRefreshFailure with the error's message. When the
 * Throwable has no message it passes an empty string, so the interactor always gets non-null text.
 * The class has no state and is reused through its single companion instance.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import com.dorrorel.data.entity.CarBrands
import io.reactivex.functions.BiConsumer

internal class BrandRefreshErrorConsumer : BiConsumer<LoadCacheInteractor<CarBrands>, Throwable> {

    override fun accept(brandsLoadCacheInteractor: LoadCacheInteractor<CarBrands>, throwable: Throwable) {
        handleRefreshError(brandsLoadCacheInteractor, throwable)
    }


    fun handleRefreshError(interactor: LoadCacheInteractor<CarBrands>, e: Throwable) {
        interactor.onRefreshFailure(e.message ?: "")
    }

    companion object {

        val instance = BrandRefreshErrorConsumer()
    }
}
