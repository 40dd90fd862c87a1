/*
 * Loads a brand's sub-brand data from MotoService through two restartable requests registered in
 * onCreate: a cache request that passes true, and a plain refresh request. start(id) runs one of
 * them. The cache request starts the refresh on both success and error, so loadCache yields cached
 * data followed by network data, while load goes straight to the network. cacheSuccess lets the
 * view decide whether a refresh error should show the failure state.
 */
package com.dorrorel.activity.ui.motorcycle.brandselect.subbrand

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.MotoService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.data.entity.CarSubBrands
import com.dorrorel.lib.rx.BasePresenter

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import nucleus5.presenter.Factory

import retrofit2.Retrofit

class MotoSubBrandsPresenter : BasePresenter<MotoSubBrandsInteractor>() {
    /**
     * Negative ids identify the two restartable requests for produce and start.
     */
    private val cacheRequestId = -1
    private val refreshRequestId = -2
    private val motoService: MotoService = (sGetConfiguration("retrofit") as Retrofit).create(MotoService::class.java)
    /**
     * Set only when the cache succeeds and never reset here, so one cache hit silences every later
     * refresh error.
     */
    private var cacheSuccess: Boolean = false
    var brandId: Int = 0
        private set
    var brandName: String = ""
        private set
    var sub: Boolean = false
        private set

    val isCacheSuccess: Boolean
        get() = cacheSuccess

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceCache()
        produceRefresh()
    }

    fun setIntentData(brandId: Int, brandName: String, sub: Boolean) {
        this.brandId = brandId
        this.brandName = brandName
        this.sub = sub
    }

    fun loadCache() {
        start(cacheRequestId)
    }

    fun load() {
        start(refreshRequestId)
    }

    private fun produceCache() {
        // brandId is read when the factory runs, not when it is registered, so setIntentData
        // called after onCreate still takes effect.
        produce(cacheRequestId, Factory<Observable<CarSubBrands>> {
            convert(async(motoService.getBrandInfo(brandId, true)))
        }, BiConsumer<MotoSubBrandsInteractor, CarSubBrands> { viewInteractor, pairs ->
            cacheSuccess = true
            viewInteractor.onCacheSuccess(pairs)
            start(refreshRequestId)
        }, BiConsumer { view, throwable -> start(refreshRequestId) })
    }

    private fun produceRefresh() {
        produce(refreshRequestId, Factory<Observable<CarSubBrands>> {
            // The error's own message is dropped, and the view always receives the generic network
            // error string.
            convert(async(motoService.getBrandInfo(brandId)))
        }, BiConsumer<MotoSubBrandsInteractor, CarSubBrands> { obj, pairs -> obj.onRefreshSuccess(pairs) }, BiConsumer { view, throwable -> view.onRefreshFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error)) })
    }
}
