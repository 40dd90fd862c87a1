/*
 * Retrofit endpoint that fetches whole car detail info as an Observable of Result<CarsDetailInfo>.
 */
package com.dorrorel.comp.cars.service

import com.dorrorel.data.entity.CarsDetailInfo
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface CarsDetailService {

    /**
     * Sends seriesId, carId and type as query parameters, and the presenters pass type 0 or 1.
     */
    @GET("ver851/Wholeinfo/getWholeInfo")
    fun getWholeInfo(@Query("seriesId") seriesId: Long, @Query("carId") carId: Long, @Query("type") type: Int): Observable<Result<CarsDetailInfo>>

}
