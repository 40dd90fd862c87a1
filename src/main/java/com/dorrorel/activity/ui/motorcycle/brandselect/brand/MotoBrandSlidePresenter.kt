/*
 * Loads the brand list in two steps, a cached request followed by a network refresh, and delivers
 * each result to the attached view. Both requests are registered as restartables in onCreate but
 * run only when loadCache or load starts them. Cache success or failure always starts the refresh,
 * and isCacheSuccess lets the view decide whether a refresh failure should be shown.
 */
package com.dorrorel.activity.ui.motorcycle.brandselect.brand

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.MotoService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.lib.rx.BasePresenter
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class MotoBrandSlidePresenter : BasePresenter<MotoBrandSlideInteractor>() {
    /**
     * Set on the first cached success and never reset in this class.
     */
    var isCacheSuccess: Boolean = false
        private set
    /**
     * Restartable ids that tie start calls to the requests registered in onCreate.
     */
    private val CACHE_RESTART_ID = -1
    private val REFRESH_RESTART_ID = -2

    private val motoService: MotoService = (sGetConfiguration("retrofit") as Retrofit).create(MotoService::class.java)

    /**
     * Brand list type passed to both requests; only ever 1 here.
     */
    private var type = 1

    /**
     * Only registers the two requests; nothing is fetched until loadCache or load is called.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceCachedBrands()
        produceBrands()

    }

    private fun produceCachedBrands() {
        produce(CACHE_RESTART_ID,
                Factory { motoService.getBrandList(type, true).async().convert() },
                BiConsumer<MotoBrandSlideInteractor, CarBrands> { interactor, data ->
                    this.isCacheSuccess = true
                    interactor.onCacheSuccess(data)
                    start(REFRESH_RESTART_ID)
                },
                BiConsumer<MotoBrandSlideInteractor, Throwable> {
                    // A failed cached request is silent and still moves on to the network refresh.
                    _, _ -> start(REFRESH_RESTART_ID)
                })
    }

    private fun produceBrands() {
        produce(REFRESH_RESTART_ID,
                Factory { motoService.getBrandList(type).async().convert() },
                BiConsumer<MotoBrandSlideInteractor, CarBrands> { interactor, data ->
                    interactor.onRefreshSuccess(data)
                },
                BiConsumer<MotoBrandSlideInteractor, Throwable> { interactor, _ ->
                    interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
                })
    }

    fun loadCache() {
        start(CACHE_RESTART_ID)
    }

    fun load() {
        start(REFRESH_RESTART_ID)
    }
}
