/*
 * Drops errors from building the selected config list, so no view callback is made on failure.
 */
package com.dorrorel.activity.ui.cars.carconfig

import com.dorrorel.data.entity.CompareResult

import io.reactivex.functions.BiConsumer

internal object SelectErrorConsumer : BiConsumer<CarConfigInterator<CompareResult>, Throwable> {
    @Throws(Exception::class)
    override fun accept(interator: CarConfigInterator<CompareResult>, e: Throwable) {
        notifySelectError(interator, e)
    }

    private fun notifySelectError(interator: CarConfigInterator<CompareResult>, e: Throwable) {
        // a failed selection build is silently ignored
    }
}
