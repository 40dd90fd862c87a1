/*
 * Drives an article feed of self-media content: public entry points set paging or follow state,
 * then start one of seven numbered actions whose producers, registered in onCreate, call
 * SelfMediaService and pass results to an ArticleSelfMediaInteractor. When logged in, refresh and
 * cache loading first run a user check that stores its status and message in two file-level
 * variables, then go on to the feed request whether the check succeeds or fails. Each feed
 * response passes through a DataProcessor, which stamps it with those stored values and removes
 * duplicate items. Paging state changes only in success callbacks.
 */
package com.dorrorel.comp.self.media.presenter

import android.os.Bundle
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.data.SelfMediaData
import com.dorrorel.comp.self.media.data.SelfMediaUserCheck
import com.dorrorel.comp.self.media.data.SelfMediaUserCheckStatus
import com.dorrorel.comp.self.media.interactor.ArticleSelfMediaInteractor
import com.dorrorel.comp.self.media.service.SelfMediaService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.utils.attentionTracker
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.util.duplicate.RemoveDuplicateUtil
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor
import io.reactivex.functions.BiConsumer
import retrofit2.Retrofit

/**
 * These are file-level, not per-instance, so every presenter instance in the process shares them;
 * DataProcessor reads them directly, and only the user-check success callbacks write them.
 */
private var userCheckStatus = SelfMediaUserCheckStatus.UNKONW.status
private var defaultText = ""

class ArticleSelfMediaPresenter : BasePresenter<ArticleSelfMediaInteractor<SelfMediaData>>() {

    /**
     * Offset sent by more(); refresh() sets it to 0 and each successful refresh or more adds
     * pageSize, e.g. refresh success gives 10, the next more requests 10 and then sets 20.
     */
    private var offset = 0
    /**
     * lastPutTime and lastId form a cursor taken from the last entry of the latest page's
     * mediaList; an empty list leaves them unchanged, and refresh() does not clear them.
     */
    private var lastPutTime = 0
    private var lastId = 0
    /**
     * Sent only by the refresh request; it rises by one on each successful refresh and nothing
     * here resets it, so successive refreshes send 1, 2, 3.
     */
    private var pageNumber = 1

    // 1 = follow, 2 = cancel follow
    private var followStatus = 1
    /**
     * Set by follow() before the follow action starts, because the producer reads it and
     * followStatus when the request is built; readable from outside, writable only here.
     */
    var followUserId: Long = 0
        private set
    /**
     * Becomes true after the first successful refresh; it can also be set with setInit and read
     * with init().
     */
    private var initialized = false

    private var loginOrSwitch = false

    private val dataProcessor = DataProcessor()

    /**
     * Action ids run from 1 to 7; each is bound to one producer in registerProducers and passed to
     * start().
     */
    private val cacheAction = 1
    private val refreshAction = cacheAction + 1
    private val moreAction = refreshAction + 1
    private val refreshUserCheckAction = moreAction + 1
    private val followAction = refreshUserCheckAction + 1
    private val userCheckAction = followAction + 1
    private val cacheUserCheckAction = userCheckAction + 1
    private val pageSize = 10

    /**
     * Looked up from configuration at construction; the cast throws if the "retrofit" entry is not
     * a Retrofit.
     */
    private val service = (sGetConfiguration("retrofit") as Retrofit).create(SelfMediaService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Every start(...) call below relies on this registration having run first.
        registerProducers()
    }

    fun init(): Boolean {
        return initialized
    }

    fun setLoginOrSwitch(loginOrSwitch: Boolean) {
        this.loginOrSwitch = loginOrSwitch
    }

    fun setInit(init: Boolean) {
        initialized = init
    }

    fun startRefresh(interactor: LoadMoreInteractor<SelfMediaData>) {
        interactor.onRefreshStart()
        // The user-check callbacks call refresh() on both success and failure, so the feed still
        // loads when the check fails.
        if (LoginUtil.getInstance().checkLogin()) {
            start(refreshUserCheckAction)
        } else {
            refresh()
        }
    }

    fun articleSelfMediaInit() {
        // Same two-step path as startRefresh, ending in loadCache() instead of refresh(); no
        // interactor start hook is called here.
        if (LoginUtil.getInstance().checkLogin()) {
            start(cacheUserCheckAction)
        } else {
            loadCache()
        }
    }

    fun loadCache() = start(cacheAction)

    fun refresh() {
        offset = 0
        // Clears the duplicate-tracking state that dataProcessor keeps across refresh and more
        // responses.
        dataProcessor.resetDuplicates()
        start(refreshAction)
    }

    fun more(interactor: LoadMoreInteractor<SelfMediaData>) {
        interactor.onMoreStart()
        start(moreAction)
    }

    fun follow(userId: Long, followStatus: Int) {
        followUserId = userId
        // Maps the current state to the request value: 0 or 2 gives 1 (follow), anything else
        // gives 2 (cancel); e.g. 1 becomes 2.
        this.followStatus = if (followStatus == 0 || followStatus == 2) {
            1
        } else {
            2
        }
        start(followAction)
    }

    fun userCheckOnly() {
        start(userCheckAction)
    }

