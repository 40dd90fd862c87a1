/*
 * Declares one GET that pages the useful-car selection for an id, sending the page, size and order
 * arguments as page, pageSize and sortType.
 */
package com.dorrorel.activity.ui.cars.service

import com.dorrorel.data.entity.CarConditionResult
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface CarUseResultService {
    /**
     * action is sent as 2 unless a caller overrides it.
     */
    @GET("ver852/Car/usefulCarSelection")
    fun getCarUseData(@Query("id") id: Int,
                      @Query("page") page: Int,
                      @Query("pageSize") size: Int,
                      @Query("sortType") order: Int,
                      @Query("CACHEQUERY") cache: Boolean = false,
                      @Query("action") action: Int =2): Observable<Result<CarConditionResult>>
}
