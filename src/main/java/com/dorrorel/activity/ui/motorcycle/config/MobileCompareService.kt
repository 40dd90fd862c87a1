/*
 * Retrofit interface declaring three GET endpoints for motorcycle parameter comparison,
 * configuration detail and a recommended list. Each endpoint returns an RxJava Observable of a
 * Result wrapper around its entity.
 */
package com.dorrorel.activity.ui.motorcycle.config

import com.dorrorel.data.entity.MotoCars
import com.dorrorel.data.entity.MotoCompareResult
import com.dorrorel.data.entity.MotoConfigData
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface MobileCompareService {

    @GET("motor/Pconfig/getParams")
    fun getCompareCarData(
        @Query("carId") carId: String,
        @Query("cityId") cityId: Long
    ): Observable<Result<MotoCompareResult>>

    /**
     * When not given, cache defaults to false and is still sent as the CACHEQUERY query parameter.
     */
    @GET("motor/Pconfig/carConfigDetail")
    fun getConfigurationData(
        @Query("carId") carId: String, @Query("cityId") cityId: Long,
        @Query("seriesId") seriesId: Long, @Query("CACHEQUERY") cache: Boolean = false
    ): Observable<Result<MotoConfigData>>


    @GET("motor/Car/recommendCarList")
    fun getCompareRecommendData (

    ): Observable<Result<MotoCars>>


}
