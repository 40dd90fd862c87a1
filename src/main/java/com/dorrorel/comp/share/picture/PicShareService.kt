/*
 * Retrofit endpoints that return RxJava Observables of Result-wrapped bodies. Every call also
 * sends the given Boolean as a CACHEQUERY query parameter.
 */
package com.dorrorel.comp.share.picture

import com.dorrorel.data.entity.ReputationListResp
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface PicShareService {

    /**
     * The share details arrive inside ShareCarAllInfo, under its shareInfo field.
     */
    @GET("ver851/Wholeinfo/getWholeInfoShare")
    fun getCarAllInfoForShare(@Query("seriesId") seriesId: Long,
                              @Query("carId") carId: Long,
                              @Query("CACHEQUERY") cache:Boolean): Observable<Result<ShareCarAllInfo>>

    @GET("ver900/reputation/getReputationList")
    fun getReputationList(@Query("pserid") seriesId: Int,
                          @Query("wid") wid: Int,
                          @Query("page") page: Int,
                          @Query("limit") limit: Int,
                          @Query("CACHEQUERY") cache: Boolean): Observable<Result<ReputationListResp>>

}
