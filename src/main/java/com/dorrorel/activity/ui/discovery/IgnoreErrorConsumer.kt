/*
 * An RxJava error consumer that drops every Throwable without logging it.
 */
package com.dorrorel.activity.ui.discovery

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) = Unit
}
