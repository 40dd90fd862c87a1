/*
 * Loads a paged list of weekly hot items for a LoadMoreInteractor view, and all three requests
 * share one page counter. load(true) starts a cache request and load(false) starts a network
 * refresh, both from page 1, while next() asks for the following page. Each result is delivered on
 * the main thread to the matching interactor callback. A refresh success also stops the cache
 * request, and cancelAll stops refresh and load-more but leaves the cache request running.
 */
package com.dorrorel.comp.self.media.presenter

import android.os.Bundle

import com.dorrorel.comp.self.media.data.SelfMediaHotWeek
import com.dorrorel.comp.self.media.service.SelfMediaService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

class SelfMediaAweekHotPresenter : BasePresenter<LoadMoreInteractor<SelfMediaHotWeek>>() {

    /**
     * Set to true by next() and cleared when the load-more request either succeeds or fails, so it
     * reports whether a page request is in flight.
     */
    var isLoadMore: Boolean = false
    private var page: Int = 1
    /**
     * Set only when a non-null cache result arrives.
     */
    var isCacheSuccess: Boolean = false
    /**
     * These distinct negative ids tell the three produced requests apart for start and stop.
     */
    private val cacheRequestId: Int = -1
    private val refreshRequestId: Int = -2
    private val moreRequestId: Int = -3
    var mService: SelfMediaService = RetrofitManager.getRetrofit().create(SelfMediaService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupProducers()
    }

    /**
     * Resetting page first makes the request ask for page 1, because each factory reads page when
     * its observable is built.
     */
    fun load(cache: Boolean) {
        page = 1
        start(if (cache) cacheRequestId else refreshRequestId)
    }

    fun next() {
        isLoadMore = true
        start(moreRequestId)
    }

    fun cancelAll() {
        stop(refreshRequestId)
        stop(moreRequestId)
    }


    private fun setupProducers() {
        // Refresh producer
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            // The second argument to getWeekHotInfo is false here and true in the cache request,
            // and that is the only difference in how the two requests are built.
            mService.getWeekHotInfo(page, false)
                    .map(ResultFunc<SelfMediaHotWeek>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<LoadMoreInteractor<SelfMediaHotWeek>, SelfMediaHotWeek?> { interactor, week ->
            page ++
            week?.let {
                // Stopping the cache request here keeps a cache result that arrives later from
                // being delivered over the fresh data.
                stop(cacheRequestId)
                interactor.onRefreshSuccess(it, it.isFinal)
            }
        }, BiConsumer<LoadMoreInteractor<SelfMediaHotWeek>, Throwable> { interactor, throwable ->
            interactor.onRefreshFailure(throwable.message ?: "")
        })

        // Cache producer
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            mService.getWeekHotInfo(page, true)
                    .map(ResultFunc<SelfMediaHotWeek>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<LoadMoreInteractor<SelfMediaHotWeek>, SelfMediaHotWeek?> { interactor, week -> week?.let { isCacheSuccess = true ; interactor.onCacheSuccess(it, it.isFinal) }
        }, BiConsumer<LoadMoreInteractor<SelfMediaHotWeek>, Throwable> { _, _ ->
            // Cache failures are ignored
        })

        // Load more producer
        produce(moreRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            mService.getWeekHotInfo(page, false)
                    .map(ResultFunc<SelfMediaHotWeek>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<LoadMoreInteractor<SelfMediaHotWeek>, SelfMediaHotWeek?> { interactor, week ->
            page ++
            isLoadMore = false
            // Trace: load sets page to 1 and a refresh success makes it 2, so next asks for page 2
            // and this success moves it to 3. A null result still advances page.
            week?.let {
                interactor.onMoreSuccess(it, it.isFinal)
            }
        }, BiConsumer<LoadMoreInteractor<SelfMediaHotWeek>, Throwable> { interactor, throwable ->
            isLoadMore = false
            // An empty string is passed when the throwable has no message.
            interactor.onMoreFailure(throwable.message ?: "")
        })
    }


}
