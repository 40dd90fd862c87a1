/*
 * Loads CarBrands through a Retrofit MotoService and hands results to a MotoHomeInteractor view.
 * onCreate registers two producers under the CACHE and REQUEST ids; cache() and request() start
 * them by the same ids, so registration must happen before either is called. Both share
 * createBrands and differ only in the cache flag passed to getBrandList.
 */
package com.dorrorel.activity.ui.motorcycle

import android.os.Bundle
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.activity.R
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class MotoHomePresenter : BasePresenter<MotoHomeInteractor<CarBrands>>() {
    /**
     * Becomes true only after a network refresh succeeds; cached data never sets it.
     */
    var init: Boolean = false

    private val service: MotoService = sGetConfiguration<Retrofit>("retrofit").create(MotoService::class.java)

    val CACHE = 1

    val REQUEST = 2

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    fun cache() {
        start(CACHE)
    }

    fun request(interactor: MotoHomeInteractor<CarBrands>) {
        interactor.onRefreshStart()
        start(REQUEST)
    }

    private fun registerProducers() {
        produce(CACHE, Strategy.DELIVER_ONLY_ONCE, Factory { createBrands(true) }, CacheSuccessHandler)
        produce(REQUEST, Strategy.DELIVER_ONLY_ONCE, Factory { createBrands(false) }, BiConsumer { interactor: MotoHomeInteractor<CarBrands>, brands: CarBrands ->
            init = true
            interactor.onRefreshSuccess(brands)
        }, RefreshErrorHandler)
    }

    /**
     * Calls the API with 0 and the cache flag, unwraps the result through ResultFunc, runs the
     * call on an IO thread and delivers on the main thread.
     */
    private fun createBrands(cache: Boolean): Observable<CarBrands> = service.getBrandList(0, cache)
            .map(ResultFunc())
            .subscribeOnIO()
            .observeOnMainThread()

    private object CacheSuccessHandler : BiConsumer<MotoHomeInteractor<CarBrands>, CarBrands> {
        override fun accept(interactor: MotoHomeInteractor<CarBrands>, brands: CarBrands) {
            interactor.onCacheSuccess(brands)
        }
    }

    private object RefreshErrorHandler : BiConsumer<MotoHomeInteractor<CarBrands>, Throwable> {
        override fun accept(interactor: MotoHomeInteractor<CarBrands>, error: Throwable) {
            // Any error yields the same localized network-error text, so the view cannot tell
            // failures apart.
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }
}
