/*
 * Loads a category's square feed page by page and sends follow or unfollow requests. It also pages
 * through a list of pushed users. onCreate registers five requests, each keyed by an action id.
 * The public methods first store parameters in fields, then start the matching id, so each request
 * factory reads categoryId, page, followAction, followUserId or irUserOffset at the moment it
 * runs. Refresh and more results pass through one shared dedup function, whose memory only refresh
 * clears; cached results skip it. Successful feed results advance page, go through handleFeedList,
 * and are handed to the view.
 */
package com.dorrorel.activity.ui.bbs.square.pagefragment

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.bbs.BbsService
import com.dorrorel.activity.ui.bbs.square.entity.SquareListResp
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.utils.attentionTracker
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PushUsersResp
import com.dorrorel.data.util.duplicate.RemoveDuplicateUtil
import com.dorrorel.holder.utils.convertPostType
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory

class SquarePagePresenter : BasePresenter<SquarePageInteractor>() {
    /**
     * Stays 0 until initBundle sees a bundle; a bundle without the key also gives 0.
     */
    var categoryId = 0L
        private set
    /**
     * Next page to request: a refresh or cache success sets it to 2, and each more success adds 1,
     * so refresh then two mores request pages 1, 2 and 3.
     */
    private var page = 1
    /**
     * These ids must stay distinct, since each keys one registered request.
     */
    private val refreshAction = 1
    private val cacheAction = 2
    private val moreAction = 3
    private val followRequest = 4
    private val refreshIrUserAction = 5

    /**
     * Only picks which view callback a successful follow reaches; the request itself does not use
     * it.
     */
    private var followType = FOLLOW_TYPE_FEED // 1: Feed, 2: PushUser

    var followUserId = 0L
        private set
    /**
     * Sent to setFollow as 1 or 2, derived from the status passed to follow.
     */
    private var followAction = 1

    /**
     * Grows by pageSize after each successful push-user refresh and is never reset here, giving
     * offsets 0, 10, 20.
     */
    private var irUserOffset = 0
    private val pageSize = 10

    private var bbsService: BbsService = RetrofitManager.retrofit
            .create(BbsService::class.java)

    /**
     * Every action id must be registered here before start is called with it.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceRefresh()
        produceCache()
        produceMore()
        produceFollow()
        produceRefreshIrUser()
    }

    fun initBundle(bundle: Bundle?) {
        bundle?.let {
            categoryId = it.getLong("categoryId")
        }
    }

    fun more() {
        start(moreAction)
    }

    /**
     * page is reset before start because the factory reads it when it runs; clearing dedup lets
     * items seen earlier show again.
     */
    fun refresh() {
        page = 1
        dedupFunc.resetDedup()
        start(refreshAction)
    }

    fun cache() {
        start(cacheAction)
    }

    fun follow(type: Int, userId: Long, followStatus: Int) {
        this.followType = type
        this.followUserId = userId
        // Status 0 or 2 maps to action 1 and any other status to 2, so a status of 1 sends action
        // 2.
        this.followAction = if (followStatus == 0 || followStatus == 2) 1 else 2
        start(followRequest)
    }

    fun refreshIrUser() {
        start(refreshIrUserAction)
    }

    private fun produceRefresh() {
        produce<SquareListResp>(refreshAction, Strategy.DELIVER_ONLY_ONCE, Factory {
            bbsService.squareList(categoryId, page)
                    .map(dedupFunc).async()
        }, BiConsumer { view: SquarePageInteractor, resp: SquareListResp ->
            page = 2
            view.onRefreshSuccess(handleFeedList(resp))
        }, BiConsumer { view: SquarePageInteractor, error: Throwable ->
            view.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })
    }

