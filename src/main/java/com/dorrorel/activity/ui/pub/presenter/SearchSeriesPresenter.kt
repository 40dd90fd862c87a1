/*
 * Runs a paged series search for a query within one city and reports results to a
 * SearchNewInteractor. onCreate ties a refresh tag and a load-more tag to their fetch methods,
 * success handlers and error consumers. load and loadMore notify the interactor and then start the
 * matching tag. Query, city id, service flag and last page delivered are kept between calls: init
 * sets all three inputs, while setContent changes only the query and flag.
 */
package com.dorrorel.activity.ui.pub.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.interactor.SearchNewInteractor
import com.dorrorel.activity.ui.pub.service.SearchNewService
import com.dorrorel.activity.ui.pub.util.encode
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.SearchSeries
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class SearchSeriesPresenter : BasePresenter<SearchNewInteractor<SearchSeries>>() {

    /**
     * Becomes true when a first-page response arrives, even a null one; isInit exposes it for
     * reading or resetting.
     */
    private var initialized: Boolean = false

    var isInit: Boolean
        get() = initialized
        set(init) {
            initialized = init
        }

    // 下拉刷新
    private val refreshTag = 1
    // 加载更多
    private val loadMoreTag = 2
    private val service: SearchNewService = (sGetConfiguration("retrofit") as Retrofit).create(SearchNewService::class.java)

    private var content = ""
    /**
     * Zero until init supplies a city; it is sent unchanged with every request.
     */
    private var cityId: Long = 0
    private var page = 1
    private var changeError = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerRequests()
    }

    fun init(content: String, cityId: Long, isChangeError: Int) {
        this.changeError = isChangeError
        this.content = content
        this.cityId = cityId
    }

    /**
     * cityId is kept, so the new query is searched in the same city once load is called again.
     */
    fun setContent(content: String, isChangeError: Int) {
        this.changeError = isChangeError
        this.content = content
    }

    fun load(interactor: SearchNewInteractor<SearchSeries>) {
        interactor.onRefreshStart()
        start(refreshTag)
    }

    fun loadMore(interactor: SearchNewInteractor<SearchSeries>) {
        interactor.onMoreStart()
        start(loadMoreTag)
    }

    private fun registerRequests() {
        // 实现下拉刷新逻辑
        produce(refreshTag, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<SearchSeries>> { this.fetchFirstPage() }, BiConsumer<SearchNewInteractor<SearchSeries>, SearchSeries> { interactor, series -> this.handleFirstPage(interactor, series) }, RefreshErrorConsumer)
        // 实现加载更多逻辑
        produce(loadMoreTag, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<SearchSeries>> { this.fetchNextPage() }, BiConsumer<SearchNewInteractor<SearchSeries>, SearchSeries> { interactor, data -> this.handleNextPage(interactor, data) }, MoreErrorConsumer)
    }

    protected fun fetchFirstPage(): Observable<SearchSeries> {
        // Here page is the last argument, after city id and flag, unlike the page-second order of
        // searchSelfMedia and searchVideo.
        return service.searchSeries(encode(content), cityId, changeError, 1).observeOnMainThread().subscribeOnIO().convert()
    }

    protected fun handleFirstPage(interactor: SearchNewInteractor<SearchSeries>, series: SearchSeries?) {
        initialized = true
        page = 1
        // A null result still marks the presenter initialized and resets page, but sends no
        // callback, so the interactor gets neither success nor failure for that refresh.
        if (null != series) interactor.onRefreshSuccess(series, series.isHasMore)
    }

    private object RefreshErrorConsumer : BiConsumer<SearchNewInteractor<SearchSeries>, Throwable> {

        override fun accept(interactor: SearchNewInteractor<SearchSeries>, e: Throwable) {
            // The throwable is discarded; the interactor only receives the generic network-error
            // text.
            val message = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onRefreshFailure(message)
        }
    }

    private fun fetchNextPage(): Observable<SearchSeries> {
        // page + 1 is recomputed on each start: after a refresh it is 2, after one successful
        // load-more it is 3.
        return service.searchSeries(encode(content), cityId, changeError, page + 1).observeOnMainThread().subscribeOnIO().convert()
    }

    private fun handleNextPage(interactor: SearchNewInteractor<SearchSeries>, series: SearchSeries) {
        // Incremented only on success, so a failed load-more retries the same page number.
        page++
        interactor.onMoreSuccess(series, series.isHasMore)
    }

    private object MoreErrorConsumer : BiConsumer<SearchNewInteractor<SearchSeries>, Throwable> {

        override fun accept(interactor: SearchNewInteractor<SearchSeries>, e: Throwable) {
            val message = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onMoreFailure(message)
        }
    }
}