    private fun registerProducers() {
        // Status and message are stored before refresh() runs, so DataProcessor stamps the first
        // page with the new values.
        produce(refreshUserCheckAction, Strategy.DELIVER_ONLY_ONCE, {
            service.selfMediaUserCheck()
                    .async()
                    .convert()
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, SelfMediaUserCheck> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, selfMediaUserCheck: SelfMediaUserCheck) {
                userCheckStatus = selfMediaUserCheck.status
                defaultText = selfMediaUserCheck.msg
                refresh()
            }
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, Throwable> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, throwable: Throwable) {
                refresh()
            }
        })

        // Same check as the one above, but it continues with loadCache().
        produce(cacheUserCheckAction, Strategy.DELIVER_ONLY_ONCE, {
            service.selfMediaUserCheck()
                    .async()
                    .convert()
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, SelfMediaUserCheck> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, selfMediaUserCheck: SelfMediaUserCheck) {
                userCheckStatus = selfMediaUserCheck.status
                defaultText = selfMediaUserCheck.msg
                loadCache()
            }
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, Throwable> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, throwable: Throwable) {
                loadCache()
            }
        })

        // Uses a fresh DataProcessor rather than dataProcessor, so cached pages do not touch the
        // duplicate state shared by refresh and more; the request sends zero paging values and
        // true as its last argument.
        produce(cacheAction, Strategy.DELIVER_ONLY_ONCE, {
            service.articleSelfMedia(0, pageSize, 0, 0, 0, true)
                    .async()
                    .map(DataProcessor())
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, SelfMediaData> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, selfMediaData: SelfMediaData) {
                interactor.onCacheSuccess(selfMediaData)
            }
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, Throwable> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, throwable: Throwable) {
                // do nothing
            }
        })

        produce(refreshAction, Strategy.DELIVER_ONLY_ONCE, {
            // pageNumber is read when the producer runs; offset, time and id are sent as 0.
            service.articleSelfMedia(0, pageSize, 0, 0, pageNumber, false)
                    .async()
                    .map(dataProcessor)
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, SelfMediaData> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, data: SelfMediaData) {
                initialized = true
                // Because refresh() reset offset to 0, it is now pageSize, so the next more() asks
                // for the following page; hasMore of 1 tells the interactor more pages exist.
                offset += pageSize
                pageNumber += 1
                interactor.onRefreshSuccess(data, data.hasMore == 1)
                // The cursor updates after the interactor is notified and only for a non-empty
                // mediaList; duplicate removal works on items, a separate list.
                if (data.mediaList.size > 0) {
                    lastPutTime = data.mediaList[data.mediaList.size - 1].putTimeInt
                    lastId = data.mediaList[data.mediaList.size - 1].id.toInt()
                }
            }
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, Throwable> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, throwable: Throwable) {
                interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
            }
        })

        produce(moreAction, Strategy.DELIVER_ONLY_ONCE, {
            // more() continues from offset and the last item's put time and id, and sends 0 as the
            // page number.
            service.articleSelfMedia(offset, pageSize, lastPutTime, lastId, 0, false)
                    .async()
                    .map(dataProcessor)
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, SelfMediaData> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, selfMediaData: SelfMediaData) {
                // Unlike refresh, this leaves pageNumber unchanged.
                offset += pageSize
                interactor.onMoreSuccess(selfMediaData, selfMediaData.hasMore == 1)
                if (selfMediaData.mediaList.size > 0) {
                    lastPutTime = selfMediaData.mediaList[selfMediaData.mediaList.size - 1].putTimeInt
                    lastId = selfMediaData.mediaList[selfMediaData.mediaList.size - 1].id.toInt()
                }

            }
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, Throwable> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, throwable: Throwable) {
                interactor.onMoreFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
            }
        })

        produce(followAction, Strategy.DELIVER_ONLY_ONCE, {
            // Reads followStatus and followUserId as follow() set them just before starting this
            // action.
            service.selfMediaFollow(followStatus, followUserId)
                    .async()
                    .convert()
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, FollowResponse> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, followResponse: FollowResponse) {
                // The outcome state is tracked with the user id before the interactor is told.
                attentionTracker(followResponse.state, followUserId.toString())
                interactor.onFollowSuccess(followResponse.errorMsg, followResponse.state)
            }
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, Throwable> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, throwable: Throwable) {
                interactor.onFollowFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
            }
        })

        // Only stores the check result and forwards it; no feed load follows.
        produce(userCheckAction, Strategy.DELIVER_ONLY_ONCE, {
            service.selfMediaUserCheck()
                    .async()
                    .convert()
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, SelfMediaUserCheck> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, selfMediaUserCheck: SelfMediaUserCheck) {
                userCheckStatus = selfMediaUserCheck.status
                defaultText = selfMediaUserCheck.msg
                interactor.onUserCheckSuccess(
                        userCheckStatus,
                        defaultText)
            }
        }, object : BiConsumer<ArticleSelfMediaInteractor<SelfMediaData>, Throwable> {
            override fun accept(interactor: ArticleSelfMediaInteractor<SelfMediaData>, throwable: Throwable) {
                // do nothing
            }
        })
    }

    /**
     * Mapping step for feed responses; as a nested non-inner class it reaches the file-level
     * userCheckStatus and defaultText, but no presenter fields.
     */
    private class DataProcessor : ResultFunc<SelfMediaData>() {

        private val duplicateRemover = RemoveDuplicateUtil()

        override fun process(data: SelfMediaData): SelfMediaData {
            return processData(data)
        }

        fun processData(data: SelfMediaData): SelfMediaData {

            // Logged-out users always get UNKONW, even if a status from an earlier login is still
            // stored.
            if (LoginUtil.getInstance().checkLogin()){
                data.userCheckStatus = userCheckStatus
            } else {
                data.userCheckStatus = SelfMediaUserCheckStatus.UNKONW.status
            }

            // The stored message is copied whether or not the user is logged in.
            data.failureReason = defaultText

            data.isFinal = data.isOriginalFinal
            // The remover's state lasts across calls on the same processor until
            // resetDuplicates(); data is changed in place and the same object is returned.
            duplicateRemover.removeDuplicateObjects(data.items)
            return data
        }

        fun resetDuplicates() {
            duplicateRemover.reset()
        }

    }
}

