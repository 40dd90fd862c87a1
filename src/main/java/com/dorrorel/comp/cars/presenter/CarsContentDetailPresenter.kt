/*
 * Loads car detail for a content view and reports it through CarsContentDetailInteractor. onCreate
 * registers request 1 with a factory, a success consumer and a failure consumer. loadDetail stores
 * the series and car ids and then starts that request. The factory builds the request from the
 * stored ids, which is fetched on an IO thread and delivered on the main thread.
 */
package com.dorrorel.comp.cars.presenter

import android.os.Bundle

import com.dorrorel.comp.cars.interactor.CarsContentDetailInteractor
import com.dorrorel.comp.cars.service.CarsDetailService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.CarsDetailInfo
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

class CarsContentDetailPresenter : BasePresenter<CarsContentDetailInteractor<CarsDetailInfo>>() {

    /**
     * produce and start use this same id, and loadDetail only reaches the registered request
     * because the two ids match.
     */
    private val requestId = 1
    private val detailService = RetrofitManager.getRetrofit().create(CarsDetailService::class.java)
    private var seriesId = 0L
    private var carId = 0L

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceDetail()
    }

    private fun produceDetail() {
        produce(requestId, Strategy.DELIVER_ONLY_ONCE, Factory { observable() }, ContentSuccessConsumer, ContentFailureConsumer)
    }

    /**
     * The ids must be assigned before start, because observable() reads the fields only when the
     * factory runs.
     */
    fun loadDetail(seriesId: Long, carId: Long) {
        this.seriesId = seriesId
        this.carId = carId
        start(requestId)
    }

    /**
     * Passes type 1 to getWholeInfo, while CarsDetailPresenter passes 0 to the same endpoint.
     */
    private fun observable(): Observable<CarsDetailInfo> = detailService.getWholeInfo(this.seriesId, this.carId, 1)
            .map(ResultFunc<CarsDetailInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    private object ContentSuccessConsumer : BiConsumer<CarsContentDetailInteractor<CarsDetailInfo>, CarsDetailInfo> {
        override fun accept(interactor: CarsContentDetailInteractor<CarsDetailInfo>, data: CarsDetailInfo) {
            interactor.onSuccess(data)
        }
    }

    private object ContentFailureConsumer : BiConsumer<CarsContentDetailInteractor<CarsDetailInfo>, Throwable> {
        /**
         * The throwable is dropped, so the view only learns that the load failed.
         */
        override fun accept(interactor: CarsContentDetailInteractor<CarsDetailInfo>, throwable: Throwable) {
            interactor.onFailure()
        }
    }

}