    private fun produceCache() {
        produce<SquareListResp>(cacheAction, Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // Cached results skip dedupFunc, so they are not remembered when later pages
                    // are filtered.
                    bbsService.squareList(categoryId, page, cache = true)
                            .convert<SquareListResp>()
                            .async()
                }, BiConsumer { view: SquarePageInteractor, resp: SquareListResp ->
            page = 2
            view.onCacheSuccess(handleFeedList(resp))
        }, CacheErrorHandler)
    }

    /**
     * Cache failures are dropped, so the screen keeps whatever it already shows.
     */
    object CacheErrorHandler : BiConsumer<SquarePageInteractor, Throwable> {
        override fun accept(view: SquarePageInteractor, error: Throwable) {
            // no ui effect
        }
    }

    private fun produceMore() {
        produce<SquareListResp>(moreAction, Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // A failed more is reported through onRefreshFailure, with the same message a
                    // failed refresh uses.
                    bbsService.squareList(categoryId, page, cache = false)
                            .map<SquareListResp>(dedupFunc)
                            .async()
                }, BiConsumer { view: SquarePageInteractor, resp: SquareListResp ->
            page++
            view.onMoreSuccess(handleFeedList(resp))
        }, BiConsumer { view: SquarePageInteractor, error: Throwable ->
            view.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })
    }

    private fun produceFollow() {
        produce<FollowResponse>(followRequest, Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    bbsService.setFollow(followAction, followUserId).async().convert<FollowResponse>()
                }, BiConsumer { view: SquarePageInteractor, response: FollowResponse ->
            if (1 == response.errorCode) {
                // Both branches track the same state and differ only in the view callback.
                if (FOLLOW_TYPE_FEED == followType) {
                    attentionTracker(response.state, followUserId.toString())
                    view.onFeedFollowSuccess(response.errorMsg, response.state)
                } else {
                    attentionTracker(response.state, followUserId.toString())
                    view.onPushUserFollowSuccess(response.errorMsg, response.state)
                }
            } else {
                view.onFollowFailure(response.errorMsg)
            }
        }, FollowErrorHandler
        )
    }

    private fun produceRefreshIrUser() {
        produce<PushUsersResp>(refreshIrUserAction, Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // Unwraps the result with ResultFunc, fetches on the io scheduler and delivers
                    // on the main thread.
                    bbsService.refreshPushUser(irUserOffset, pageSize)
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }, BiConsumer { view: SquarePageInteractor, response: PushUsersResp? ->
            irUserOffset += pageSize
            // The offset above has already advanced, even when the response is null and the view
            // is not called.
            if (response != null) view.refreshIrUserSuccess(response)
        }, RefreshIrUserErrorHandler)
    }

    /**
     * page is the next page that more will request.
     */
    fun setPage(page: Int = 1) {
        this.page = page
    }

    /**
     * Refresh and more share this one instance, so its memory carries across pages until refresh
     * resets it.
     */
    private val dedupFunc = DuplicateRemovingFunc()

    /**
     * Converts post types in the list in place and returns the same response object.
     */
    fun handleFeedList(data: SquareListResp): SquareListResp {
        convertPostType(data.list)
        return data
    }

    /**
     * Filters each network page against items kept by dedupUtil until resetDedup clears them.
     */
    private class DuplicateRemovingFunc : ResultFunc<SquareListResp>() {
        private val dedupUtil = RemoveDuplicateUtil()
        override fun process(t: SquareListResp): SquareListResp {
            return removeDuplicates(t)
        }

        fun removeDuplicates(t: SquareListResp): SquareListResp {
            dedupUtil.removeDuplicateObjects(t.list)
            return t
        }

        fun resetDedup() {
            dedupUtil.reset()
        }
    }

    private object FollowErrorHandler : BiConsumer<SquarePageInteractor, Throwable> {
        override fun accept(view: SquarePageInteractor, error: Throwable) {
            // Uses a different string resource from the feed failure message.
            view.onFollowFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
        }
    }

    private object RefreshIrUserErrorHandler : BiConsumer<SquarePageInteractor, Throwable> {
        override fun accept(view: SquarePageInteractor, error: Throwable) {
            // Unlike the follow failure, this callback carries no message.
            view.refreshIrUserFailure()
        }
    }
}
