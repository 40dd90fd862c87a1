/*
 * Handles a failed cache-backed config load by dropping the error, so the view gets no failure
 * callback and cacheSuccess stays false.
 */
package com.dorrorel.activity.ui.cars.carconfig

import com.dorrorel.data.entity.CompareResult

import io.reactivex.functions.BiConsumer

internal object CacheErrorConsumer : BiConsumer<CarConfigInterator<CompareResult>, Throwable> {
    @Throws(Exception::class)
    override fun accept(interator: CarConfigInterator<CompareResult>, e: Throwable) {
        notifyCacheError(interator, e)
    }

    private fun notifyCacheError(interator: CarConfigInterator<CompareResult>, e: Throwable) {
        // a failed cache load is silently ignored
    }
}
