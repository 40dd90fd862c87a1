/*
 * Loads the month-grouped launch list through Retrofit for the fragment, using two restartable
 * requests registered in onCreate that differ only in the final flag passed to the service.
 * loadCache and load set the month, reset the offset and start the matching request. Replies are
 * observed on the main thread and passed to the interactor, and null replies are dropped.
 */
package com.dorrorel.activity.ui.motorcycle.newmoto.motolaunch

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.MotoService
import com.dorrorel.activity.ui.motorcycle.newmoto.entity.NewMotoLaunchResp
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

class NewMotoLaunchPresenter : BasePresenter<NewMotoLaunchInteractor>() {

    /**
     * Ids that tie the start calls in loadCache and load to the producers registered in onCreate.
     */
    private val cacheRequestId = -1
    private val refreshRequestId = -2

    private val motoService: MotoService = (sGetConfiguration("retrofit") as Retrofit).create(MotoService::class.java)

    /**
     * Reset to 0 by loadCache and load, and advanced by pageSize after each successful refresh,
     * e.g. 0 becomes 20.
     */
    private var offset = 0
    var isLoadMore = false
    var currentMonthId = 0
    var mType = 0
    private val pageSize = 20

    /**
     * Registration must happen here, before the fragment calls loadCache or load, or start would
     * have nothing to run.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestCache()
        requestRefresh()
    }

    fun loadCache(monthId: Int) {
        currentMonthId = monthId
        offset = 0
        start(cacheRequestId)
    }

    fun load(monthId: Int) {
        currentMonthId = monthId
        offset = 0
        start(refreshRequestId)
    }

    private fun requestRefresh() {
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE,
                { observable() },
                { interactor, resp -> deliverRefresh(interactor, resp) },
                { interactor, throwable -> deliverRefreshFailure(interactor, throwable) }
        )
    }

    private fun requestCache() {
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE,
                { cacheObservable() },
                { interactor, resp -> deliverCache(interactor, resp) },
                { _, _ -> }
        )
    }

    private fun observable(): Observable<NewMotoLaunchResp> {
        return motoService.getNewCarsLaunchList(1, currentMonthId, offset, pageSize, false)
                .map(ResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun cacheObservable(): Observable<NewMotoLaunchResp> {
        return motoService.getNewCarsLaunchList(1, currentMonthId, offset, pageSize, true)
                .map(ResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun deliverCache(interactor: NewMotoLaunchInteractor, resp: NewMotoLaunchResp?) {
        if (resp != null) {
            interactor.onCacheSuccess(resp, resp.hasMore())
        }
    }

    private fun deliverRefresh(interactor: NewMotoLaunchInteractor, resp: NewMotoLaunchResp?) {
        if (resp != null) {
            offset += pageSize
            interactor.onRefreshSuccess(resp, resp.hasMore())
        }
    }

    private fun deliverRefreshFailure(interactor: NewMotoLaunchInteractor, throwable: Throwable) {
        // The throwable is discarded and the view always receives the same network-error text.
        interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
    }


}
