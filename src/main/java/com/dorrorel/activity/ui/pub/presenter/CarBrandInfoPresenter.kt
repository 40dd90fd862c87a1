/*
 * Fetches a car brand's details for CarBrandInfoFragment along two request paths, a refresh and a
 * cache load, using the produce and start calls of BasePresenter. onCreate registers one producer
 * per request id, and loadCache and getBrandInfo store the brand id in bid before starting the
 * matching id. Each producer calls CarBrandInfoService, maps the reply through ResultFunc,
 * subscribes on the IO scheduler and observes on the main thread. The paired consumers then pass
 * results or errors on to the fragment.
 */
package com.dorrorel.activity.ui.pub.presenter

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.CarBrandInfoFragment
import com.dorrorel.activity.ui.pub.service.CarBrandInfoService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.data.entity.CarBrandDetail
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

class CarBrandInfoPresenter : BasePresenter<CarBrandInfoFragment>() {

    /**
     * Request ids are the keys for the producers registered in bindProducers, so the two values
     * must differ for each start call to select its own path.
     */
    private val refreshRequestId = 1

    private val cacheRequestId = 2

    private val brandInfoService: CarBrandInfoService =
        sGetConfiguration<Retrofit>("retrofit").create(CarBrandInfoService::class.java)

    /**
     * Both producer lambdas read this field when they build their request, so it must hold the
     * wanted brand id before start is called; it stays 0 until a load method sets it.
     */
    private var bid: Int = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Producers have to be registered here before loadCache or getBrandInfo can start them.
        bindProducers()
    }

    fun loadCache(bid: Int){
        this.bid = bid

        start(cacheRequestId)
    }

    fun getBrandInfo(bid: Int) {
        this.bid = bid

        start(refreshRequestId)
    }

    private fun bindProducers() {
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, f@{
            return@f brandInfoService.getBrandInfo(bid).map(ResultFunc<CarBrandDetail>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }, RefreshSuccessConsumer.instance, RefreshErrorConsumer.instance)

        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, f@{
            // Makes the same service call as the refresh path apart from the extra true argument,
            // and its results go to the cache consumers instead.
            return@f brandInfoService.getBrandInfo(bid, true).map(ResultFunc<CarBrandDetail>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }, CacheSuccessConsumer.instance, CacheErrorConsumer.instance)
    }

    private class RefreshSuccessConsumer : BiConsumer<CarBrandInfoFragment, CarBrandDetail> {

        override fun accept(target: CarBrandInfoFragment, carBrandDetail: CarBrandDetail) {
            target.onRefreshSuccess(carBrandDetail)
        }

        companion object {
            val instance = RefreshSuccessConsumer()
        }
    }

    private class RefreshErrorConsumer : BiConsumer<CarBrandInfoFragment, Throwable> {

        override fun accept(target: CarBrandInfoFragment, throwable: Throwable) {
            // The throwable is ignored, so every refresh error reaches the fragment as the same
            // network error string.
            target.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }

        companion object {
            val instance = RefreshErrorConsumer()
        }
    }

    private class CacheSuccessConsumer : BiConsumer<CarBrandInfoFragment, CarBrandDetail> {

        override fun accept(target: CarBrandInfoFragment, carBrandDetail: CarBrandDetail) {
            target.onCacheSuccess(carBrandDetail)
        }

        companion object {
            val instance = CacheSuccessConsumer()
        }
    }

    private class CacheErrorConsumer : BiConsumer<CarBrandInfoFragment, Throwable> {

        override fun accept(target: CarBrandInfoFragment, throwable: Throwable) {
        }

        companion object {
            val instance = CacheErrorConsumer()
        }
    }
}
