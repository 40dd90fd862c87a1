/*
 * Drives the follow-feed screen: it loads the feed from cache and network, pages through it,
 * follows or unfollows users and fetches a message count, then hands results to a FocusInteractor.
 * onCreate registers one factory and one success/failure handler pair under each request id, and
 * each public method sets the fields those factories read before calling start with that id. The
 * fields must be set before start because the factories read uid, offset, followAction and
 * followUserId when they run. Every feed response passes through attachItemTypes, which sets a
 * display type on each entry before it reaches the view.
 */
package com.dorrorel.activity.ui.bbs.focus

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.bbs.BbsService
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.data.entity.FocusListResp
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PersonalCenterMsgNumber
import com.dorrorel.data.model.PostEntity
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory

class FocusPresenter : BasePresenter<FocusInteractor>() {

    private var uid: Long = 0

    /**
     * Shared by the refresh, cache and more requests: refresh resets it to 0, and each successful
     * refresh or more adds 20. For example, refresh asks for offset 0 and leaves 20, and the next
     * more asks for 20 and leaves 40.
     */
    private var offset: Int = 0 //动态列表偏移量

    private var followUserId: Long = 0

    /**
     * Ids under which requests are registered in produce and launched with start, so each must be
     * distinct.
     */
    private val refreshRequest = 1
    private val cacheRequest = 2
    private val moreRequest = 3
    private val followRequest = 4
    private val newsRequest = 5

    // 1: feed, otherwise push user
    private var followType = 1
    // 1: follow, 2: unfollow
    private var followAction = 1

    private var bbsService: BbsService = RetrofitManager.getRetrofit().create(BbsService::class.java)

    /**
     * Every request must be registered here, before any public method calls start with its id.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupRefresh()
        setupCache()
        setupMore()
        setupFollow()
        setupNews()
    }

    /**
     * Only refresh and cache re-read the login uid, so more pages with the uid from the last
     * refresh or cache.
     */
    fun initUid() {
        uid = LoginUtil.getInstance(sGetApplicationContext()).uidLong
    }

    fun more() {
        start(moreRequest)
    }

    fun refresh() {
        // Reset before start so the refresh factory requests the first page.
        offset = 0
        initUid()
        start(refreshRequest)
    }

    fun cache() {
        initUid()
        start(cacheRequest)
    }


    fun follow(type: Int, userId: Long, followStatus: Int) {
        followType = type
        followUserId = userId
        // Statuses 0 and 2 map to action 1 (follow), and any other value maps to 2 (unfollow). For
        // example, status 1 sends action 2.
        followAction = if (followStatus == 0 || followStatus == 2) 1 else 2
        start(followRequest)
    }

    fun news() {
        start(newsRequest)
    }

    private fun setupFollow() {
        produce(followRequest,
                Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<FollowResponse>> {
                    // Reads followAction and followUserId when the request runs, so they reflect
                    // the most recent follow call.
                    convert(async(bbsService.setFollow(followAction, followUserId)))
                },
                BiConsumer<FocusInteractor, FollowResponse> { interactor, response ->
                    if (response.errorCode == 1) {
                        // Only errorCode 1 counts as success, and followType from follow() picks
                        // which callback receives the new state.
                        if (followType == 1) {
                            interactor.onFeedFollowSuccess(response.errorMsg, response.state)
                        } else {
                            interactor.onPushUserFollowSuccess(response.errorMsg, response.state)
                        }

                    } else {
                        interactor.onFollowFailure(response.errorMsg)
                    }
                },
                FollowFailureHandler())
    }


    private fun setupRefresh() {
        produce(refreshRequest,
                Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<FocusListResp>> { convert(async(bbsService.focusList(uid, offset))) },
                BiConsumer<FocusInteractor, FocusListResp> { interactor, resp ->
                    offset += 20
                    // The offset grows by 20 on every success, whatever number of entries came
                    // back.
                    interactor.onRefreshSuccess(attachItemTypes(resp))
                },
                RefreshFailureHandler())
    }

