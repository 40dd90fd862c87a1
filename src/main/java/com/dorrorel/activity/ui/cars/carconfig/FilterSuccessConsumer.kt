/*
 * Prepares a filter result and shows it. The result is built, a clone of it feeds CarCompareUtil,
 * and the original goes to onFilterSuccess.
 */
package com.dorrorel.activity.ui.cars.carconfig

import com.dorrorel.activity.ui.cars.util.CarCompareUtil
import com.dorrorel.data.entity.CompareResult

import io.reactivex.functions.BiConsumer

internal object FilterSuccessConsumer : BiConsumer<CarConfigInterator<CompareResult>, CompareResult> {
    @Throws(Exception::class)
    override fun accept(carConfigInterator: CarConfigInterator<CompareResult>, result: CompareResult) {
        notifyFilterSuccess(carConfigInterator, result)
    }

    private fun notifyFilterSuccess(interator: CarConfigInterator<CompareResult>, result: CompareResult) {
        result.build()
        val copy = result.cloneMe()
        val carCompareUtil = CarCompareUtil.getInstance()
        // This is the two-argument form, unlike the refresh path: no condition is passed here, and
        // buildConditions is never called.
        carCompareUtil.buildAllData(copy.cars, copy.configs)
        interator.onFilterSuccess(result)
    }
}
