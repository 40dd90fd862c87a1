/*
 * Reports a failed single car request as a toast with the generic network error text; the
 * throwable is not inspected.
 */
package com.dorrorel.activity.ui.cars.carconfig

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.CompareResult

import io.reactivex.functions.BiConsumer

internal object SingleCarErrorConsumer : BiConsumer<CarConfigInterator<CompareResult>, Throwable> {

    @Throws(Exception::class)
    override fun accept(carConfigInterator: CarConfigInterator<CompareResult>, throwable: Throwable) {
        notifySingleCarError(carConfigInterator, throwable)
    }

    private fun notifySingleCarError(interator: CarConfigInterator<CompareResult>, e: Throwable) {
        // Uses onToastFailure, as the filter path does, rather than onRefreshFailure.
        interator.onToastFailure(sGetApplicationContext().getString(R.string.text_net_error))
    }
}
