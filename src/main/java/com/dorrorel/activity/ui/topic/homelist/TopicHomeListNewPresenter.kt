/*
 * Drives a topic home feed screen: four request pipelines (cache, refresh, load more, follow) are
 * registered in onCreate and started by id from the public methods, each fetching through the
 * Retrofit topic service on an IO thread and delivering to the view on the main thread. Refresh
 * and load more share a page counter and a duplicate filter, so load() resets both before page 1
 * is fetched and each success advances the page. Topic id and type must be set before any load,
 * since the request factories read those fields when they run.
 */
package com.dorrorel.activity.ui.topic.homelist

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.topic.TopicService
import com.dorrorel.activity.ui.topic.homelist.entity.TopicHomeListResp
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.utils.attentionTracker
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.util.duplicate.RemoveDuplicateUtil
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit

class TopicHomeListNewPresenter : BasePresenter<TopicHomeListNewInteractor>() {

    private var topicId: Int = 0
    private val refreshId: Int = -1//刷新
    private val cacheId: Int = -2//缓存
    private val loadMoreId: Int = -3//加载更多
    private val followId: Int = -4
    /**
     * The configuration entry must hold a Retrofit instance, otherwise the cast fails when the
     * presenter is constructed.
     */
    private val topicService = (sGetConfiguration("retrofit") as Retrofit).create(TopicService::class.java)
    private var limit = 20
    /**
     * Next page to request; only successful refresh or load-more deliveries advance it, so a
     * failed load more retries the same page.
     */
    private var page = 1
    private var cacheSucceeded = false
    private var type = 1
    private var followAction = 0
    private var uid: Long = 0
    /**
     * One filter instance is shared by refresh and load more so items already delivered are
     * dropped from later pages.
     */
    private val removeDuplicateFunc = RemoveDuplicateFunc()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Each producer must be registered here before its id is passed to start.
        setupCache()
        setupRefresh()
        setupFollow()
        setupLoadMore()
    }

    private fun setupLoadMore() {
        produce(loadMoreId, Strategy.DELIVER_ONLY_ONCE, Factory {
            // Reads page when the request runs: after load() delivers page 1 the counter is 2, so
            // the first next() asks for page 2 and its success moves the counter to 3.
            topicService.getHomeTopiclist(topicId, type, page, limit, false)
                    .map(removeDuplicateFunc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { s, t ->
            page++
            s.onMoreSuccess(markItemTypes(t.list), t.hasMore())
        },
                MoreErrorConsumer.instance)
    }

    private fun setupFollow() {
        produce(followId, Strategy.DELIVER_ONLY_ONCE, Factory {
            topicService.setFollow(followAction, uid)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { s, t ->
            attentionTracker(t.state, uid.toString())
            s.onFollowSuccess(t.errorMsg,t.state)
        }, FollowErrorConsumer.instance)
    }

    private fun setupCache() {
        produce(cacheId, Strategy.DELIVER_ONLY_ONCE, Factory {
            // Differs from the refresh request only in the last flag and in skipping the duplicate
            // filter, so cached items are never passed to it.
            topicService.getHomeTopiclist(topicId, type, page, limit, true)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { s, t ->
            cacheSucceeded = true
            // Unlike refresh, a cache delivery leaves the page counter unchanged.
            s.renderListData(markItemTypes(t.list), t.hasMore())
            s.renderHeaderData(t.themeInfo, t.count)
        })
    }

    private fun setupRefresh() {
        produce(refreshId, Strategy.DELIVER_ONLY_ONCE, Factory {
            topicService.getHomeTopiclist(topicId, type, page, limit, false)
                    .map(removeDuplicateFunc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { s, t ->
            page += 1
            s.renderListData(markItemTypes(t.list), t.hasMore())
            s.renderHeaderData(t.themeInfo, t.count)
        }, RefreshErrorConsumer.instance)
    }

    /**
     * Sets each item's type in place and returns the same list, or null for a null list. Checks
     * run in order and the first match wins: an item with special 9 and three images gets 13, one
     * with no images gets 14, one image gives 17 if isBigPic else 15, and more than one image
     * gives 16.
     */
    private fun markItemTypes(list: List<PostEntity>?): List<PostEntity>? {
        list?.forEach {
            when {
                it.special == 9 -> it.setItemType(13)
                it.imageUrlList.isNullOrEmpty() -> it.setItemType(14)
                it.imageUrlList?.size == 1 -> if (it.isBigPic) {
                    //大图模式
                    it.setItemType(17)
                } else it.setItemType(15)
                (it.imageUrlList?.size ?: 0) > 1 -> it.setItemType(16)
                else -> it
            }

        }
        return list
    }

    fun setDataFromForIntent(topicId: Int, type: Int) {
        this.topicId = topicId
        this.type = type
    }

    fun loadCache() {
        page = 1
        start(cacheId)
    }

    fun load() {
        // Clearing the filter first lets page 1 show items that were filtered out as duplicates in
        // an earlier paging run.
        removeDuplicateFunc.reset()
        page = 1
        start(refreshId)
    }

    fun next() {
        // Neither page nor filter is reset here, so this relies on an earlier load() having set
        // them up.
        start(loadMoreId)
    }

    fun isCachesucceed(): Boolean {
        return cacheSucceeded
    }

    fun follow(uid: Long, followStatus: Int) {
        this.uid = uid
        // pick the follow action from the current follow status
        this.followAction = if (followStatus == 0 || followStatus == 2) (1) else (2)
        start(followId)
    }

    fun getId(): Int {
        return topicId
    }

    private class RemoveDuplicateFunc : ResultFunc<TopicHomeListResp>() {

        private val dedupeUtil = RemoveDuplicateUtil()

        /**
         * Overrides the ResultFunc hook; the same response object is returned, so any removal
         * happens in t.list itself.
         */
        override fun process(t: TopicHomeListResp): TopicHomeListResp {
            return removeDuplicates(t)
        }

        fun removeDuplicates(t: TopicHomeListResp): TopicHomeListResp {
            dedupeUtil.removeDuplicateObjects(t.list)
            return t
        }

        fun reset() {
            // Called from load() so a new refresh does not filter against items from the previous
            // paging run.
            dedupeUtil.reset()
        }
    }

    private class RefreshErrorConsumer : BiConsumer<TopicHomeListNewInteractor, Throwable> {

        companion object {
            /**
             * Lazily created without synchronization and held in the companion, so one consumer
             * object serves every presenter.
             */
            val instance by lazy(mode = LazyThreadSafetyMode.NONE) { RefreshErrorConsumer() }
        }

        /**
         * The throwable is ignored; the view always gets the same network-error text from
         * resources.
         */
        override fun accept(t1: TopicHomeListNewInteractor, t2: Throwable) {
            notifyRefreshFailed(t1, t2)
        }

        private fun notifyRefreshFailed(interactor: TopicHomeListNewInteractor, throwable: Throwable) {
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        }

    }

    private class MoreErrorConsumer : BiConsumer<TopicHomeListNewInteractor, Throwable> {

        companion object {
            val instance by lazy(mode = LazyThreadSafetyMode.NONE) { MoreErrorConsumer() }
        }

        /**
         * As with refresh, the error detail is dropped and fixed network-error text is passed on;
         * page stays unchanged, so the next call retries it.
         */
        override fun accept(t1: TopicHomeListNewInteractor, t2: Throwable) {
            notifyMoreFailed(t1, t2)
        }

        private fun notifyMoreFailed(interactor: TopicHomeListNewInteractor, t2: Throwable) {
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        }

    }

    private class FollowErrorConsumer : BiConsumer<TopicHomeListNewInteractor, Throwable> {

        companion object {
            val instance by lazy(mode = LazyThreadSafetyMode.NONE) { FollowErrorConsumer() }
        }

        /**
         * Follow errors use a different network-error string resource than the list errors.
         */
        override fun accept(t1: TopicHomeListNewInteractor, t2: Throwable) {
            notifyFollowFailed(t1, t2)
        }

        private fun notifyFollowFailed(interactor: TopicHomeListNewInteractor, throwable: Throwable) {
            interactor.onFollowFailed(sGetApplicationContext().getString(R.string.basicui_text_net_error))
        }

    }
}
