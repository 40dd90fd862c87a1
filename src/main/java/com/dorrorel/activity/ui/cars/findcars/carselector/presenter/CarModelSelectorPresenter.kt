/*
 * Loads car models for one series. onCreate registers a cache request (id -1) and a refresh
 * request (id -2), and loadCache and refresh start them. Each request builds a getModels call for
 * the stored seriesId, maps it with ResultFunc, runs it on the io scheduler and delivers on the
 * main thread to the matching CarModel consumers. The two requests build the same network call and
 * differ only in which consumers receive the result.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.cars.findcars.carselector.CarSelectorService
import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarModelData
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory

class CarModelSelectorPresenter : BasePresenter<LoadCacheInteractor<CarModelData>>() {

    private val cacheRequestId = -1
    private val refreshRequestId = -2
    /**
     * Read each time a factory's create builds the getModels call. It stays 0 until loadCache sets
     * it.
     */
    private var seriesId: Int = 0

    private var service: CarSelectorService = RetrofitManager.getRetrofit().create<CarSelectorService>(CarSelectorService::class.java!!)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceCache()
        produceRefresh()
    }

    /**
     * Sends the last seriesId given to loadCache, or 0 if loadCache has never been called.
     */
    fun refresh() {
        start(refreshRequestId)
    }

    fun loadCache(seriesId: Int) {
        // Set before start is called, so any create that runs for this start reads the new id.
        this.seriesId = seriesId
        start(cacheRequestId)
    }

    private fun produceRefresh() {
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<CarModelData>> {
            override fun create(): Observable<CarModelData> {
                return fetchRefreshedModels()
            }

            private fun fetchRefreshedModels(): Observable<CarModelData> {
                return service.getModels(seriesId)
                        .map<CarModelData>(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, CarModelRefreshSuccessConsumer.instance, CarModelRefreshErrorConsumer.instance)
    }

    private fun produceCache() {
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<CarModelData>> {
            override fun create(): Observable<CarModelData> {
                return fetchCachedModels()
            }

            private fun fetchCachedModels(): Observable<CarModelData> {
                return service.getModels(seriesId)
                        .map<CarModelData>(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, CarModelCacheSuccessConsumer.instance, CarModelCacheErrorConsumer.instance)
    }

}
