/*
 * Loads the square list over the network through two keyed requests, one plain and one with the
 * cache flag set, and hands each result to the SquareInteractor view. Both request factories are
 * registered with produce in onCreate. refresh() and cache() then raise a loading flag and call
 * start with the matching key. Each request's success and failure callbacks report to the
 * interactor and clear that request's flag, so the flags tell whether a request is still in
 * flight.
 */
package com.dorrorel.activity.ui.bbs.square

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.bbs.BbsService
import com.dorrorel.activity.ui.bbs.square.entity.SquareListResp
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory

class SquarePresenter : BasePresenter<SquareInteractor>() {

    /**
     * True from refresh() until the refresh request's success or failure callback runs;
     * cacheLoading follows the same rule for the cache request.
     */
    private var refreshLoading: Boolean = false
    private var cacheLoading: Boolean = false

    private val refreshKey = 1
    private val cacheKey = 2

    /**
     * Both values are read inside each factory's create(), so a request uses what categoryId and
     * page hold when it is built, not when it was registered.
     */
    private var categoryId = 0L
    private var page = 1

    private var mService = RetrofitManager.getRetrofit().create<BbsService>(BbsService::class.java!!)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        subscribeRefresh()
        subscribeCache()
    }

    fun refresh() {
        refreshLoading = true
        start(refreshKey)
    }

    fun cache() {
        cacheLoading = true
        start(cacheKey)
    }

    fun isCacheLoading(): Boolean = cacheLoading

    fun isRefreshLoading(): Boolean = refreshLoading

    private fun subscribeRefresh() {
        produce(refreshKey,
                Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<SquareListResp>> {
                    override fun create(): Observable<SquareListResp> {
                        return async(convert(mService.squareList(categoryId, page)))
                    }
                },
                BiConsumer<SquareInteractor, SquareListResp> { interactor, resp ->
                    interactor.onRefreshSuccess(resp)
                    refreshLoading = false
                },
                BiConsumer<SquareInteractor, Throwable> { interactor, throwable ->
                    val msg: String = sGetApplicationContext().getString(R.string.text_net_error)
                    interactor.onRefreshFailure(msg)
                    refreshLoading = false
                })
    }

    private fun subscribeCache() {
        produce(cacheKey,
                Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<SquareListResp>> {
                    override fun create(): Observable<SquareListResp> {
                        // the third parameter keeps its default value
                        return async(convert(mService.squareList(categoryId, page, cache = true)))
                    }
                },
                BiConsumer<SquareInteractor, SquareListResp> { interactor, resp ->
                    interactor.onCacheSuccess(resp)
                    cacheLoading = false
                },
                BiConsumer<SquareInteractor, Throwable> { interactor, throwable ->
                    interactor.onCacheFailure()
                    cacheLoading = false
                })
    }
}
