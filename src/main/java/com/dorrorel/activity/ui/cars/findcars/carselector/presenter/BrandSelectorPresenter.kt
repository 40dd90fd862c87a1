/*
 * Loads the brand list for the interactor in two ways: a cache request under id -1 and a refresh
 * request under id -2, both made through the Retrofit CarSelectorService. onCreate registers each
 * request with produce, pairing an observable factory with a success consumer and an error
 * consumer. loadCache and refresh then start a request by its id. Results reach the interactor
 * only through those consumers.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.cars.findcars.carselector.CarSelectorService
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory

class BrandSelectorPresenter : BasePresenter<LoadCacheInteractor<CarBrands>>() {

    /**
     * This key ties the produce call to the start call in loadCache, so it must stay different
     * from refreshRequestId.
     */
    private val cacheRequestId = -1

    private val refreshRequestId = -2

    private var service: CarSelectorService = RetrofitManager.getRetrofit().create<CarSelectorService>(CarSelectorService::class.java!!)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // loadCache and refresh start these two ids, so they depend on onCreate having registered
        // both first.
        produceCache()
        produceRefresh()
    }

    fun refresh() {
        start(refreshRequestId)
    }

    fun loadCache() {
        start(cacheRequestId)
    }

    private fun produceRefresh() {
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<CarBrands>> {
            override fun create(): Observable<CarBrands> {
                return fetchRefreshedBrands()
            }

            private fun fetchRefreshedBrands(): Observable<CarBrands> {
                // The network call runs on the io scheduler, and the mapped CarBrands is delivered
                // on the Android main thread, where the consumers call back into the interactor.
                return service.getBrands(0)
                        .map<CarBrands>(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, BrandRefreshSuccessConsumer.instance, BrandRefreshErrorConsumer.instance)
    }

    private fun produceCache() {
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<CarBrands>> {

            override fun create(): Observable<CarBrands> {
                return fetchCachedBrands()
            }

            private fun fetchCachedBrands(): Observable<CarBrands> {
                // Differs from the refresh path only by the extra true argument passed to
                // getBrands.
                return service.getBrands(0, true)
                        .map<CarBrands>(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, BrandCacheSuccessConsumer.instance, BrandCacheErrorConsumer.instance)
    }

}
