/*
 * Declares three GETs for series detail: a favorites action, plus header and tail requests that
 * take the same seriesId, cityId and CACHEQUERY inputs and both yield CarSeriesInfo.
 */
package com.dorrorel.activity.ui.cars.service

import com.dorrorel.data.entity.CarSeriesInfo
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface CarSeriesService {
    /**
     * Shares its path with getFavoriteCarInfo in ContrastService, but here every query value must
     * be passed, with action as a string.
     */
    @GET("ver920/myxcar/favoritesCar")
    fun favoritesCar(@Query("action") action: String,
                     @Query("type") type: Int,
                     @Query("id") id: Int): Observable<Result<RequestResult>>

    @GET("newcar/SeriesDetail/seriesTail")
    fun getSeriesBottomInfo(@Query("seriesId") seriesId: Int,
                            @Query("cityId") cityId: Int,
                            @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<CarSeriesInfo>>

    @GET("newcar/SeriesDetail/seriesHeader")
    fun getSeriesHeaderInfo(@Query("seriesId") seriesId: Int,
                            @Query("cityId") cityId: Int,
                            @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<CarSeriesInfo>>
}
