/*
 * Drives a paged list of live notices through cache, refresh and load-more requests, plus a fourth
 * request that opens or closes a notification for one item. dealNotify stores the item's id,
 * title, time, list position and wanted state in fields and then starts that request; both its
 * factory and its success consumer read those fields rather than taking arguments. Cache, refresh
 * and more share offset and pageSize; refresh resets offset to 0, and each successful refresh or
 * more advances it by 20. Error messages from refresh and more reach the interactor as strings,
 * and an absent message becomes an empty string.
 */
package com.dorrorel.activity.ui.articles.live.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.articles.live.data.ArticleLiveNotice
import com.dorrorel.activity.ui.articles.live.interactor.ArticleLiveInteractor
import com.dorrorel.activity.ui.articles.live.service.ArticleLiveService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory

class ArticleLiveNoticeListPresenter : BasePresenter<ArticleLiveInteractor<ArticleLiveNotice>>() {
    private val cacheRequestId = -1
    private val loadRequestId = -2
    private val moreRequestId = -3
    private val notifyRequestId = -4
    private var offset = 0
    private val pageSize = 20
    /**
     * These notify parameters are written only by dealNotify and read when the notify request is
     * created and when its result is delivered.
     */
    private var mClientId = ""
    private var mClientTitle = ""
    private var mLiveTime = 1
    private var mCurPos = 0
    private var mOpenNotify = false
    private var mService = RetrofitManager.retrofit.create(ArticleLiveService::class.java)
    var isLoadMore = false
    var isCacheSuccess = false

    override fun onCreate(savedState: Bundle?) {
        // The base state is restored unconditionally here, whether or not a bundle was saved.
        super.onCreate(savedState)
        initCache()
        initLoad()
        initMore()
        initNotify()
    }

    fun loadCache() {
        start(cacheRequestId)
    }

    fun load() {
        // No deduplicator is kept, so a refresh only resets offset.
        offset = 0
        start(loadRequestId)
    }

    fun more() {
        isLoadMore = true
        start(moreRequestId)
    }

    /**
     * The cache and notify requests are not stopped here.
     */
    fun cancelAllRequest() {
        stop(loadRequestId)
        stop(moreRequestId)
    }

    /**
     * The fields must be assigned before start, because the factory builds its Observable from
     * them, not from these parameters.
     */
    fun dealNotify(pos: Int, id: String, title: String, time: Int, openNotify: Boolean) {
        mClientId = id
        mCurPos = pos
        mClientTitle = title
        mLiveTime = time
        mOpenNotify = openNotify
        start(notifyRequestId)
    }

    private fun initNotify() {
        // The result value is ignored: on success the interactor gets mCurPos and mOpenNotify as
        // they are at delivery time, and any error goes to onNotifyFailed.
        produce(notifyRequestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<Any>> {
                    override fun create(): Observable<Any> {
                        // Opening sends the time converted to Long, while closing sends only the
                        // id and title.
                        return if (mOpenNotify) {
                            mService.openNotify(mClientId, mClientTitle, mLiveTime.toLong())
                                    .map(ResultFunc())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        } else {
                            mService.closeNotify(mClientId, mClientTitle)
                                    .map(ResultFunc())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        }
                    }
                },
                BiConsumer { articleLiveNoticeRefreshAndMoreInteractor: ArticleLiveInteractor<ArticleLiveNotice>, _ ->
                    articleLiveNoticeRefreshAndMoreInteractor.onNotifySuccess(mCurPos, mOpenNotify)
                }, NotifyFailureConsumer.instance)
    }

    private fun initCache() {
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<ArticleLiveNotice>> {
                    override fun create(): Observable<ArticleLiveNotice> {
                        // Only this cache request passes true as the third argument; refresh and
                        // more pass false, and all three read the shared offset.
                        return mService.getPreLiveData(offset, pageSize, true)
                                .map(ResultFunc())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                },
                BiConsumer { articleLiveNoticeRefreshAndMoreInteractor: ArticleLiveInteractor<ArticleLiveNotice>, articleLiveNotice: ArticleLiveNotice? ->
                    if (null != articleLiveNotice) {
                        // Only a non-null cached page sets the flag, and isFinal() travels with
                        // the page in the same callback.
                        isCacheSuccess = true
                        articleLiveNoticeRefreshAndMoreInteractor.onCacheSuccess(articleLiveNotice, articleLiveNotice.isFinal())
                    }
                }, IgnoreNoticeErrorConsumer.instance)
    }

