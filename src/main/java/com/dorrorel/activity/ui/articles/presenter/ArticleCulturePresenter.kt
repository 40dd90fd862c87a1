/*
 * Loads a paged feed of culture articles and sends follow or unfollow requests, delivering every
 * result to an ArticleCultureInteractor. onCreate registers four requests with produce, each under
 * its own id. The public methods set shared fields (feedOffset, loadMore, followAction,
 * followUserId) and then start the matching id, so each factory reads those fields when it builds
 * its observable. Refresh resets the duplicate filter and the offset, load-more pages forward from
 * pageSize + feedOffset, and the result callbacks report to the interactor.
 */
package com.dorrorel.activity.ui.articles.presenter

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.interactor.ArticleCultureInteractor
import com.dorrorel.activity.ui.articles.service.ArticleCultureService
import com.dorrorel.activity.util.ExposeExtension
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.Cultures
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.util.RemoveDuplicateResultFunc
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory
import nucleus5.presenter.RxPresenter

import retrofit2.Retrofit

class ArticleCulturePresenter : BasePresenter<ArticleCultureInteractor>() {
    /**
     * Built once from the Retrofit instance held in configuration under the "retrofit" key. It is
     * shared by all four request factories.
     */
    private val service: ArticleCultureService = (sGetConfiguration("retrofit") as Retrofit)
            .create(ArticleCultureService::class.java)
    /**
     * One instance maps both refresh and load-more results. load() resets it before every refresh.
     */
    private val removeDuplicateFunc = RemoveDuplicateResultFunc<Cultures>()

    private val cacheRequestId = 1
    private val refreshRequestId = 2
    private val loadMoreRequestId = 3
    private val pageSize = 20
    /**
     * Counts the items loaded past the first page. For example, after two non-empty load-more
     * pages it is 40, so the next request starts at 20 + 40 = 60.
     */
    private var feedOffset = 0
    private var loadMore = false
    var isInit = false

    private val followRequestId = 4
    private var followAction = 1
    private var followUserId: Long = 0

    /**
     * The superclass restore runs only when the saved bundle holds the list stored under the
     * RxPresenter "#requested" key. The producers are registered on every create, after any
     * restore.
     */
    override fun onCreate(savedState: Bundle?) {
        if (null != savedState &&
                null != savedState.getIntegerArrayList(RxPresenter::class.java.name + "#requested")) {
            super.onCreate(savedState)
        }
        initLoad()
        initFollow()
    }

    fun isLoadMore(): Boolean {
        return loadMore
    }

    fun loadCache() {
        start(cacheRequestId)
    }

    /**
     * The interactor is told that the refresh has started before the request is issued.
     */
    fun load(interactor: ArticleCultureInteractor) {
        removeDuplicateFunc.reset()
        interactor.onRefreshStart()
        start(refreshRequestId)
    }

    /**
     * The flag is set before the request starts. Both load-more callbacks and cancelRequest clear
     * it again.
     */
    fun more() {
        loadMore = true
        start(loadMoreRequestId)
    }

    fun follow(userId: Long, followStatus: Int) {
        followUserId = userId
        // A status of 0 or 2 maps to action 1, and any other status maps to action 2. For example,
        // status 1 sends action 2.
        followAction = if (followStatus == 0 || followStatus == 2) 1 else 2
        start(followRequestId)
    }

    /**
     * Stops only the three feed requests, so an in-flight follow request still delivers.
     */
    fun cancelRequest() {
        stop(cacheRequestId)
        stop(refreshRequestId)
        stop(loadMoreRequestId)
        loadMore = false
    }

    private fun initFollow() {
        // The factory reads followAction and followUserId at start time, so follow() must set them
        // before starting the request.
        produce(followRequestId,
                Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<FollowResponse>?> {
                    override fun create(): Observable<FollowResponse> {
                        return service.setFollow(followAction, followUserId)
                                .async()
                                .convert()
                    }
                },
                BiConsumer { interactor: ArticleCultureInteractor, response: FollowResponse ->
                    if (1 == response.errorCode) {
                        interactor.onFeedFollowSuccess(response.errorMsg, response.state)
                    } else {
                        interactor.onFollowFailure(response.errorMsg)
                    }
                },
                BiConsumer { interactor: ArticleCultureInteractor, throwable: Throwable? ->
                    interactor.onFollowFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
                })
    }

    @Suppress("UNCHECKED_CAST")
    private fun initLoad() {
        // Cache errors are dropped by the empty error consumer, so the interactor hears nothing on
        // failure.
        produce(cacheRequestId,
                object : Factory<Observable<Cultures>?> {
                    override fun create(): Observable<Cultures> {
                        // The request starts at offset 0, like refresh, but it is the only call
                        // that passes true as the last argument.
                        return service.getData(0, pageSize, 0, 0, true)
                                .subscribeOnIO()
                                .observeOnMainThread()
                                .convert()
                    }
                },
                BiConsumer { interactor: ArticleCultureInteractor, cultures: Cultures ->
                    interactor.onMoreFinal(cultures.isHasMore)
                    interactor.onCacheSuccess(cultures)
                },
                BiConsumer { interactor: ArticleCultureInteractor?, throwable: Throwable? -> })
        produce(refreshRequestId,
                object : Factory<Observable<Cultures>> {
                    override fun create(): Observable<Cultures> {
                        return service.getData(0, pageSize, 0, 0, false)
                                .map(removeDuplicateFunc)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    }
                },
                BiConsumer { interactor: ArticleCultureInteractor, cultures: Cultures ->
                    feedOffset = 0
                    // Resetting feedOffset to 0 makes the next more() request from pageSize.
                    // Exposure URLs are reported only for refresh results, not for cache or
                    // load-more results.
                    isInit = true
                    interactor.onMoreFinal(cultures.isHasMore)
                    interactor.onRefreshSuccess(cultures)
                    exposeCultures(cultures)
                },
                BiConsumer { interactor: ArticleCultureInteractor, throwable: Throwable? -> interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error)) }
        )

        produce(loadMoreRequestId,
                object : Factory<Observable<Cultures>> {
                    override fun create(): Observable<Cultures> {
                        // The first page always covers offsets 0 to pageSize - 1, so load-more
                        // begins at pageSize plus the pages already appended.
                        return service.getData(pageSize + feedOffset, pageSize, 0, 0, false)
                                .map(removeDuplicateFunc)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    }
                },
                BiConsumer { interactor: ArticleCultureInteractor, infoList: Cultures ->
                    if (infoList.feed.size > 0) {
                        feedOffset += pageSize
                        loadMore = false
                        interactor.onMoreFinal(infoList.isHasMore)
                        interactor.onMoreSuccess(infoList)
                    } else {
                        loadMore = false
                        interactor.onMoreFinal(false)
                    }
                },
                BiConsumer { interactor: ArticleCultureInteractor, throwable: Throwable? ->
                    loadMore = false
                    interactor.onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
                }
        )
    }

    /**
     * Reports the exposure URLs of every banner item and then every feed item.
     */
    private fun exposeCultures(cultures: Cultures) {
        for (entity in cultures.banner) {
            ExposeExtension.exposeUrls(entity.exposureUrl)
        }
        for (entity in cultures.feed) {
            ExposeExtension.exposeUrls(entity.exposureUrl)
        }
    }

}
