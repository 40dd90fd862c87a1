/*
 * Passes the config list that CarCompareUtil computed for the chosen cars straight to
 * onSelectSuccess, on the main thread the presenter observes on.
 */
package com.dorrorel.activity.ui.cars.carconfig

import com.dorrorel.data.entity.CompareResult

import io.reactivex.functions.BiConsumer

internal object SelectSuccessConsumer : BiConsumer<CarConfigInterator<CompareResult>, List<CompareResult.Config>> {
    @Throws(Exception::class)
    override fun accept(carConfigInterator: CarConfigInterator<CompareResult>, configs: List<CompareResult.Config>) {
        notifySelectSuccess(carConfigInterator, configs)
    }

    private fun notifySelectSuccess(interator: CarConfigInterator<CompareResult>, configs: List<CompareResult.Config>) {
        interator.onSelectSuccess(configs)
    }
}
