/*
 * Rx error consumer that discards every throwable, so failed subscriptions such as resource
 * fetches end silently.
 */
package com.dorrorel.comp.js.data

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        ignoreError(throwable)
    }

    fun ignoreError(throwable: Throwable) {
        // No-op
    }
}