    private fun initLoad() {
        produce(loadRequestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<ArticleLiveNotice>> {
                    override fun create(): Observable<ArticleLiveNotice> {
                        return mService.getPreLiveData(offset, pageSize, false)
                                .map(ResultFunc())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                },
                BiConsumer { articleLiveNoticeRefreshAndMoreInteractor, articleLiveNotice ->
                    offset += pageSize
                    // offset has already moved by 20 above, even when the page is null.
                    if (null != articleLiveNotice) {
                        // Network data has arrived, so the cache request is stopped first.
                        stop(cacheRequestId)
                        articleLiveNoticeRefreshAndMoreInteractor.onRefreshSuccess(articleLiveNotice, articleLiveNotice.isFinal())
                    }
                }, RefreshFailureConsumer.instance)
    }


    private fun initMore() {
        produce(moreRequestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<ArticleLiveNotice>> {
            override fun create(): Observable<ArticleLiveNotice> {
                return mService.getPreLiveData(offset, pageSize, false)
                        .map(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        },
                BiConsumer { articleLiveNoticeRefreshAndMoreInteractor, articleLiveNotice ->
                    offset += pageSize
                    // This is cleared before the null check, so a null page still ends the
                    // load-more state.
                    isLoadMore = false
                    if (null != articleLiveNotice) {
                        articleLiveNoticeRefreshAndMoreInteractor.onMoreSuccess(articleLiveNotice, articleLiveNotice.isFinal())
                    }
                })
        { refreshAndMoreInteractor, it ->
            isLoadMore = false
            // A null error message becomes an empty string, and offset is not advanced on failure,
            // so retrying more() re-requests the same page.
            refreshAndMoreInteractor.onMoreFailure(it.message ?: "")
        }
    }

    /**
     * Swallows cache errors without touching the interactor; it is stateless, so one companion
     * instance is reused.
     */
    private class IgnoreNoticeErrorConsumer : BiConsumer<ArticleLiveInteractor<ArticleLiveNotice>, Throwable> {
        override fun accept(t: ArticleLiveInteractor<ArticleLiveNotice>, u: Throwable) {
            ignoreError(t, u)
        }

        fun ignoreError(interactor: ArticleLiveInteractor<ArticleLiveNotice>, e: Throwable) = Unit

        companion object {
            val instance = IgnoreNoticeErrorConsumer()
        }
    }

    /**
     * Passes the refresh error's message to onRefreshFailure, or an empty string when the
     * Throwable has none; it is stateless and shared through its companion.
     */
    private class RefreshFailureConsumer : BiConsumer<ArticleLiveInteractor<ArticleLiveNotice>, Throwable> {
        override fun accept(t: ArticleLiveInteractor<ArticleLiveNotice>, u: Throwable) {
            onRefreshFailed(t, u)
        }

        fun onRefreshFailed(interactor: ArticleLiveInteractor<ArticleLiveNotice>, e: Throwable) {
            interactor.onRefreshFailure(e.message ?: "")
        }

        companion object {
            val instance = RefreshFailureConsumer()
        }
    }

    /**
     * Drops the Throwable and only calls onNotifyFailed, so the interactor learns neither the item
     * nor the state that failed.
     */
    private class NotifyFailureConsumer : BiConsumer<ArticleLiveInteractor<ArticleLiveNotice>, Throwable> {
        override fun accept(t: ArticleLiveInteractor<ArticleLiveNotice>, u: Throwable) {
            onNotifyFailure(t, u)
        }

        fun onNotifyFailure(interactor: ArticleLiveInteractor<ArticleLiveNotice>, e: Throwable) {
            interactor.onNotifyFailed()
        }

        companion object {
            val instance = NotifyFailureConsumer()
        }
    }
}
