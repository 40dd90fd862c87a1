/*
 * Runs community searches and forum collect requests for a SearchCommunityInteractor, keeping the
 * search filters and the current page number as presenter state. Callers set filters through the
 * setters, then call load, loadMore, loadContent or collect, each of which notifies the interactor
 * and calls start with an id. registerProducers, run from onCreate, binds each id to a request
 * factory, a success callback and an error consumer. The factories read the fields when they run,
 * so setters must be called before the matching start.
 */
package com.dorrorel.activity.ui.pub.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.interactor.SearchCommunityInteractor
import com.dorrorel.activity.ui.pub.service.SearchNewService
import com.dorrorel.activity.ui.pub.util.encode
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.ForumCollectEntity
import com.dorrorel.data.entity.SearchCommunityEntity
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class SearchCommunityPresenter : BasePresenter<SearchCommunityInteractor<SearchCommunityEntity>>() {

    /**
     * Ids passed to both start and produce; they must stay distinct so that start triggers the
     * intended producer.
     */
    private val refreshType = 1
    private val moreType = 2
    private val contentRefreshType = 3
    private val collectType = 4
    private val service = sGetConfiguration<Retrofit>("retrofit").create(SearchNewService::class.java)
    /**
     * Last page delivered successfully: 0 before any load, reset to 1 by either refresh, and
     * raised by one per successful loadMore.
     */
    private var page: Int = 0

    private var content: String = ""
    private var type: String = ""
    private var forumId: Long = 0
    private var isForum: Int = 2
    private var cityId: Long = 0
    private var time: String = ""
    private var sort: String = ""
    var forumName = ""
    private var collectForumId: Long = 0
    private var changeError: Int = 1

    /**
     * Set to true only by a successful load; a successful loadContent leaves it unchanged.
     */
    var isInit = false

    /**
     * Sent as the first argument of forumCollect and handed back to onCollectSuccess, which
     * receives the value held when the result is delivered.
     */
    private var collectAction = "add"

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    /**
     * changeError is forwarded unchanged as the last argument of every search request.
     */
    fun setContent(content: String, changeError: Int) {
        this.content = content
        this.changeError = changeError
    }

    fun setType(type: String) {
        this.type = type
    }

    fun getContent(): String {
        return content
    }

    fun setCityId(cityId: Long) {
        this.cityId = cityId
    }

    fun setForumId(forumId: Long) {
        this.forumId = forumId
    }

    fun setIsForum(isForum: Int) {
        this.isForum = isForum
    }

    fun setTime(time: String) {
        this.time = time
    }

    fun setSort(sort: String) {
        this.sort = sort
    }

    fun setCollectForumId(forumId: Long) {
        this.collectForumId = forumId
    }

    /**
     * true stores "del" and false stores "add"; setcollectAction below stores any string as given.
     */
    fun setCollectAction(isCollection: Boolean) {
        this.collectAction = if (isCollection) "del" else "add"
    }

    fun setcollectAction(action: String) {
        this.collectAction = action
    }

    /**
     * Each entry point calls the interactor's start hook before start, so the hook runs even if
     * the request later fails.
     */
    fun load(interactor: SearchCommunityInteractor<SearchCommunityEntity>) {
        interactor.apply { onRefreshStart() }
        start(refreshType)
    }

    fun loadMore(interactor: SearchCommunityInteractor<SearchCommunityEntity>) {
        interactor.apply { onMoreStart() }
        start(moreType)
    }

    fun loadContent(interactor: SearchCommunityInteractor<SearchCommunityEntity>) {
        interactor.apply { onContentRefreshStart() }
        start(contentRefreshType)
    }

    fun collect(interactor: SearchCommunityInteractor<SearchCommunityEntity>) {
        interactor.apply { onCollectStart() }
        start(collectType)
    }

    /**
     * Must run before any start call, which is why onCreate calls it.
     */
    private fun registerProducers() {
        produce<SearchCommunityEntity>(
                refreshType,
                Strategy.DELIVER_ONLY_ONCE, Factory {
            // Refresh always asks for page 1, whatever the current page value.
            service.getSearchCommunity(encode(content), 1, isForum, 2, time, sort
                    , forumId, cityId, type, changeError)
                    .observeOnMainThread().subscribeOnIO().convert()
        }, BiConsumer { interactor, entity ->
            isInit = true
            page = 1
            interactor.apply { onRefreshSuccess(entity, entity.hasMore()) }
        }, RefreshErrorConsumer())

        produce<SearchCommunityEntity>(
                moreType,
                Strategy.DELIVER_ONLY_ONCE, Factory {
            // Requests the page after the last delivered one but advances page only on success, so
            // a retry after a failure asks for the same page; e.g. with page 1 it requests 2,
            // success makes page 2, and the next call requests 3.
            service.getSearchCommunity(encode(content), page + 1, isForum, 2
                    , time, sort, forumId, cityId, type, changeError).observeOnMainThread().subscribeOnIO().convert()
        }, BiConsumer { interactor, entity ->
            page++
            interactor.apply { onMoreSuccess(entity, entity.hasMore()) }
        }, MoreErrorConsumer())


        produce<SearchCommunityEntity>(
                contentRefreshType,
                Strategy.DELIVER_ONLY_ONCE, Factory {
            // Same request as refresh; it differs only in resetting page without setting isInit
            // and in using the content-refresh callbacks.
            service.getSearchCommunity(encode(content), 1, isForum, 2, time, sort
                    , forumId, cityId, type, changeError).observeOnMainThread().subscribeOnIO().convert()
        }, BiConsumer { interactor, entity ->
            page = 1
            interactor.apply { onContentRefreshSuccess(entity, entity.hasMore()) }
        }, ContentRefreshErrorConsumer())


        produce<ForumCollectEntity>(
                collectType,
                Strategy.DELIVER_ONLY_ONCE, Factory {
            service.forumCollect(collectAction, collectForumId).observeOnMainThread().subscribeOnIO().convert()
        }, BiConsumer { interactor, entity ->
            if (entity.isOperationSuccess) {
                interactor.apply { onCollectSuccess(collectAction, entity) }
            } else {
                interactor.apply { onCollectFailure(entity.errorMsg) }
            }
        }, CollectErrorConsumer())
    }

    /**
     * All four error consumers ignore the throwable and report the same R.string.text_net_error
     * text, so the interactor cannot tell failure causes apart.
     */
    private class RefreshErrorConsumer : BiConsumer<SearchCommunityInteractor<SearchCommunityEntity>, Throwable> {
        override fun accept(interactor: SearchCommunityInteractor<SearchCommunityEntity>, throwable: Throwable) {
            interactor.apply { onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error)) }
        }
    }

    private class MoreErrorConsumer : BiConsumer<SearchCommunityInteractor<SearchCommunityEntity>, Throwable> {
        override fun accept(interactor: SearchCommunityInteractor<SearchCommunityEntity>, throwable: Throwable) {
            interactor.apply { onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error)) }
        }
    }

    private class ContentRefreshErrorConsumer : BiConsumer<SearchCommunityInteractor<SearchCommunityEntity>, Throwable> {
        override fun accept(interactor: SearchCommunityInteractor<SearchCommunityEntity>, throwable: Throwable) {
            interactor.apply { onContentRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error)) }
        }
    }

    private class CollectErrorConsumer : BiConsumer<SearchCommunityInteractor<SearchCommunityEntity>, Throwable> {
        override fun accept(interactor: SearchCommunityInteractor<SearchCommunityEntity>, throwable: Throwable) {
            interactor.apply { onCollectFailure(sGetApplicationContext().getString(R.string.text_net_error)) }
        }
    }
}
