/*
 * Loads a paged list of motorcycle dealers for a city and brand through three request kinds:
 * refresh, cache and more. Each kind is registered once in onCreate with produce under its own id,
 * and refresh, cache and more start it by that id. Every request reads cityId, brandId and page
 * when it starts and runs the response through DealerListResultFunc. It then hands either the
 * result or a network error message to the interactor. The page counter is shared: refresh resets
 * it to 1, and each successful refresh or more moves it on by one.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.MotoService
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerResp
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealersResp
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory

class MotoDealerListPresenter : BasePresenter<MotorDealerListInteractor>() {

    /**
     * Read by the request factories when they run, so set these before calling refresh, cache or
     * more.
     */
    var cityId: Long = 0
    var brandId: Long = 0

    /**
     * Ids that tie each start call to the factory and consumers registered under it in onCreate.
     */
    private val refreshType = 1
    private val cacheType = 2
    private val moreType = 3

    /**
     * Next page to request. Failures leave it unchanged, so a retry asks for the same page again.
     */
    private var page = 1
    private var service: MotoService = RetrofitManager.retrofit.create(MotoService::class.java)
    private val resultFunc: DealerListResultFunc = DealerListResultFunc()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceRefresh()
        produceCache()
        produceMore()
    }

    fun refresh() {
        // Example: page is set to 1 and page 1 is fetched; on success page becomes 2, so the next
        // more fetches page 2.
        page = 1
        start(refreshType)
    }

    /**
     * Uses the current page without resetting it; success goes to onCacheSuccess, errors are
     * ignored and page is not advanced.
     */
    fun cache() {
        start(cacheType)
    }

    fun more() {
        start(moreType)
    }

    @Suppress("RedundantLambdaArrow")
    private fun produceRefresh() {
        produce(refreshType,
                Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    service
                            .dealerList(cityId, brandId, page)
                            .map(resultFunc)
                            .async()
                },
                { interactor: MotorDealerListInteractor, resp: MotoDealersResp ->
                    page++
                    interactor.onRefreshSuccess(resp)
                },
                RefreshErrorConsumer)
    }

    @Suppress("RedundantLambdaArrow")
    private fun produceCache() {
        produce(cacheType,
                Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    service
                            .dealerList(cityId, brandId, page, cache = true)
                            .map(resultFunc)
                            .async()
                },
                CacheSuccessConsumer,
                CacheErrorConsumer)
    }

    @Suppress("RedundantLambdaArrow")
    private fun produceMore() {
        produce(moreType,
                Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    service
                            .dealerList(cityId, brandId, page)
                            .map(resultFunc)
                            .async()
                },
                { interactor: MotorDealerListInteractor, resp: MotoDealersResp ->
                    page++
                    interactor.onMoreSuccess(resp)
                },
                MoreErrorConsumer)
    }

    /**
     * Reports one fixed network error string from resources, whatever the exception was.
     */
    private object RefreshErrorConsumer : BiConsumer<MotorDealerListInteractor, Throwable?> {
        @Throws(Exception::class)
        override fun accept(interactor: MotorDealerListInteractor, e: Throwable?) {
            val msg = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onRefreshFailure(msg)
        }
    }

    private object CacheSuccessConsumer : BiConsumer<MotorDealerListInteractor, MotoDealersResp?> {
        @Throws(Exception::class)
        override fun accept(interactor: MotorDealerListInteractor, resp: MotoDealersResp?) {
            interactor.onCacheSuccess(resp)
        }
    }

    private object CacheErrorConsumer : BiConsumer<MotorDealerListInteractor, Throwable?> {
        @Throws(Exception::class)
        override fun accept(t: MotorDealerListInteractor, e: Throwable?) {
            //do nothing
        }
    }

    private object MoreErrorConsumer : BiConsumer<MotorDealerListInteractor, Throwable?> {
        @Throws(Exception::class)
        override fun accept(interactor: MotorDealerListInteractor, e: Throwable?) {
            val msg = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onMoreFailure(msg)
        }
    }

    /**
     * Inner class so it can read page; it runs in map before a success consumer increments page,
     * so page still holds the requested value.
     */
    private inner class DealerListResultFunc : ResultFunc<MotoDealersResp>() {

        override fun process(o: MotoDealersResp): MotoDealersResp {
            return prepareDealers(o)
        }

        fun prepareDealers(t: MotoDealersResp): MotoDealersResp {
            // Item type 1 is the plain dealer row that MotoDealerListAdapter builds for viewType
            // 1.
            t.dealerList?.forEach {
                it.itemType = 1
            }

            // the first page of recommended dealers starts with a header item
            if (page == 1 && t.isRecommendDealers()) {
                // Item type 2 is the header type in MotoDealerListAdapter; nothing is added when
                // dealerList is null.
                t.dealerList?.add(0, MotoDealerResp(2))
            }
            return t
        }
    }
}
