package com.dorrorel.lib.rx

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import nucleus5.presenter.RxPresenter

/**
 * A presenter whose requests are registered once under an id with [produce] (usually in onCreate)
 * and run with start(id); their results reach the view only while one is attached, as the
 * [Strategy] says.
 */
open class BasePresenter<V> : RxPresenter<V>() {

    /**
     * Registers the request [factory] under [requestId]; [delivery] gets its result and [error]
     * its failure, each with the view. Without them a result or failure is dropped.
     */
    @JvmOverloads
    fun <T> produce(requestId: Int, strategy: Strategy, factory: Factory<Observable<T>>,
                    delivery: BiConsumer<V, T>? = null, error: BiConsumer<V, Throwable>? = null) {
        val onNext = delivery ?: BiConsumer { _, _ -> }
        val onError = error ?: BiConsumer { _, _ -> }
        when (strategy) {
            Strategy.DELIVER_ONLY_ONCE -> restartableFirst(requestId, factory, onNext, onError)
            Strategy.DELIVER_LATEST_CACHE -> restartableLatestCache(requestId, factory, onNext, onError)
        }
    }

    /**
     * [produce] with the default strategy, [Strategy.DELIVER_LATEST_CACHE].
     */
    @JvmOverloads
    fun <T> produce(requestId: Int, factory: Factory<Observable<T>>,
                    delivery: BiConsumer<V, T>? = null, error: BiConsumer<V, Throwable>? = null) {
        produce(requestId, Strategy.DELIVER_LATEST_CACHE, factory, delivery, error)
    }
}
