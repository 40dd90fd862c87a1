/*
 * Loads car detail for a detail container and reports it through CarsDetailContainerInteractor.
 * onCreate registers request 1 with a factory and two consumers, and loadDetail triggers it after
 * saving the ids. The request result is mapped from Result<CarsDetailInfo> to CarsDetailInfo,
 * fetched on an IO thread and delivered on the main thread. The view passed to loadDetail is
 * stored, and it is cleared in onDropView.
 */
package com.dorrorel.comp.cars.presenter

import android.os.Bundle

import com.dorrorel.comp.cars.interactor.CarsDetailContainerInteractor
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

class CarsDetailPresenter : BasePresenter<CarsDetailContainerInteractor<CarsDetailInfo>>() {

    private val requestId = 1
    private val detailService = RetrofitManager.getRetrofit().create(CarsDetailService::class.java)
    private var seriesId = 0L
    private var carId = 0L

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceDetail()
    }

    private fun produceDetail() {
        produce(requestId, Strategy.DELIVER_ONLY_ONCE, Factory { observable() }, DetailSuccessConsumer, DetailFailureConsumer)
    }

    /**
     * Sends type 0 and reads seriesId and carId when the factory runs, so both stay 0 until
     * loadDetail sets them.
     */
    private fun observable(): Observable<CarsDetailInfo> = detailService.getWholeInfo(seriesId, carId, 0)
            .map(ResultFunc<CarsDetailInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    private var view: CarsDetailContainerInteractor<CarsDetailInfo>? = null

    override fun onDropView() {
        super.onDropView()
        view = null
    }

    /**
     * onLoadStart fires synchronously on the given view before the request starts. The ids are
     * stored before start(requestId) so the factory builds the request from them.
     */
    fun loadDetail(seriesId: Long, carId: Long, view: CarsDetailContainerInteractor<CarsDetailInfo>) {
        view.onLoadStart()
        this.seriesId = seriesId
        this.carId = carId
        this.view = view
        start(requestId)
    }

    private object DetailSuccessConsumer : BiConsumer<CarsDetailContainerInteractor<CarsDetailInfo>, CarsDetailInfo> {
        override fun accept(interactor: CarsDetailContainerInteractor<CarsDetailInfo>, data: CarsDetailInfo) {
            interactor.onSuccess(data)
        }
    }

    private object DetailFailureConsumer : BiConsumer<CarsDetailContainerInteractor<CarsDetailInfo>, Throwable> {
        /**
         * Any error, whether from the network or from the ResultFunc mapping, ends here without
         * its throwable reaching the view.
         */
        override fun accept(interactor: CarsDetailContainerInteractor<CarsDetailInfo>, throwable: Throwable) {
            interactor.onFailure()
        }
    }

}
