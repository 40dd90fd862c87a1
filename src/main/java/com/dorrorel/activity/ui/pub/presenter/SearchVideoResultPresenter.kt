/*
 * Runs a paged video search for one query and reports results to a SearchVideoResultInteractor.
 * onCreate registers a refresh request and a load-more request under their tags, and load and
 * loadMore start them. Each success handler updates the page counter, then gives the interactor
 * the more-available flag and the data in two separate calls, flag first. init must set the query
 * and service flag before load.
 */
package com.dorrorel.activity.ui.pub.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.interactor.SearchVideoResultInteractor
import com.dorrorel.activity.ui.pub.service.SearchNewService
import com.dorrorel.activity.ui.pub.util.encode
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.SearchVideoNew
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class SearchVideoResultPresenter : BasePresenter<SearchVideoResultInteractor>() {

    /**
     * Becomes true when a first page succeeds; isInit lets callers read or reset it.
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
     * Last page delivered; a load-more asks for page + 1.
     */
    private var page = 1
    private var changeError = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerRequests()
    }

    fun init(content: String, isChangeError: Int) {
        this.changeError = isChangeError
        this.content = content
    }

    fun load(interactor: SearchVideoResultInteractor) {
        interactor.onRefreshStart()
        start(refreshTag)
    }

    /**
     * Unlike load, this starts the request without notifying the interactor first.
     */
    fun loadMore() {
        start(loadMoreTag)
    }

    private fun registerRequests() {
        // 实现下拉刷新逻辑
        produce(refreshTag, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<SearchVideoNew>> { this.fetchFirstPage() }, BiConsumer<SearchVideoResultInteractor, SearchVideoNew> { interactor, data -> this.handleFirstPage(interactor, data) }, RefreshErrorConsumer)
        // 实现加载更多逻辑
        produce(loadMoreTag, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<SearchVideoNew>> { this.fetchNextPage() }, BiConsumer<SearchVideoResultInteractor, SearchVideoNew> { interactor, data -> this.handleNextPage(interactor, data) }, MoreErrorConsumer)
    }

    private fun fetchFirstPage(): Observable<SearchVideoNew> {
        // Always asks for page 1, whatever page holds.
        return service.searchVideo(encode(content), 1, changeError).observeOnMainThread().subscribeOnIO().convert()
    }

    private fun handleFirstPage(interactor: SearchVideoResultInteractor, svn: SearchVideoNew) {
        initialized = true
        // Reset so that after a new refresh the next load-more asks for page 2.
        page = 1
        // The more-available flag reaches the interactor before the refreshed data does.
        interactor.onMoreFinal(svn.hasMore)
        interactor.onRefreshSuccess(svn)
    }

    private object RefreshErrorConsumer : BiConsumer<SearchVideoResultInteractor, Throwable> {
        override fun accept(interactor: SearchVideoResultInteractor, e: Throwable) {
            // The throwable is ignored; every refresh failure shows the same network-error text.
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))

        }
    }

    private fun fetchNextPage(): Observable<SearchVideoNew> {
        // With page at 1 this requests 2; a failure leaves page at 1, so a retry asks for 2 again.
        return service.searchVideo(encode(content), page + 1, changeError).observeOnMainThread().subscribeOnIO().convert()
    }

    private fun handleNextPage(interactor: SearchVideoResultInteractor, svn: SearchVideoNew) {
        // Advanced only after a successful response.
        page++
        interactor.onMoreFinal(svn.hasMore)
        interactor.onMoreSuccess(svn)
    }

    private object MoreErrorConsumer : BiConsumer<SearchVideoResultInteractor, Throwable> {
        override fun accept(interactor: SearchVideoResultInteractor, e: Throwable) {
            // As on refresh, the error itself is dropped and only the generic message is shown.
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }
}
