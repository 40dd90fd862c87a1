/*
 * Declares one GET for the dealer list of a series in a city; the CACHEQUERY flag is sent as true
 * or false and defaults to false.
 */
package com.dorrorel.activity.ui.cars.service

import com.dorrorel.data.entity.DealerSetModel
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface CarSeriesDealersService {
    @GET("ver720/Dealers/seriesDealersList")
    fun getDealers(@Query("seriesId") seriesId: Int,
                   @Query("cityId") cityId: Int,
                   @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<DealerSetModel>>
}
