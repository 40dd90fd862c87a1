/*
 * Runs three new-car launch requests for the view: cache, refresh and load-more. Each is
 * registered with produce in onCreate under its own id. loadCache, load and more set the month and
 * paging fields before calling start, and each request reads those fields when it is built.
 * Refresh and load-more advance pageOffset by pageSize on success; the cache request does not.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLaunch
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

class NewCarsLaunchPresenter : BasePresenter<NewCarsLaunchInteractor<NewCarsLaunch>>() {

    /**
     * Job ids passed to produce and start, one per request type.
     */
    private val cacheId = -1
    private val loadId = -2
    private val moreId = -3

    var isLoadMore = false

    private val pageSize = 20

    /**
     * Offset for the next request: reset to 0 by loadCache and load, then increased by 20 on each
     * successful refresh or load-more, for example 0, 20, 40.
     */
    private var pageOffset = 0

    var currentMonthId = 0

    private var mService: NewCarsLaunchService

    init {
        mService = RetrofitManager.getRetrofit().create(NewCarsLaunchService::class.java)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        produceCache()
        produceRefresh()
        produceMore()
    }

    fun loadCache(monthId: Int) {
        currentMonthId = monthId
        pageOffset = 0
        start(cacheId)
    }

    fun load(monthId: Int) {
        currentMonthId = monthId
        pageOffset = 0
        start(loadId)
    }

    fun more(monthId: Int) {
        currentMonthId = monthId
        // more does not reset pageOffset, so it continues from the last successful page.
        isLoadMore = true
        start(moreId)
    }

    private fun produceCache() {
        produce(cacheId, Strategy.DELIVER_ONLY_ONCE, {
            // Same as the refresh request except for the trailing true. Errors go to
            // MoreIgnoreConsumer, so a failed cache read is silent.
            return@produce mService.getNewCarsLaunch(1, currentMonthId, pageOffset, pageSize, true)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, CacheSuccessConsumer, MoreIgnoreConsumer)
    }

    private fun produceRefresh() {
        produce(loadId, Strategy.DELIVER_ONLY_ONCE, {
            return@produce mService.getNewCarsLaunch(1, currentMonthId, pageOffset, pageSize)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { view, launch ->
            pageOffset += pageSize
            launch?.let { view.onRefreshSuccess(it, it.hasMore()) }
        }, RefreshFailureConsumer)
    }

    private fun produceMore() {
        produce(moreId, Strategy.DELIVER_ONLY_ONCE, {
            // The first argument here is 0, where cache and refresh pass 1.
            return@produce mService.getNewCarsLaunch(0, currentMonthId, pageOffset, pageSize)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { view, data ->
            pageOffset += pageSize
            // isLoadMore is cleared on both success and failure, so it is true only while a
            // load-more request is running.
            isLoadMore = false
            data?.let { view.onMoreSuccess(it, it.hasMore()) }
        }, BiConsumer { view, _ ->
            isLoadMore = false
            // The view gets the fixed network error text rather than the throwable's message.
            val errorMsg = sGetApplicationContext().getString(R.string.text_net_error)
            view.onMoreFailure(errorMsg)
        })

    }
}
