/*
 * Loads the car series of one brand through CarSelectorService and hands them to the attached
 * view. onCreate registers two requests, cache and refresh, and refresh() and loadCache() later
 * start them by id. Both requests run getSeries off the main thread and deliver on it. Both read
 * the shared brandId, which only loadCache sets.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.cars.findcars.carselector.CarSelectorService
import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarSeriesData
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CarSeriesSelectorPresenter : BasePresenter<LoadCacheInteractor<CarSeriesData>>() {
    private var service = RetrofitManager.retrofit.create(CarSelectorService::class.java)
    private var brandId: Int = 0
    /**
     * The two ids only have to differ so that start() picks the matching request registered in
     * produceCache or produceRefresh.
     */
    private val cacheRequestId = 0xffffffff.toInt()
    private val refreshRequestId = 0xfffffffe.toInt()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceCache()
        produceRefresh()
    }

    /**
     * Reuses the brandId stored by the last loadCache call, or 0 if loadCache has not run yet.
     */
    fun refresh() {
        start(refreshRequestId)
    }

    fun loadCache(brandId: Int) {
        // Stored before start so the request lambda, which reads this.brandId when it runs,
        // queries the new brand.
        this.brandId = brandId
        start(cacheRequestId)
    }

    private fun produceRefresh() {
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    service.getSeries(this.brandId)
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { view, data -> if (data != null) view.onRefreshSuccess(data) },
                { view, error -> view.onRefreshFailure(error.message ?: "") }
        )
    }

    private fun produceCache() {
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    service.getSeries(this.brandId)
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { view, data -> if (data != null) view.onCacheSuccess(data) }
        ) { _, _ -> }
    }
}
