/*
 * Forwards cached model data to the interactor's onCacheSuccess and skips the call entirely when
 * the result is null. accept only delegates to handleCacheSuccess, and one companion instance is
 * shared because the class holds no fields.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarModelData
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import io.reactivex.functions.BiConsumer

internal class CarModelCacheSuccessConsumer : BiConsumer<LoadCacheInteractor<CarModelData>, CarModelData> {

    override fun accept(
            interactor: LoadCacheInteractor<CarModelData>,
            data: CarModelData?) {
        handleCacheSuccess(interactor, data)
    }

    fun handleCacheSuccess(
            interactor: LoadCacheInteractor<CarModelData>, data: CarModelData?) {
        if (data != null)
            interactor.onCacheSuccess(data)
    }

    companion object {
        val instance = CarModelCacheSuccessConsumer()
    }
}
