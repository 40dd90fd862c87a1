/*
 * Declares two Retrofit GET endpoints for comparing cars. Each emits an RxJava Observable that
 * wraps the parsed response in Result.
 */
package com.dorrorel.activity.ui.cars.comparecar.service

import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.ModelsInfoResp
import com.dorrorel.activity.ui.cars.comparecar.quote.entity.QuoteResp
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface CompareService {
 /**
  * Retrofit leaves out a query parameter whose value is null, so a null cityId sends no city.
  * cache defaults to false when the caller omits it.
  */
 @GET("ver920/Car/getRealPhotosByMids")
 fun compareExterioAndInterio (@Query("carId") carId: String,
                               @Query("cityId") cityId:Long?,
                               @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<ModelsInfoResp>>

    @GET("ver920/Car/carOfferInfo")
    fun compareQuote (@Query("carId") carId: String,
                                 @Query("cityId") cityId:Long?,
                                 @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<QuoteResp>>

}
