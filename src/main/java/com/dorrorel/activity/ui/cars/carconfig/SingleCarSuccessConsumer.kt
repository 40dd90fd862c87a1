/*
 * Builds a single car result, adds its cars and configs to CarCompareUtil, and then hands the same
 * object to onSingleCarSuccess.
 */
package com.dorrorel.activity.ui.cars.carconfig

import com.dorrorel.activity.ui.cars.util.CarCompareUtil
import com.dorrorel.data.entity.CompareResult

import io.reactivex.functions.BiConsumer

internal object SingleCarSuccessConsumer : BiConsumer<CarConfigInterator<CompareResult>, CompareResult> {

    @Throws(Exception::class)
    override fun accept(carConfigInterator: CarConfigInterator<CompareResult>, CompareResult: CompareResult) {
        notifySingleCarSuccess(carConfigInterator, CompareResult)
    }

    private fun notifySingleCarSuccess(interator: CarConfigInterator<CompareResult>, data: CompareResult) {
        data.build()
        val carCompareUtil = CarCompareUtil.getInstance()
        // addData is used instead of buildAllData, and no clone is made, so the util is given
        // data's own cars and configs.
        carCompareUtil.addData(data.cars, data.configs)
        interator.onSingleCarSuccess(data)
    }
}
