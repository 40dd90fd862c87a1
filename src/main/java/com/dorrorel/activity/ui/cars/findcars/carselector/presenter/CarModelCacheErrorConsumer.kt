/*
 * Receives a failed cached model load. accept delegates to handleCacheError, whose body is empty,
 * so no callback reaches the interactor. CarModelSelectorPresenter passes this class's shared
 * companion instance.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarModelData
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import io.reactivex.functions.BiConsumer

internal class CarModelCacheErrorConsumer : BiConsumer<LoadCacheInteractor<CarModelData>, Throwable> {

    override fun accept(interactor: LoadCacheInteractor<CarModelData>, throwable: Throwable) {
        handleCacheError(interactor, throwable)
    }

    fun handleCacheError(interactor: LoadCacheInteractor<CarModelData>, e: Throwable) {
    }

    companion object {
        val instance = CarModelCacheErrorConsumer()
    }
}
