/*
 * Loads paged discount listings for a car series and delivers them to
 * CarSeriesCutPriceListFragment. onCreate registers three requests, each under its own id: a first
 * page with a cache flag, a first page from the network, and a next page. loadCache, load and more
 * store the query parameters in fields and then start the matching id, so each Factory reads
 * whatever the fields hold when it runs. The shared offset is reset to 0 by loadCache and load,
 * set to pageSize after a first page arrives, and grown by pageSize after each further page.
 */
package com.dorrorel.activity.ui.cars.presenter

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.discount.DiscountService
import com.dorrorel.activity.ui.cars.fragment.CarSeriesCutPriceListFragment
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy

import io.reactivex.functions.BiConsumer

import nucleus5.presenter.Factory

class CarSeriesCutPriceListPresenter : BasePresenter<CarSeriesCutPriceListFragment>() {
    private var discountService = RetrofitManager.retrofit
            .create(DiscountService::class.java)

    private var level: Int = 0
    private var brandId: Int = 0
    private var seriesId: Int = 0
    private var modelId: Int = 0
    private var longitude: String = ""
    private var latitude: String = ""
    private var provinceId: Int = 0
    /**
     * Used as the city until setCityId or a load call replaces it.
     */
    private var cityId: Int = 475
    /**
     * Index of the first item the next request asks for; 0 means a first page.
     */
    private var offset = 0
    private val pageSize = 20

    /**
     * Set by more and cleared when that request succeeds or fails.
     */
    private var loadingMore = false

    /**
     * Becomes true only when the cache request delivers a non-null result; only the setter turns
     * it back to false.
     */
    private var cacheSuccess = false

    private var orderBy = 1

    /**
     * These ids link produce, start and stop, so each one must stay distinct and match its
     * registration in onCreate.
     */
    private val refreshId = 1
    private val cacheId = 2
    private val moreId = 3

    /**
     * The accessors let the fragment read or change the query fields, and the next started request
     * sends whatever they hold.
     */
    fun getLevel(): Int {
        return level
    }

    fun setLevel(level: Int) {
        this.level = level
    }

    fun getBrandId(): Int {
        return brandId
    }

    fun setBrandId(brandId: Int) {
        this.brandId = brandId
    }

    fun getSeriesId(): Int {
        return seriesId
    }

    fun setSeriesId(seriesId: Int) {
        this.seriesId = seriesId
    }

    fun getModelId(): Int {
        return modelId
    }

    fun setModelId(modelId: Int) {
        this.modelId = modelId
    }

    fun getLongitude(): String {
        return longitude
    }

    fun setLongitude(longitude: String) {
        this.longitude = longitude
    }

    fun getLatitude(): String {
        return latitude
    }

    fun setLatitude(latitude: String) {
        this.latitude = latitude
    }

    fun getProvinceId(): Int {
        return provinceId
    }

    fun setProvinceId(provinceId: Int) {
        this.provinceId = provinceId
    }

    fun getCityId(): Int {
        return cityId
    }

    fun setCityId(cityId: Int) {
        this.cityId = cityId
    }

    fun isCacheSuccess(): Boolean {
        return cacheSuccess
    }

    fun setCacheSuccess(cacheSuccess: Boolean) {
        this.cacheSuccess = cacheSuccess
    }

    fun getOrderBy(): Int {
        return orderBy
    }

    fun setOrderBy(orderBy: Int) {
        this.orderBy = orderBy
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerRefresh()
        registerCache()
        registerMore()
    }

    /**
     * Longitude and latitude are stored only when orderBy is 3; for any other order they keep
     * whatever they held before.
     */
    fun loadCache(seriesId: Int, cityId: Int, latitude: Double, longitude: Double, orderBy: Int) {
        offset = 0
        this.seriesId = seriesId
        this.cityId = cityId
        this.orderBy = orderBy
        if (orderBy == 3) {
            this.longitude = longitude.toString()
            this.latitude = latitude.toString()
        }
        start(cacheId)
    }

