/*
 * Receives the interactor and the error when the cached brand load fails. accept hands both to
 * handleCacheError, whose body is empty, so the interactor gets no callback. The class keeps no
 * state, so its single companion instance can be shared.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import com.dorrorel.data.entity.CarBrands
import io.reactivex.functions.BiConsumer

internal class BrandCacheErrorConsumer : BiConsumer<LoadCacheInteractor<CarBrands>, Throwable> {

    override fun accept(interactor: LoadCacheInteractor<CarBrands>, throwable: Throwable) {
        handleCacheError(interactor, throwable)
    }

    fun handleCacheError(interactor: LoadCacheInteractor<CarBrands>, e: Throwable) {
    }

    companion object {

        val instance = BrandCacheErrorConsumer()
    }
}
