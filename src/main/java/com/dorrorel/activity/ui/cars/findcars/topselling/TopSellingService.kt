/*
 * Declares the Retrofit endpoint that fetches the top-selling ranking for a city as an RxJava
 * Observable wrapping a TopSelling result.
 */
package com.dorrorel.activity.ui.cars.findcars.topselling

import com.dorrorel.activity.ui.cars.findcars.topselling.data.TopSelling
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface TopSellingService {

    /**
     * Paging goes through offset and limit, twenty rows per page by default; the Kotlin default
     * values apply only to Kotlin callers.
     */
    @GET("ver920/ranking/index")
    fun getTopSelling(@Query("cityId") cityId:Int,
                      @Query("dateTime") dateTime:String = "",
                      @Query("carType") carType:Int = 0,
                      @Query("offset") offset:Int = 0,
                      @Query("limit") limit:Int = 20,
                      @Query("CACHEQUERY") cache:Boolean = false): Observable<Result<TopSelling>>

}
