/*
 * Reports a failed filter request to the view as a toast with the generic network error text,
 * whatever the throwable was.
 */
package com.dorrorel.activity.ui.cars.carconfig

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.CompareResult

import io.reactivex.functions.BiConsumer

internal object FilterErrorConsumer : BiConsumer<CarConfigInterator<CompareResult>, Throwable> {
    @Throws(Exception::class)
    override fun accept(interator: CarConfigInterator<CompareResult>, e: Throwable) {
        notifyFilterError(interator, e)
    }

    /**
     * The error is not inspected; every failure maps to R.string.text_net_error.
     */
    private fun notifyFilterError(interator: CarConfigInterator<CompareResult>, e: Throwable) {
        interator.onToastFailure(sGetApplicationContext().getString(R.string.text_net_error))
    }
}
