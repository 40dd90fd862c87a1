/*
 * Runs a paged self-media search for one query and reports each result to a LoadMoreInteractor.
 * onCreate registers two requests by tag: a refresh under 1 and a load-more under 2, each pairing
 * a fetch method with a success handler and an error consumer. load and loadMore then start these
 * requests by tag. The presenter keeps the query, the flag passed to the service and the last page
 * delivered, so init must set the query before load or an empty string is searched.
 */
package com.dorrorel.activity.ui.pub.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.service.SearchNewService
import com.dorrorel.activity.ui.pub.util.encode
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.SearchSelfMediaResult
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class SearchSelfMediaResultPresenter : BasePresenter<LoadMoreInteractor<SearchSelfMediaResult>>() {

    /**
     * Becomes true once a first page has been delivered; callers can read or reset it through
     * isInit.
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
    private val service: SearchNewService

    private var content = ""
    /**
     * Number of the last page delivered; a load-more asks for page + 1.
     */
    private var page = 1
    private var changeError = 1

    init {
        service = (sGetConfiguration("retrofit") as Retrofit).create(SearchNewService::class.java)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The tags must be registered here before load or loadMore can start them.
        registerRequests()
    }

    fun init(content: String, isChangeError: Int) {
        this.changeError = isChangeError
        this.content = content
    }

    fun load(interactor: LoadMoreInteractor<SearchSelfMediaResult>) {
        interactor.onRefreshStart()
        start(refreshTag)
    }

    fun loadMore() {
        start(loadMoreTag)
    }

    private fun registerRequests() {
        // 实现下拉刷新逻辑
        produce(refreshTag, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<SearchSelfMediaResult>> { this.fetchFirstPage() }, BiConsumer<LoadMoreInteractor<SearchSelfMediaResult>, SearchSelfMediaResult> { interactor, result -> this.handleFirstPage(interactor, result) }, RefreshErrorConsumer)
        // 实现加载更多逻辑
        produce(loadMoreTag, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<SearchSelfMediaResult>> { this.fetchNextPage() }, BiConsumer<LoadMoreInteractor<SearchSelfMediaResult>, SearchSelfMediaResult> { interactor, result -> this.handleNextPage(interactor, result) }, MoreErrorConsumer)
    }

    private fun fetchFirstPage(): Observable<SearchSelfMediaResult> {
        // The first page is always requested as page 1, whatever page currently holds, with the
        // query passed through encode.
        return service.searchSelfMedia(encode(content), 1, changeError).observeOnMainThread().subscribeOnIO().convert()
    }

    private fun handleFirstPage(interactor: LoadMoreInteractor<SearchSelfMediaResult>, result: SearchSelfMediaResult) {
        initialized = true
        // Resetting here makes the next load-more ask for page 2, even if later pages were loaded
        // for an earlier query.
        page = 1
        interactor.onRefreshSuccess(result, result.hasMore())
    }

    private object RefreshErrorConsumer : BiConsumer<LoadMoreInteractor<SearchSelfMediaResult>, Throwable> {
        override fun accept(interactor: LoadMoreInteractor<SearchSelfMediaResult>, e: Throwable) {
            // The throwable is ignored; every refresh failure shows the same network-error text.
            val message = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onRefreshFailure(message)
        }
    }

    private fun fetchNextPage(): Observable<SearchSelfMediaResult> {
        // After a refresh page is 1, so this asks for 2; if that fails page stays 1 and a retry
        // asks for 2 again.
        return service.searchSelfMedia(encode(content), page + 1, changeError).observeOnMainThread().subscribeOnIO().convert()
    }

    private fun handleNextPage(interactor: LoadMoreInteractor<SearchSelfMediaResult>, result: SearchSelfMediaResult) {
        // Advanced only after a successful response, so a failed load-more leaves the counter
        // unchanged.
        page++
        interactor.onMoreSuccess(result, result.hasMore())
    }

    private object MoreErrorConsumer : BiConsumer<LoadMoreInteractor<SearchSelfMediaResult>, Throwable> {
        override fun accept(interactor: LoadMoreInteractor<SearchSelfMediaResult>, e: Throwable) {
            val message = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onMoreFailure(message)
        }
    }
}
