/*
 * Drives the hot-shot list. onCreate registers four request producers, and each builds a service
 * call that runs on the io scheduler and delivers to the interactor on the main thread. load
 * starts a cache or network refresh from page 1, next fetches the following page, and follow sends
 * a follow action. Request inputs travel through fields: page, classId and the
 * mAction/mUid/mPosition trio are read when a producer builds its call, so they must be set before
 * start. Successful refresh and more results advance page.
 */
package com.dorrorel.comp.self.media.hotshot

import android.os.Bundle

import com.dorrorel.comp.self.media.data.SelfMediaHotShot
import com.dorrorel.comp.self.media.service.SelfMediaService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelfMediaVipPresenter : BasePresenter<ISelfMediaHotShotInteractor<SelfMediaHotShot>>() {
    /**
     * Inputs for the follow request. follow stores them, and the follow producer reads them both
     * to build the call and to report its result.
     */
    private var mAction = 0
    private var mUid: Long = 0
    private var mPosition = 0
    private var page = 1
    /**
     * Keys for the producers registered in registerRequests; start and stop pick a request by
     * these.
     */
    private val cacheRequestId = -1
    private val refreshRequestId = -2
    private val moreRequestId = -3
    private val followRequestId = -4

    var classId: Int = 0
    var isLoadMore = false
    var isCacheSuccess = false
    var mService: SelfMediaService = RetrofitManager.retrofit.create(SelfMediaService::class.java)
    var firstReq = true

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerRequests()
    }

    /**
     * Example: after a refresh and one next, page is 3. load resets it to 1, and the refresh's
     * success makes it 2.
     */
    fun load(cache: Boolean) {
        page = 1
        start(if (cache) cacheRequestId else refreshRequestId)
    }

    fun next() {
        isLoadMore = true
        start(moreRequestId)
    }

    /**
     * Cache and follow requests are left running.
     */
    fun cancelAll() {
        stop(refreshRequestId)
        stop(moreRequestId)
    }

    fun follow(action: Int, uid: Long, position: Int) {
        this.mAction = action
        this.mUid = uid
        this.mPosition = position
        start(followRequestId)
    }

    private fun registerRequests() {
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    mService.getHotShotInfo(page, classId, false)
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { i, s ->
                    firstReq = false
                    // Advances even when the result is null.
                    page++
                    s?.let { stop(cacheRequestId); i.onRefreshSuccess(it, s.isFinal) }
                },
                { i, e -> i.onRefreshFailure(e.message ?: "") })

        // a failed cache read is ignored
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    // Differs from the refresh call only in the third argument. Its failures are
                    // dropped.
                    mService.getHotShotInfo(page, classId, true)
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { i, s ->
                    s?.let {
                        firstReq = false
                        isCacheSuccess = true
                        i.onCacheSuccess(s, s.isFinal)
                    }
                },
                { _, _ -> })

        produce(moreRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    mService.getHotShotInfo(page, classId, false)
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { i, s ->
                    page++
                    isLoadMore = false
                    s?.let { i.onMoreSuccess(it, s.isFinal) }
                },
                { i, e ->
                    isLoadMore = false
                    // isLoadMore is cleared on failure as well as on success.
                    i.onMoreFailure(e.message ?: "")
                })

        produce(followRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    mService.setFollow(mAction, mUid)
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { v, response ->
                    v.onFollowSuccess(mPosition, response)
                },
                { v, _ -> v.onFollowFailed(mPosition) })
    }
}
