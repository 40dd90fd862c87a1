/*
 * Hands refreshed model data to the interactor's onRefreshSuccess; a null result produces no
 * callback at all. accept is a thin wrapper over handleRefreshSuccess. The class has no fields and
 * is shared through its single companion instance.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarModelData
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import io.reactivex.functions.BiConsumer

internal class CarModelRefreshSuccessConsumer : BiConsumer<LoadCacheInteractor<CarModelData>, CarModelData> {

    override fun accept(
            interactor: LoadCacheInteractor<CarModelData>,
            data: CarModelData?) {
        handleRefreshSuccess(interactor, data)
    }

    fun handleRefreshSuccess(
            interactor: LoadCacheInteractor<CarModelData>, data: CarModelData?) {
        if (data != null)
            interactor.onRefreshSuccess(data)
    }

    companion object {
        val instance = CarModelRefreshSuccessConsumer()
    }
}
