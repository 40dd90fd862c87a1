/*
 * Loads the top-selling ranking page by page through TopSellingService and passes the results to a
 * TopSellingInteractor view. Three requests are registered in onCreate: cache, refresh and more.
 * loadCache, load and more start them, and onDestroy stops them. All three send the same cityId,
 * dateTime, level, offset and pageSize, and only the cache request adds a true flag. offset is
 * shared state: cache and refresh reset it to 0, and each successful refresh or more request moves
 * it forward by one page. Results are mapped through ResultFunc on an IO thread and delivered on
 * the main thread.
 */
package com.dorrorel.activity.ui.cars.findcars.topselling

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.topselling.data.TopSelling
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory

class TopSellingPresenter : BasePresenter<TopSellingInteractor<TopSelling>>() {

    private var service: TopSellingService = RetrofitManager.retrofit.create(TopSellingService::class.java)

    /**
     * Negative ids that identify the three requests for start and stop.
     */
    private val cacheRequestId = -1
    private val refreshRequestId = -2
    private val moreRequestId = -3

    /**
     * The start index of the next page; it moves forward only after refresh or more succeeds.
     */
    private var offset: Int = 0
    private val pageSize = 20

    var level: Int = 0
    private var loadMore: Boolean = false
        get() = field

    var cityId = 475
    var dateTime: String = ""

    var isCacheSuccess: Boolean = false

    /**
     * The requests are registered here so that later start calls on their ids have a factory to
     * run.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupCacheRequest()
        setupRefreshRequest()
        setupMoreRequest()
    }

    override fun onDestroy() {
        super.onDestroy()
        stop(cacheRequestId)
        stop(refreshRequestId)
        stop(moreRequestId)
    }

    fun loadCache() {
        offset = 0
        start(cacheRequestId)
    }

    /**
     * Resets to the first page; after it succeeds, offset is 20 and a following more() asks for
     * entries from 20 on.
     */
    fun load(view: TopSellingInteractor<TopSelling>) {
        view?.onRefreshStart()
        offset = 0
        start(refreshRequestId)
    }

    /**
     * offset is not reset here, so more() continues from where the last successful load stopped.
     */
    fun more() {
        loadMore = true
        start(moreRequestId)
    }

    private fun setupCacheRequest(){
        produce(cacheRequestId, Strategy.DELIVER_ONLY_ONCE , object : Factory<Observable<TopSelling>>{
            override fun create(): Observable<TopSelling> {
                // A successful cache response leaves offset unchanged, so a following load still
                // starts at 0.
                return service.getTopSelling(cityId, dateTime, level, offset, pageSize, true)
                        .map(ResultFunc<TopSelling>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        },object : BiConsumer<TopSellingInteractor<TopSelling>, TopSelling> {
            override fun accept(view: TopSellingInteractor<TopSelling>, t: TopSelling) {
                t?.apply {
                    // Set once cached data has arrived; nothing here sets it back to false.
                    isCacheSuccess = true
                    view?.onCacheSuccess(this, this.hasMore())
                }
            }
        }, IgnoreErrorConsumer())
    }

    private fun setupRefreshRequest() {
        produce(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<TopSelling>> {
            override fun create(): Observable<TopSelling> {
                return service.getTopSelling(cityId, dateTime, level, offset, pageSize)
                        .map(ResultFunc<TopSelling>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, object : BiConsumer<TopSellingInteractor<TopSelling>, TopSelling> {
            override fun accept(view: TopSellingInteractor<TopSelling>, t: TopSelling) {
                // offset is advanced before the view gets the data, so any more() the view starts
                // in its callback asks for the next page.
                offset += pageSize
                t?.apply {
                    view?.onRefreshSuccess(this, this.hasMore())
                }
            }
        }, RefreshErrorConsumer())
    }

    private fun setupMoreRequest() {
        produce(moreRequestId, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<TopSelling>> {
            override fun create(): Observable<TopSelling> {
                return service.getTopSelling(cityId, dateTime, level, offset, pageSize)
                        .map(ResultFunc<TopSelling>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, object : BiConsumer<TopSellingInteractor<TopSelling>, TopSelling> {
            override fun accept(view: TopSellingInteractor<TopSelling>, t: TopSelling) {
                // For example, offset 20 becomes 40, and loadMore is cleared so isLoadMore()
                // reports no request in flight.
                offset += pageSize
                loadMore = false
                t?.apply {
                    view?.onMoreSuccess(t, hasMore())
                }
            }
        }, object : BiConsumer<TopSellingInteractor<TopSelling>, Throwable> {
            // On failure, offset stays the same, so the next more() asks for the same page again,
            // and the view gets a fixed network-error string.
            override fun accept(view: TopSellingInteractor<TopSelling>, t: Throwable) {
                loadMore = false
                view?.onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
            }
        })
    }

    /**
     * True from a more() call until its success or error handler runs.
     */
    fun isLoadMore(): Boolean = loadMore

    /**
     * Passes the error message to the view, or an empty string when there is none.
     */
    private class RefreshErrorConsumer : BiConsumer<TopSellingInteractor<TopSelling>, Throwable> {
        override fun accept(view: TopSellingInteractor<TopSelling>, throwable: Throwable) {
            handleRefreshError(view, throwable)
        }

        private fun handleRefreshError(view: TopSellingInteractor<TopSelling>, throwable: Throwable) {
            view?.onRefreshFailure(throwable?.message ?: "")
        }
    }

    /**
     * A failed cache read is dropped with no call to the view.
     */
    private class IgnoreErrorConsumer : BiConsumer<TopSellingInteractor<TopSelling>, Throwable> {
        override fun accept(view: TopSellingInteractor<TopSelling>, throwable: Throwable) {
            ignoreError(view, throwable)
        }

        private fun ignoreError(view: TopSellingInteractor<TopSelling>, throwable: Throwable) {}
    }
}