    /**
     * A null fragment skips onRefreshStart, but the refresh still starts.
     */
    fun load(fragment: CarSeriesCutPriceListFragment?, seriesId: Int, cityId: Int, latitude: Double, longitude: Double, orderBy: Int) {
        if (null != fragment) {
            fragment.onRefreshStart()
        }
        offset = 0
        this.seriesId = seriesId
        this.cityId = cityId
        this.orderBy = orderBy
        if (this.orderBy == 3) {
            this.longitude = longitude.toString()
            this.latitude = latitude.toString()
        }
        start(refreshId)
    }

    /**
     * Does not reset offset, so it continues from where the last success left it. After a first
     * page offset is 20, so this asks for items 20–39 and leaves offset at 40.
     */
    fun more(seriesId: Int, cityId: Int, latitude: Double, longitude: Double, orderBy: Int) {
        loadingMore = true
        this.seriesId = seriesId
        this.cityId = cityId
        this.orderBy = orderBy
        if (this.orderBy == 3) {
            this.longitude = longitude.toString()
            this.latitude = latitude.toString()
        }
        start(moreId)
    }

    /**
     * Only the refresh and more requests can be stopped from outside; the cache request has no
     * cancel.
     */
    fun cancelRefresh() {
        stop(refreshId)
    }

    fun cancelMore() {
        stop(moreId)
    }

    private fun registerRefresh() {
        // Registered under cacheId, so loadCache drives it. Only this call passes true as the last
        // getDiscount argument, and its failures go to IgnoreError, so the fragment hears nothing
        // when it fails.
        produce(cacheId, Strategy.DELIVER_ONLY_ONCE,
            Factory {
                discountService.getDiscount(level, brandId, seriesId, modelId, longitude, latitude, provinceId, cityId, orderBy, offset, pageSize, true)
                        .subscribeOnIO()
                        .observeOnMainThread()
                        .convert()
            },
            BiConsumer { fragment, discount ->
                if (null != discount) {
                    // A null result leaves cacheSuccess and offset as they were.
                    cacheSuccess = true
                    offset = pageSize
                    fragment.onCacheSuccess(discount)
                }
            }, IgnoreError)
    }

    private fun registerCache() {
        // Registered under refreshId, so load starts it and cancelRefresh stops it; failures go to
        // ShowRefreshError.
        produce(refreshId, Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    discountService.getDiscount(level, brandId, seriesId, modelId, longitude, latitude, provinceId, cityId, orderBy, offset, pageSize)
                            .subscribeOnIO()
                            .observeOnMainThread()
                            .convert()
                },
                BiConsumer { fragment, discount ->
                    offset = pageSize
                    // offset was already set to pageSize above, so a null result still moves it
                    // past the first page.
                    if (discount != null) {
                        fragment.onRefreshSuccess(discount)
                    }
                },ShowRefreshError)
    }

    private fun registerMore() {
        produce(moreId, Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    discountService.getDiscount(level, brandId, seriesId, modelId, longitude, latitude,provinceId, cityId, orderBy, offset, pageSize)
                            .observeOnMainThread()
                            .subscribeOnIO()
                            .convert()
                },
                BiConsumer { fragment, discountInfo ->
                    offset += pageSize
                    // offset has already grown by pageSize even when discountInfo is null.
                    loadingMore = false
                    if (discountInfo != null) {
                        fragment.onMoreSuccess(discountInfo)
                    }
                },
                BiConsumer { fragment, throwable ->
                    loadingMore = false
                    // On failure offset stays as it was, so the next call to more asks for the
                    // same page again.
                    fragment.onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
                })
    }

    /**
     * Ignores failures of the cache request, so the fragment gets no callback for them.
     */
    private object IgnoreError : BiConsumer<CarSeriesCutPriceListFragment, Throwable> {
        override fun accept(activity: CarSeriesCutPriceListFragment, throwable: Throwable) {
        }
    }

    private object ShowRefreshError : BiConsumer<CarSeriesCutPriceListFragment, Throwable> {
        /**
         * Reports the shared network-error text rather than the throwable's own message.
         */
        override fun accept(fragment: CarSeriesCutPriceListFragment, throwable: Throwable) {
            fragment.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }
}
