/*
 * Loads pages of posts filtered by category and pages of user entries, and sends follow or
 * unfollow requests, all through five request ids registered with the base presenter's produce.
 * Public methods store their inputs in fields and then call start with an id. The registered
 * factories read those fields when they build the service call, so the fields must be set before
 * start. Success callbacks advance the paging offsets and pass results to the
 * FilteredPostInteractor on the main thread. Refresh and more both map results through one shared
 * dedupFunc, which load resets.
 */
package com.dorrorel.activity.ui.articles.presenter

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.interactor.FilteredPostInteractor
import com.dorrorel.activity.ui.articles.service.FilteredPostService
import com.dorrorel.activity.ui.user.Event.FollowEvent
import com.dorrorel.activity.ui.xbb.viewholder.CommunityIrUserItemHolder
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.data.entity.FilterPosts
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PostIrUserEntities
import com.dorrorel.data.util.RemoveDuplicateResultFunc
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import retrofit2.Retrofit

class FilteredPostPresenter : BasePresenter<FilteredPostInteractor>() {
    /**
     * Start position for post requests: set to 0 by loadCache and load, then raised by pageSize
     * after each refresh or more success, giving 0, 20, 40 and so on.
     */
    private var offset = 0
    private var irUserOffset = 0
    /**
     * Set to true in more and cleared in both the success and the failure callback of moreRequest;
     * isLoadMore exposes it.
     */
    private var loadingMore = false
    private var initialized = false
    private var uid = 0L
    /**
     * Only the latest setFollow call's holder, list and position are kept, and they are handed
     * back in the follow callbacks; a second call before the first finishes overwrites them.
     */
    private var itemHolder: CommunityIrUserItemHolder? = null
    private var recyclerView: RecyclerView? = null
    private var position = 0
    private var categoryId = 0
    private val postService: FilteredPostService = (sGetConfiguration("retrofit") as Retrofit)
            .create(FilteredPostService::class.java)
    private val dedupFunc: RemoveDuplicateResultFunc<FilterPosts> = RemoveDuplicateResultFunc()

    /**
     * Sent to setFollow on the service as is: FOLLOW (1) or UNFOLLOW (2).
     */
    private var followAction = FOLLOW

    /**
     * These ids must stay distinct, because produce, start and stop all select a request by them.
     */
    private val cacheRequest = 1
    private val refreshRequest = 2
    private val moreRequest = 3
    private val irUserRequest = 4
    private val followRequest = 5

    private val pageSize = 20
    private val irUserPageSize = 10

    companion object {
        private const val FOLLOW = 1
        private const val UNFOLLOW = 2
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Runs in onCreate so that every id is registered before any public method calls start.
        registerProducers()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelRequest()
    }

    fun cancelRequest() {
        stop(cacheRequest)
        stop(refreshRequest)
        stop(moreRequest)
        stop(irUserRequest)
        stop(followRequest)
    }

    fun isLoadMore(): Boolean = loadingMore

    /**
     * Resets only offset and categoryId; irUserOffset and the dedup state are left unchanged.
     */
    fun loadCache(categoryId: Int) {
        this.categoryId = categoryId
        offset = 0
        // 开启缓存请求
        start(cacheRequest)
    }

    fun load(view: FilteredPostInteractor, categoryId: Int) {
        // 回调开始刷新
        view.onRefreshStart()
        this.categoryId = categoryId
        offset = 0
        irUserOffset = 0
        // 必须在请求之前调用（清理去重结果集缓存）
        dedupFunc.reset()
        // 开启刷新请求
        start(refreshRequest)
    }

    /**
     * Uses the current offset, so after one successful refresh the first more call requests offset
     * 20.
     */
    fun more() {
        // 设置已加载更多
        loadingMore = true
        // 开启加载更多请求
        start(moreRequest)
    }

    /**
     * Pages onward from irUserOffset; only load resets it to 0.
     */
    fun refreshIrUser() {
        start(irUserRequest)
    }

    /**
     * For example, setFollow(false, 42L, holder, rv, 3) stores UNFOLLOW and uid 42, then starts
     * the follow request.
     */
    fun setFollow(follow: Boolean, uid: Long, itemHolder: CommunityIrUserItemHolder, rv: RecyclerView, position: Int) {
        followAction = if (follow) FOLLOW else UNFOLLOW
        this.uid = uid
        this.itemHolder = itemHolder
        this.recyclerView = rv
        this.position = position
        start(followRequest)
    }

    fun isInit(): Boolean {
        return initialized
    }

    fun setInit(init: Boolean) {
        initialized = init
    }

    private fun registerProducers() {
        /**
         * Cache
         */
        produce(cacheRequest, Strategy.DELIVER_ONLY_ONCE, {
            // Differs from the refresh request in the extra true argument and in mapping through
            // ResultFunc rather than dedupFunc; its failures are ignored.
            postService.getFilteredPost(offset, pageSize, categoryId, true)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, posts ->
            posts?.let { interactor.onCacheSuccess(posts) }
        }, BiConsumer { _, _ -> })

        /**
         * Refresh
         */
        produce(refreshRequest, Strategy.DELIVER_ONLY_ONCE, {
            postService.getFilteredPost(offset, pageSize, categoryId)
                    .map(dedupFunc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, posts ->
            offset += pageSize
            // The offset has already been advanced before this check, so a null result still moves
            // paging forward by 20.
            posts?.let {
                // Only a non-null refresh result marks the presenter as initialized.
                initialized = true
                interactor.onRefreshSuccess(posts, posts.hasMore())
            }
        }, BiConsumer { interactor, throwable -> interactor.onRefreshFailure(throwable.message ?: "") })


        /**
         * More
         */
        produce(moreRequest, Strategy.DELIVER_ONLY_ONCE, {
            postService.getFilteredPost(offset, pageSize, categoryId)
                    .map(dedupFunc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, posts ->
            offset += pageSize
            loadingMore = false
            posts?.let { interactor.onMoreSuccess(posts, posts.hasMore()) }
        }, BiConsumer { interactor, _ ->
            loadingMore = false
            // Shows a fixed network-error string from resources, not the throwable's message.
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })


        /**
         * IrUser
         */
        produce(irUserRequest, Strategy.DELIVER_ONLY_ONCE, {
            postService.refreshIrUser(irUserOffset, irUserPageSize)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, entities ->
            irUserOffset += irUserPageSize
            // The offset grows by 10 on every success, even when entities is null.
            entities?.let { interactor.refreshIrUserSuccess(entities) }
        }, BiConsumer { interactor, _ ->
            interactor.refreshIrUserFailure()
        })

        /**
         * Follow
         */
        produce(followRequest, Strategy.DELIVER_ONLY_ONCE, {
            postService.setFollow(followAction, uid)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, followResponse ->
            followResponse?.apply {
                // The event is posted on the default EventBus before the interactor hears of the
                // result.
                EventBus.getDefault().post(FollowEvent.FollowChangedEvent(uid, state))
                // Inside apply, this is the FollowResponse, which is passed along with the stored
                // holder, list and position.
                interactor.followSuccess(uid, this, itemHolder, recyclerView, position)
            }
        }, BiConsumer { interactor, _ ->
            interactor.followFailure(uid, itemHolder, sGetApplicationContext().getString(R.string.text_net_error))
        })
    }
}