    /**
     * Passes 0 and true as extra focusList arguments and never changes the offset; failures are
     * dropped by CacheFailureIgnorer.
     */
    private fun setupCache() {
        produce(cacheRequest,
                Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<FocusListResp>> { convert(async(bbsService.focusList(uid, offset, 0, true))) },
                BiConsumer<FocusInteractor, FocusListResp> { interactor, resp -> interactor.onCacheSuccess(attachItemTypes(resp)) },
                CacheFailureIgnorer())
    }

    /**
     * Same call as the cache request but with false as the last argument, starting from the offset
     * left by earlier pages.
     */
    private fun setupMore() {
        produce(moreRequest,
                Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<FocusListResp>> { convert(async(bbsService.focusList(uid, offset, 0, false))) },
                BiConsumer<FocusInteractor, FocusListResp> { interactor, resp ->
                    offset += 20
                    interactor.onMoreSuccess(attachItemTypes(resp))
                },
                MoreFailureHandler())
    }

    private fun setupNews() {
        produce(newsRequest,
                Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<PersonalCenterMsgNumber>> { convert(async(bbsService.refreshMsgNum())) },
                NewsSuccessHandler(),
                NewsFailureIgnorer())
    }

    private class NewsSuccessHandler : BiConsumer<FocusInteractor, PersonalCenterMsgNumber> {
        override fun accept(interactor: FocusInteractor, number: PersonalCenterMsgNumber) {
            interactor.onNewsSuccess(number)
        }
    }


    private class RefreshFailureHandler : BiConsumer<FocusInteractor, Throwable> {
        override fun accept(interactor: FocusInteractor, e: Throwable) {
            // The throwable is ignored and the view always gets the generic network-error string.
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    private class CacheFailureIgnorer : BiConsumer<FocusInteractor, Throwable> {
        override fun accept(interactor: FocusInteractor, e: Throwable) {

        }
    }

    private class MoreFailureHandler : BiConsumer<FocusInteractor, Throwable> {
        override fun accept(interactor: FocusInteractor, e: Throwable) {
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }


    private class FollowFailureHandler : BiConsumer<FocusInteractor, Throwable> {
        override fun accept(interactor: FocusInteractor, e: Throwable) {
            // Uses a different string resource from the refresh and more failure handlers.
            interactor.onFollowFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
        }
    }


    private class NewsFailureIgnorer : BiConsumer<FocusInteractor, Throwable> {
        override fun accept(interactor: FocusInteractor, e: Throwable) {

        }
    }

    /**
     * Changes the entries in place and returns the same response, and a null list leaves it
     * untouched. Promoted and ad entries get negative types and ordinary entries get positive
     * ones. For example, an ad with three images and type other than 4 becomes -3, and an ordinary
     * post with one small image becomes 15.
     */
    private fun attachItemTypes(resp: FocusListResp): FocusListResp {
        resp.list?.forEach {
            // Checked before isAd, so an entry that is both gets -2.
            if (it.isOperating) {
                it.itemType = -2
            } else if (it.isAd) {
                when {
                    it.type == 4 -> it.itemType = -4
                    it.imageUrlList != null && it.imageUrlList!!.size == 3 -> it.itemType = -3
                    it.isBigPic -> it.itemType = -1
                    else -> it.itemType = -2
                }
            } else {
                // A PostEntity with special 9 gets 13 whatever its images are.
                if (it is PostEntity && it.special == 9) {
                    it.itemType = 13
                } else {
                    when {
                        // Together with the size 1 and greater-than-1 branches, this covers every
                        // image count, so every ordinary entry gets a type.
                        it.imageUrlList.isNullOrEmpty() -> //没有图片
                            it.itemType = 14
                        it.imageUrlList?.size == 1 -> { //一张图片
                            if (it.isBigPic) {
                                it.itemType = 17
                            } else {
                                it.itemType = 15
                            }
                        }
                        (it.imageUrlList?.size ?: 0) > 1 -> //大于1张图片
                            it.itemType = 16
                    }
                }
            }
        }

        return resp
    }


}
