/*
 * Reports a failed model refresh through onRefreshFailure, using the Throwable's message or an
 * empty string when it has none, so the interactor always receives text. The class has no state
 * and is reused through its companion instance.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarModelData
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import io.reactivex.functions.BiConsumer

internal class CarModelRefreshErrorConsumer : BiConsumer<LoadCacheInteractor<CarModelData>, Throwable> {

    override fun accept(
            interactor: LoadCacheInteractor<CarModelData>,
            throwable: Throwable) {
        handleRefreshError(interactor, throwable)
    }

    fun handleRefreshError(
            interactor: LoadCacheInteractor<CarModelData>, e: Throwable) {
        interactor.onRefreshFailure(e.message ?: "")
    }

    companion object {
        val instance = CarModelRefreshErrorConsumer()
    }
}
