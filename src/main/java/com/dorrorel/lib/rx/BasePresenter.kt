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
    fun <T> produce(requestId: Int, strategy: Strategy, factory: Factory<out Observable<T>?>,
                    delivery: BiConsumer<in V, in T>? = null, error: BiConsumer<in V, in Throwable>? = null) {
        val create = Factory<Observable<T>> { factory.create()!! }
        val onNext = BiConsumer<V, T> { view, result -> delivery?.accept(view, result) }
        val onError = BiConsumer<V, Throwable> { view, throwable -> error?.accept(view, throwable) }
        when (strategy) {
            Strategy.DELIVER_ONLY_ONCE -> restartableFirst(requestId, create, onNext, onError)
            Strategy.DELIVER_LATEST_CACHE -> restartableLatestCache(requestId, create, onNext, onError)
        }
    }

    /**
     * [produce] with the default strategy, [Strategy.DELIVER_LATEST_CACHE].
     */
    @JvmOverloads
    fun <T> produce(requestId: Int, factory: Factory<out Observable<T>?>,
                    delivery: BiConsumer<in V, in T>? = null, error: BiConsumer<in V, in Throwable>? = null) {
        produce(requestId, Strategy.DELIVER_LATEST_CACHE, factory, delivery, error)
    }
}
