/*
 * Loads pages of article posts for a category and sends follow requests, delivering the results to
 * an ArticlePostInteractor view. onCreate registers four restartable requests by id, and
 * loadCache, load, more and follow start them. Each factory reads categoryId, page and the follow
 * fields at the moment its request starts. page holds the next page to fetch: load resets it to 1,
 * and each successful refresh or load-more adds one. Failures of refresh, more and follow report a
 * fixed network-error string, while cache failures are dropped.
 */
package com.dorrorel.activity.ui.articles.post.presenter

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.post.data.ArticlePostListEntity
import com.dorrorel.activity.ui.articles.post.interactor.ArticlePostInteractor
import com.dorrorel.activity.ui.bbs.BbsService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.holder.utils.convertPostType
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import nucleus5.presenter.Factory

class ArticleAllPostPresenter : BasePresenter<ArticlePostInteractor<ArticlePostListEntity>>() {
    private val bbsService: BbsService = RetrofitManager.getRetrofit().create(BbsService::class.java)

    /**
     * These ids tie each start and stop call to a producer registered in registerProducers.
     */
    private val cacheRequestId = -1
    private val refreshRequestId = -2
    private val moreRequestId = -3
    private val followRequestId = -4

    /**
     * Next page to request; a refresh at page 1 that succeeds sets it to 2, so the next more()
     * call fetches page 2.
     */
    private var page = 1
    /**
     * Set only when a cache response arrives.
     */
    var isCacheSuccess: Boolean = false
    /**
     * True from the more() call until its response or error is delivered.
     */
    var isLoadMore: Boolean = false
    private var followUserId: Long = 0
    private var followType: Int = 1
    private var followAction: Int = 1
    var categoryId: Int = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Producers must be registered before any start call uses their ids.
        registerProducers()
    }

    fun loadCache() {
        start(cacheRequestId)
    }

    fun load() {
        // Resets paging so the refresh fetches the first page.
        page = 1
        start(refreshRequestId)
    }

    fun more() {
        isLoadMore = true
        start(moreRequestId)
    }

    /**
     * Stops only the refresh and load-more requests; cache and follow requests keep running.
     */
    fun cancelAllRequest() {
        stop(refreshRequestId)
        stop(moreRequestId)
    }

    fun follow(type: Int, userId: Long, followStatus: Int) {
        followType = type
        followUserId = userId
        // Maps status 0 or 2 to action 1 and any other status to action 2; e.g. status 1 sends
        // action 2.
        followAction = if (followStatus == 0 || followStatus == 2) 1 else 2
        start(followRequestId)
    }

    /**
     * Takes effect on the next request started, since the factories read categoryId when they
     * create the request.
     */
    fun setCid(id: Int) {
        categoryId = id
    }

    private fun registerProducers() {
        produce(cacheRequestId, object : Factory<Observable<ArticlePostListEntity>> {
            override fun create(): Observable<ArticlePostListEntity> {
                return bbsService.getPostList(categoryId, page = page, cache = true)
                        .async()
                        .convert()
            }
        }, BiConsumer { interactor, articlePostListEntity ->
            if (articlePostListEntity != null) {
                isCacheSuccess = true
                interactor.onCacheSuccess(convertPostTypes(articlePostListEntity))
            }
        }, EmptyErrorConsumer())

        produce(refreshRequestId, object : Factory<Observable<ArticlePostListEntity>> {
            override fun create(): Observable<ArticlePostListEntity> {
                return bbsService.getPostList(categoryId, page = page, cache = false)
                        .async()
                        .convert()
            }
        }, BiConsumer { interactor, articlePostListEntity ->
            if (articlePostListEntity != null) {
                page += 1
                // Ends the cache request once fresh data arrives, so a cache result is no longer
                // delivered after it.
                stop(cacheRequestId)
                interactor.onRefreshSuccess(convertPostTypes(articlePostListEntity), articlePostListEntity.hasMore)
            }
        }, RefreshFailureConsumer())

        produce(moreRequestId, object : Factory<Observable<ArticlePostListEntity>> {
            override fun create(): Observable<ArticlePostListEntity> {
                return bbsService.getPostList(categoryId, page = page, cache = false)
                        .async()
                        .convert()
            }
        }, BiConsumer { interactor, articlePostListEntity ->
            isLoadMore = false
            // isLoadMore is cleared above even when the response is null, so a null body does not
            // leave it set.
            if (articlePostListEntity != null) {
                page += 1
                interactor.onMoreSuccess(convertPostTypes(articlePostListEntity), articlePostListEntity.hasMore)
            }
        }, BiConsumer { interactor, throwable ->
            isLoadMore = false
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
        })

        // Uses Strategy.DELIVER_ONLY_ONCE, while the other three producers use the default of
        // produce.
        produce(followRequestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<FollowResponse>> {
            override fun create(): Observable<FollowResponse> {
                return bbsService.setFollow(followAction, followUserId)
                        .async()
                        .convert()
            }
        }, FollowSuccessConsumer(), FollowFailureConsumer())
    }

    /**
     * Rewrites the types of entity.items in place through convertPostType and returns the same
     * entity.
     */
    private fun convertPostTypes(entity: ArticlePostListEntity): ArticlePostListEntity {
        convertPostType(entity.items)
        return entity
    }
}
