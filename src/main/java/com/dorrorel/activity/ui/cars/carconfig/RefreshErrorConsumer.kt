/*
 * Turns a failed live load into onRefreshFailure with the generic network error text, rather than
 * the toast callback that the filter and single car paths use.
 */
package com.dorrorel.activity.ui.cars.carconfig

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.CompareResult

import io.reactivex.functions.BiConsumer

internal object RefreshErrorConsumer : BiConsumer<CarConfigInterator<CompareResult>, Throwable> {
    @Throws(Exception::class)
    override fun accept(interator: CarConfigInterator<CompareResult>, e: Throwable) {
        notifyRefreshError(interator, e)
    }

    private fun notifyRefreshError(interator: CarConfigInterator<CompareResult>, e: Throwable) {
        // The throwable is ignored; the message always comes from the string resource.
        interator.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
    }
}
