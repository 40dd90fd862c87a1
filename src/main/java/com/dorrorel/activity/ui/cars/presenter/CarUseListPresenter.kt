/*
 * Loads paged condition results for the CarUse given to init and feeds them to a
 * CarUseResultListFragment through cache, refresh and load-more producers registered in onCreate.
 * init must run before any load, because every request lambda dereferences mCarUse with !!.
 * Refresh and load-more share the page counter, which advances only on a successful response, so a
 * failed page is requested again on the next call. isLoadMore marks a load-more as in flight from
 * loadMore until its success or failure handler runs.
 */
package com.dorrorel.activity.ui.cars.presenter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.CarUseResultListFragment
import com.dorrorel.activity.ui.cars.service.CarUseResultService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.data.entity.CarConditionResult
import com.dorrorel.data.entity.CarUse
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit

class CarUseListPresenter : BasePresenter<CarUseResultListFragment>() {

    private var mCarUse: CarUse? = null
    private val refreshRequestId = 1
    private val cacheRequestId = 2
    private val moreRequestId = 3

    private val refreshType = 1
    private val moreType = 3
    private val cacheType = 2

    private var mOrder: Int = 0
    private val service: CarUseResultService =
            sGetConfiguration<Retrofit>("retrofit").create(CarUseResultService::class.java)
    /**
     * Callers can read it, but only this presenter changes it.
     */
    var isLoadMore: Boolean = false
        private set
    /**
     * The next page to request: refresh starts it at 1, so after a refresh succeeds it is 2, and a
     * successful loadMore then asks for 2 and leaves 3.
     */
    private var page = 1
    private val pageSize = 20

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    fun init(carUse: CarUse) {
        mCarUse = carUse
    }

    fun loadCache(order: Int) {
        page = 1
        mOrder = order
        start(cacheRequestId)
    }

    fun refresh(view: CarUseResultListFragment, order: Int) {
        view.onRefreshStart()
        page = 1
        mOrder = order
        start(refreshRequestId)
    }

    /**
     * page is not changed here; it already points at the page after the last successful response.
     */
    fun loadMore(order: Int) {
        isLoadMore = true
        mOrder = order
        start(moreRequestId)
    }

    private fun registerProducers() {
        // every request is sent with type 2
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    service.getCarUseData(mCarUse!!.useId, page, pageSize, mOrder, false, 2)
                            .map(ResultFunc<CarConditionResult>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { view: CarUseResultListFragment, result: CarConditionResult ->
                    page++
                    view.onMoreFinal(result.hasMore != 1)
                    // A hasMore of 1 means more pages exist; any other value, such as 0, makes
                    // onMoreFinal receive true.
                    view.onRefreshSuccess(result)
                },
                { view: CarUseResultListFragment, throwable: Throwable ->
                    view.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
                }
        )
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    // The cache request always asks for page 0 with the true flag, and its success
                    // handler sets page to 1 so that a following load-more asks for page 1.
                    service.getCarUseData(mCarUse!!.useId, 0, pageSize, mOrder, true, 2)
                            .map(ResultFunc<CarConditionResult>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { view: CarUseResultListFragment, result: CarConditionResult ->
                    page = 1
                    // A failed cache load reaches the empty error handler below, and the fragment
                    // is not told.
                    view.onCacheSuccess(result)
                },
                { view: CarUseResultListFragment, throwable: Throwable -> }
        )
        produce(moreRequestId, Strategy.DELIVER_ONLY_ONCE,
                {
                    service.getCarUseData(mCarUse!!.useId, page, pageSize, mOrder, false, 2)
                            .map(ResultFunc<CarConditionResult>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { view: CarUseResultListFragment, result: CarConditionResult ->
                    isLoadMore = false
                    page++

                    view.onMoreFinal(result.hasMore != 1)
                    view.onMoreSuccess(result)
                },
                { view: CarUseResultListFragment, throwable: Throwable ->
                    isLoadMore = false
                    // This failure uses a different string resource from the refresh failure, and
                    // page stays as it was, so the same page is tried again.
                    view.onMoreFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
                }
        )
    }
}
