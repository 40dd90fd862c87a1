/*
 * Loads hot-brand series data for one pbid through HotBrandService and hands it to a
 * LoadMoreInteractor view. One request reads the cached copy and the other fetches fresh data.
 * Both are registered with produce in onCreate under fixed ids. loadCache or load stores the pbid
 * before starting a request, because each factory reads mPbid only when it creates its Observable.
 * Work runs on the io scheduler, and results reach the interactor on the main thread through
 * stateless consumer objects.
 */
package com.dorrorel.activity.ui.cars.energy.hotbrand

import android.os.Bundle

import com.dorrorel.activity.ui.cars.energy.hotbrand.data.HotBrand
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

class HotBrandPresenter : BasePresenter<LoadMoreInteractor<HotBrand>>() {
    /**
     * The two negative ids keep the cache and refresh requests apart; onDestroy stops both using
     * the same ids.
     */
    private val cacheRequestId = -1
    private val requestId = -2
    private var mService: HotBrandService
    /**
     * Stays -1 until loadCache or load sets it.
     */
    private var mPbid = -1

    init {
        mService = RetrofitManager.getRetrofit().create(HotBrandService::class.java)
    }

    /**
     * Both requests are registered here, before any start call can refer to their ids.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceCache()
        produceRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        stop(cacheRequestId)
        stop(requestId)
    }

    fun loadCache(pbid: Int) {
        mPbid = pbid
        start(cacheRequestId)
    }

    fun load(pbid: Int) {
        mPbid = pbid
        start(requestId)
    }

    private fun produceCache() {
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<HotBrand>> {
            override fun create(): Observable<HotBrand> = fetchCache()

            fun fetchCache(): Observable<HotBrand> {
                // cacheQuery = true sets CACHEQUERY on the query string; ResultFunc turns each
                // Result<HotBrand> into the HotBrand the consumers receive.
                return mService.getHotBrand(mPbid, cacheQuery = true)
                        .map(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, CacheSuccessConsumer, CacheErrorConsumer)
    }

    private fun produceRefresh() {
        produce(requestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<HotBrand>> {
            override  fun create(): Observable<HotBrand> = fetchRefresh()

            fun fetchRefresh(): Observable<HotBrand> {
                return mService
                        .getHotBrand(mPbid)
                        .map(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, RefreshSuccessConsumer, RefreshErrorConsumer)
    }


    private object CacheSuccessConsumer : BiConsumer<LoadMoreInteractor<HotBrand>, HotBrand> {

        override fun accept(interactor: LoadMoreInteractor<HotBrand>, brand: HotBrand?) {
            deliverCache(interactor, brand)
        }

        fun deliverCache(interactor: LoadMoreInteractor<HotBrand>, brand: HotBrand?) {
            // A null brand is dropped without calling the interactor.
            if (brand != null) {
                interactor.onCacheSuccess(brand, false)
            }
        }
    }

    private object CacheErrorConsumer : BiConsumer<LoadMoreInteractor<HotBrand >, Throwable > {

        override fun accept(interactor: LoadMoreInteractor<HotBrand>, t: Throwable?) {
            handleCacheError(interactor, t)
        }

        fun handleCacheError(interactor: LoadMoreInteractor<HotBrand>, t: Throwable?) {
        }
    }

    private object RefreshSuccessConsumer : BiConsumer<LoadMoreInteractor<HotBrand>, HotBrand> {

        override fun accept(interactor: LoadMoreInteractor<HotBrand>, brand: HotBrand?) {
            deliverRefresh(interactor, brand)
        }

        fun deliverRefresh(interactor: LoadMoreInteractor<HotBrand>, brand: HotBrand?) {
            if (brand != null) {
                interactor.onRefreshSuccess(brand, false)
            }
        }
    }

    private object RefreshErrorConsumer : BiConsumer<LoadMoreInteractor<HotBrand>, Throwable> {

        override fun accept(interactor: LoadMoreInteractor<HotBrand >, t: Throwable?) {
            deliverRefreshError(interactor, t)
        }

        fun deliverRefreshError(interactor: LoadMoreInteractor<HotBrand>, t: Throwable?) {
            // A failure with no message is reported as an empty string, so the interactor always
            // receives non-null text.
            interactor.onRefreshFailure(t?.message ?: "")
        }
    }
}
