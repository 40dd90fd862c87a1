/*
 * Fetches pages of discount data through DiscountService and reports each result to a
 * DiscountInteractor. onCreate registers four requests under negative ids: cached first page,
 * network refresh, next page and content refresh. Each public load method notifies the interactor,
 * updates the shared offset and city fields, then calls start with its id. The request lambdas
 * read these mutable fields when they build the query, so the fields must be set before start.
 * cancelAllRequest stops all four ids.
 */
package com.dorrorel.activity.ui.cars.findcars.discount

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.discount.data.Discount
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.functions.BiConsumer

class DiscountPresenter: BasePresenter<DiscountInteractor<Discount>>() {

    private var mService: DiscountService  = RetrofitManager.getRetrofit().create(DiscountService::class.java)

    /**
     * Row offset of the next page. loadCache, load and loadContent reset it to 0, and success
     * handlers move it forward by PAGE_SIZE: 0 after load, 20 after the refresh succeeds, 40 after
     * one more page.
     */
    private var offset = 0
    private var isLoadMore = false
    /**
     * Only a cached page that arrives with a body sets this to true, and nothing in this class
     * resets it.
     */
    var isCacheSuccess = false
    var level = 0
    var brandId = 0
    var seriesId = 0
    var modelId = 0

    private val CACHE_REQUEST_ID = -1
    private val LOAD_REQUEST_ID = -2
    private val MORE_REQUEST_ID = -3
    private val CONTENT_REQUEST_ID = -4
    private val PAGE_SIZE = 20


    /**
     * These filter and location fields go straight into every request's query, so callers may
     * change them before calling a load method.
     */
    var longitude = ""
    var latitude = ""
    var provinceId = 0
    var cityId = 475
    var orderBy = 1

    var mCurrentCity: CurrentCity? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestCache()
        requestRefresh()
        requestMore()
        requestContent()

    }

    /**
     * Asks for the cached first page, since CACHEQUERY is true only for this id. A non-null city
     * overrides provinceId and cityId, and a null city keeps the previous values.
     */
    fun loadCache(interactor: DiscountInteractor<Discount>?, city: CurrentCity?) {
        interactor?.onRefreshStart()
        offset = 0
        if (city != null) {
            provinceId = city.provinceId.toInt()
            cityId = city.cityId.toInt()
        }
        start(CACHE_REQUEST_ID)
    }

    /**
     * Does the same reset as loadCache but sends CACHEQUERY false, and its result goes to
     * onRefreshSuccess.
     */
    fun load(interactor: DiscountInteractor<Discount>?, city: CurrentCity?) {
        interactor?.onRefreshStart()
        offset = 0
        if (city != null) {
            provinceId = city.provinceId.toInt()
            cityId = city.cityId.toInt()
        }
        start(LOAD_REQUEST_ID)
    }

    /**
     * Leaves offset untouched, so the next page starts where the last success left it: after a
     * refresh, offset 20 with limit 20 asks for rows 20 to 39.
     */
    fun more(interactor: DiscountInteractor<Discount>?, city: CurrentCity?) {
        interactor?.onMoreStart()
        isLoadMore = true
        if (city != null) {
            provinceId = city.provinceId.toInt()
            cityId = city.cityId.toInt()
        }
        start(MORE_REQUEST_ID)
    }

    fun loadContent(interactor: DiscountInteractor<Discount>?, city: CurrentCity?) {
        interactor?.onContentRefreshStart()
        offset = 0
        if (city != null) {
            provinceId = city.provinceId.toInt()
            cityId = city.cityId.toInt()
        }
        start(CONTENT_REQUEST_ID)
    }

    fun cancelAllRequest() {
        stop(CACHE_REQUEST_ID)
        stop(LOAD_REQUEST_ID)
        stop(MORE_REQUEST_ID)
        stop(CONTENT_REQUEST_ID)
    }

    private fun requestCache() {
        produce(CACHE_REQUEST_ID, Strategy.DELIVER_ONLY_ONCE, {
            mService.getDiscount(level, brandId, seriesId, modelId, longitude, latitude, provinceId, cityId, orderBy, offset, PAGE_SIZE, true)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, { interactor, discount ->
            discount?.let {
                // Offset moves to PAGE_SIZE only when the cached body is non-null. With a null
                // body offset stays 0, so a following more request starts at 0 again.
                isCacheSuccess = true
                offset = PAGE_SIZE
                interactor.onCacheSuccess(discount, discount.hasMore())
            }
        }, IgnoreErrorConsumer())
    }

    private fun requestRefresh() {
        produce(LOAD_REQUEST_ID, Strategy.DELIVER_ONLY_ONCE, {
            mService.getDiscount(level, brandId, seriesId, modelId, longitude, latitude, provinceId, cityId, orderBy, offset, PAGE_SIZE, false)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, { interactor, discount ->
            offset = PAGE_SIZE
            // The offset already points past the first page here, even when the body is null.
            discount?.let {
                stop(CACHE_REQUEST_ID)
                interactor.onRefreshSuccess(discount, discount.hasMore())
            }
        }, RefreshErrorConsumer())
    }

    private fun requestMore() {
        produce(MORE_REQUEST_ID, Strategy.DELIVER_ONLY_ONCE, {
            mService.getDiscount(level, brandId, seriesId, modelId, longitude, latitude, provinceId, cityId, orderBy, offset, PAGE_SIZE, false)
                    .observeOnMainThread()
                    .subscribeOnIO()
                    .convert()
        }, { interactor, discount ->
            offset += PAGE_SIZE
            // Both the success and failure handlers clear this, so it is true only while a more
            // request is outstanding.
            isLoadMore = false
            discount?.let {
                interactor.onMoreSuccess(discount, discount.hasMore())
            }
        }, BiConsumer<DiscountInteractor<Discount>, Throwable> { interactor, throwable ->
            isLoadMore = false
            // A failure sends a fixed network-error string from resources, not the throwable's
            // message, and offset is not advanced.
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })
    }

    private fun requestContent() {
        produce(CONTENT_REQUEST_ID, Strategy.DELIVER_ONLY_ONCE, {
            mService.getDiscount(level, brandId, seriesId, modelId, longitude, latitude, provinceId, cityId, orderBy, offset, PAGE_SIZE, false)
                    .observeOnMainThread()
                    .subscribeOnIO()
                    .convert()
        }, { interactor, discount ->
            offset += PAGE_SIZE
            // Starting from loadContent's offset of 0, a success leaves offset at 20, ready for
            // the next more request.
            discount?.let {
                interactor.onContentRefreshSuccess(discount, discount.hasMore())
            }
        }, ContentErrorConsumer())
    }

    /**
     * This consumer is used only for the cache request, while the refresh request still reports
     * its own failures.
     */
    private class IgnoreErrorConsumer: BiConsumer<DiscountInteractor<Discount>, Throwable> {

        override fun accept(interactor: DiscountInteractor<Discount>, throwable: Throwable) {
            // a failed cache read is not reported
        }

    }

    /**
     * These error consumers ignore the throwable and send the same resource text, so the view
     * cannot tell one kind of error from another.
     */
    private class RefreshErrorConsumer: BiConsumer<DiscountInteractor<Discount>, Throwable> {

        override fun accept(interactor: DiscountInteractor<Discount>, throwable: Throwable) {
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }

    }

    private class ContentErrorConsumer: BiConsumer<DiscountInteractor<Discount>, Throwable> {

        override fun accept(interactor: DiscountInteractor<Discount>, throwable: Throwable) {
            interactor.onContentRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }

    }


}
