/*
 * Drives a paged list of live articles through three restartable requests, cache, refresh and
 * load-more, which onCreate registers and loadCache, load and more start. All three read the
 * shared offset and pageSize when their Observable is created, and each successful refresh or more
 * advances offset by pageSize, so pages follow one another. Refresh and more pass every page
 * through one shared deduplicator, which load resets along with offset. Results reach the attached
 * RefreshAndMoreInteractor on the main thread; cache errors are dropped, while refresh and more
 * errors are reported.
 */
package com.dorrorel.activity.ui.articles.live.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.articles.live.data.ArticleLive
import com.dorrorel.activity.ui.articles.live.service.ArticleLiveService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.util.RefreshAndMoreInteractor
import com.dorrorel.data.util.RemoveDuplicateResultFunc
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import nucleus5.presenter.RxPresenter

class ArticleLiveListPresenter : BasePresenter<RefreshAndMoreInteractor<ArticleLive>>() {
    private val cacheRequestId = -1
    private val loadRequestId = -2
    private val moreRequestId = -3
    /**
     * Start of the next page: load() requests offset 0 and moves it to 20, then more() requests 20
     * and moves it to 40; a failure leaves it unchanged, so a retry asks for the same page.
     */
    private var offset = 0
    private val pageSize = 20
    private val deduplicator = RemoveDuplicateResultFunc<ArticleLive>()
    private var mService = RetrofitManager.retrofit.create(ArticleLiveService::class.java)
    /**
     * True from more() until its request succeeds or fails; callers can read it to tell whether a
     * more request is in flight.
     */
    var isLoadMore = false
    var isCacheSuccess = false

    override fun onCreate(savedState: Bundle?) {
        // The base state is only restored when saved request ids are present
        if (savedState != null) {
            // When the saved list is missing, the base restore is skipped entirely, and a null
            // bundle on first creation also skips it.
            if (savedState.getIntegerArrayList(RxPresenter::class.java.name + "#requested") != null) {
                super.onCreate(savedState)
            }
        }
        // Registration must happen before any start call, because loadCache, load and more only
        // start ids registered here.
        initCache()
        initLoad()
        initMore()
    }

    fun loadCache() {
        start(cacheRequestId)
    }

    fun load() {
        // A refresh starts from the first page, so both the paging position and the deduplicator
        // are cleared before the request is created.
        offset = 0
        deduplicator.reset()
        start(loadRequestId)
    }

    fun more() {
        isLoadMore = true
        start(moreRequestId)
    }

    /**
     * Only refresh and more are stopped; the cache request keeps running.
     */
    fun cancelAllRequest() {
        stop(loadRequestId)
        stop(moreRequestId)
    }

    private fun initCache() {
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<ArticleLive>> {
                    override fun create(): Observable<ArticleLive> {
                        // Unlike refresh and more, this request passes true as the third argument
                        // and maps with ResultFunc instead of the deduplicator, so cached items
                        // never pass through it.
                        return mService.getLiveData(offset, pageSize, true)
                                .map(ResultFunc())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                },
                BiConsumer { articleLiveRefreshAndMoreInteractor: RefreshAndMoreInteractor<ArticleLive>, articleLive: ArticleLive? ->
                    if (null != articleLive) {
                        // A null result leaves both this flag and the interactor untouched.
                        isCacheSuccess = true
                        articleLiveRefreshAndMoreInteractor.onCacheSuccess(articleLive)
                        articleLiveRefreshAndMoreInteractor.onMoreFinal(articleLive.isFinal)
                    }
                }, IgnoreErrorConsumer.instance)
    }

    private fun initLoad() {
        produce(loadRequestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<ArticleLive>> {
                    override fun create(): Observable<ArticleLive> {
                        return mService.getLiveData(offset, pageSize, false)
                                .map(deduplicator)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                },
                BiConsumer { articleLiveRefreshAndMoreInteractor, articleLive ->
                    offset += pageSize
                    // offset was advanced above even when the page is null, so a null result still
                    // moves paging forward by pageSize.
                    if (null != articleLive) {
                        // Network data has arrived, so the cache request is stopped before the
                        // refreshed page is shown.
                        stop(cacheRequestId)
                        articleLiveRefreshAndMoreInteractor.onRefreshSuccess(articleLive)
                        articleLiveRefreshAndMoreInteractor.onMoreFinal(articleLive.isFinal)
                    }
                }, RefreshFailureConsumer.instance)
    }


    private fun initMore() {

        produce(moreRequestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<ArticleLive>> {
            override fun create(): Observable<ArticleLive> {
                return mService.getLiveData(offset, pageSize, false)
                        .map(deduplicator)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        },
                BiConsumer { articleLiveRefreshAndMoreInteractor, articleLive ->
                    offset += pageSize
                    // This is cleared before the null check, so a null page still ends the
                    // in-flight state.
                    isLoadMore = false
                    if (null != articleLive) {
                        articleLiveRefreshAndMoreInteractor.onMoreSuccess(articleLive)
                        articleLiveRefreshAndMoreInteractor.onMoreFinal(articleLive.isFinal)
                    }
                })
        { refreshAndMoreInteractor, _ ->
            isLoadMore = false
            // A failure clears isLoadMore just as success does, while offset stays put, so a
            // retried more() asks for the same page again.
            refreshAndMoreInteractor.onMoreFailure()
        }
    }

    /**
     * Discards cache errors without touching the interactor; it holds no state, so one companion
     * instance is shared.
     */
    private class IgnoreErrorConsumer : BiConsumer<RefreshAndMoreInteractor<ArticleLive>, Throwable> {
        override fun accept(t: RefreshAndMoreInteractor<ArticleLive>, u: Throwable) {
            ignoreError(t, u)
        }

        fun ignoreError(interactor: RefreshAndMoreInteractor<ArticleLive>, e: Throwable) = Unit

        companion object {
            val instance = IgnoreErrorConsumer()
        }
    }

    /**
     * Maps a refresh error to onRefreshFailure without passing the Throwable on; it is stateless
     * and shared through its companion instance.
     */
    private class RefreshFailureConsumer : BiConsumer<RefreshAndMoreInteractor<ArticleLive>, Throwable> {
        override fun accept(t: RefreshAndMoreInteractor<ArticleLive>, u: Throwable) {
            onRefreshFailed(t, u)
        }

        fun onRefreshFailed(interactor: RefreshAndMoreInteractor<ArticleLive>, e: Throwable) {
            interactor.onRefreshFailure()
        }

        companion object {
            val instance = RefreshFailureConsumer()
        }
    }
}
