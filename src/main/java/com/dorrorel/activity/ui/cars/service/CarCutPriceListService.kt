/*
 * Declares one GET that loads the cut-price listing for a series in a city, ordered by sortType.
 */
package com.dorrorel.activity.ui.cars.service

import com.dorrorel.data.entity.CarSeriesCutPriceSetModel
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface CarCutPriceListService {
    /**
     * CACHEQUERY defaults to false and is sent as the text false unless overridden.
     */
    @GET("newcar/Series/cutPrice")
    fun getCarList(@Query("cityId") cityId: Int,
                   @Query("seriesId") seriesId: Int,
                   @Query("sortType") sortType: Int,
                   @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<CarSeriesCutPriceSetModel>>
}
