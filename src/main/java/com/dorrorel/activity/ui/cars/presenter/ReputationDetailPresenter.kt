/*
 * Fetches a reputation detail for one id and delivers it to a CarSeriesReputationDetailFragment,
 * either as a fresh refresh or as a cached read. Both calls store the id in a shared field, then
 * start a producer that onCreate registered under a fixed id. Each producer builds a retrofit
 * call, maps it through ResultFunc, subscribes on IO and observes on the main thread. Results and
 * errors reach the fragment through shared, stateless consumer objects.
 */
package com.dorrorel.activity.ui.cars.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.fragment.CarSeriesReputationDetailFragment
import com.dorrorel.activity.ui.cars.service.ReputationDetailService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.data.entity.ReputationDetailResponse
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class ReputationDetailPresenter : BasePresenter<CarSeriesReputationDetailFragment>() {
    private val refreshRequestId = 1
    private val cacheRequestId = 2

    private val service = (sGetConfiguration("retrofit") as Retrofit).create(ReputationDetailService::class.java)
    /**
     * Shared by both producers and read only when a factory builds its call, so it holds whichever
     * id was stored last.
     */
    private var rid = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    fun getReputationDetail(fragment: CarSeriesReputationDetailFragment, rid: String) {
        // The id must be stored before start, since the factory reads this field rather than
        // taking an argument.
        this.rid = rid
        fragment.onRefreshStart()
        start(refreshRequestId)
    }

    fun loadCache(rid: String) {
        this.rid = rid
        // Unlike getReputationDetail this does not call onRefreshStart, so the fragment shows no
        // refresh progress for a cache read.
        start(cacheRequestId)
    }

    private fun registerProducers() {

        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            // The refresh call uses the service's one-argument form, while the cache producer
            // below passes true as a second argument.
            service.getReputation(rid)
                    .map(ResultFunc<ReputationDetailResponse>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, RefreshSuccessConsumer.instance, ReputationRefreshFailureConsumer.instance)

        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            service.getReputation(rid,true)
                    .map(ResultFunc<ReputationDetailResponse>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, ReputationCacheSuccessConsumer.instance, ReputationCacheFailureConsumer.instance)
    }

    private class RefreshSuccessConsumer private constructor() : BiConsumer<CarSeriesReputationDetailFragment, ReputationDetailResponse> {
        override fun accept(fragment: CarSeriesReputationDetailFragment, data: ReputationDetailResponse) {
            fragment.onRefreshSuccess(data)
        }

        companion object {
            /**
             * One shared instance per class; sharing is possible because the consumer keeps no
             * state.
             */
            val instance = RefreshSuccessConsumer()
        }
    }

    private class ReputationRefreshFailureConsumer private constructor() : BiConsumer<CarSeriesReputationDetailFragment, Throwable> {
        override fun accept(fragment: CarSeriesReputationDetailFragment, error: Throwable) {
            // The error is ignored; every refresh failure shows the same text_net_error string.
            fragment.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
        companion object {
            val instance = ReputationRefreshFailureConsumer()
        }
    }

    private class ReputationCacheSuccessConsumer private constructor() : BiConsumer<CarSeriesReputationDetailFragment, ReputationDetailResponse> {
        override fun accept(fragment: CarSeriesReputationDetailFragment, data: ReputationDetailResponse) {
            fragment.onCacheSuccess(data)
        }

        companion object {
            val instance = ReputationCacheSuccessConsumer()
        }
    }

    private class ReputationCacheFailureConsumer private constructor() : BiConsumer<CarSeriesReputationDetailFragment, Throwable> {
        /**
         * Empty body: a failed cache read is dropped and the fragment is not told.
         */
        override fun accept(fragment: CarSeriesReputationDetailFragment, error: Throwable) {
        }

        companion object {
            val instance = ReputationCacheFailureConsumer()
        }
    }
}
