/*
 * Declares one GET that loads a single reputation entry by its string rid, wrapped in a Result
 * inside an Observable.
 */
package com.dorrorel.activity.ui.cars.service

import com.dorrorel.data.entity.ReputationDetailResponse
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ReputationDetailService {
    @GET("ver900/reputation/getReputation")
    fun getReputation(@Query("rid") rid: String,
                      @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<ReputationDetailResponse>>
}
