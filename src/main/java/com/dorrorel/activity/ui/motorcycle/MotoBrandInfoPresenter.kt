/*
 * Loads brand detail for MotoBrandInfoFragment through a Retrofit service, using two restartable
 * requests: a fresh one, and one that passes true as an extra argument and reports through
 * onCacheSuccess. Each public method stores the brand id in a field and then starts its request.
 * The producer reads that field when it runs, so the id must be set before start is called.
 * Responses pass through ResultFunc, run on the io scheduler and are delivered on the main thread
 * to the fragment callbacks.
 */
package com.dorrorel.activity.ui.motorcycle

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.model.MotoBrandDetail
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

class MotoBrandInfoPresenter: BasePresenter<MotoBrandInfoFragment>() {

    /**
     * Shared by both public methods and both producers, so the most recent call decides which
     * brand is fetched.
     */
    private var brandId = 0
    /**
     * These ids are passed to start, so they must match the ids used in the produce registrations
     * below.
     */
    private val brandInfoRequest = 1
    private val cachedBrandInfoRequest = 2
    private val motoService = (sGetConfiguration("retrofit") as Retrofit).create(MotoService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The producers are registered here, before the fragment can call getBrandInfo or
        // loadCache.
        setupProducers()
    }

    fun loadCache(bid: Int) {
        brandId = bid
        start(cachedBrandInfoRequest)
    }

    fun getBrandInfo(bid: Int) {
        brandId = bid
        start(brandInfoRequest)
    }

    private fun setupProducers() {
        // On success the fresh request reports through onRefreshSuccess. On any error the
        // exception is dropped and the fragment gets a generic network-error string instead.
        produce(brandInfoRequest, Strategy.DELIVER_ONLY_ONCE, {
            fun fetchBrandInfo(): Observable<MotoBrandDetail> {
                return motoService.getMotoBrandInfo(brandId)
                        .map(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
            fetchBrandInfo()
        }, { fragment, detail ->
            fragment.onRefreshSuccess(detail)
        }, { fragment, e ->
            val text = sGetApplicationContext().getString(R.string.text_net_error)
            fragment.onRefreshFailure(text)
        })

        // This request passes true as the second argument. Its error handler is empty, so a failed
        // call changes nothing on screen.
        produce(cachedBrandInfoRequest, Strategy.DELIVER_ONLY_ONCE, {
            fun fetchCachedBrandInfo(): Observable<MotoBrandDetail> {
                return motoService.getMotoBrandInfo(brandId, true)
                        .map(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
            fetchCachedBrandInfo()
        }, { fragment, detail ->
            fragment.onCacheSuccess(detail)
        }, { fragment, e ->
        })
    }
}
