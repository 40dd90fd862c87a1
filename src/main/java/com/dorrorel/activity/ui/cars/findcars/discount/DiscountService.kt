/*
 * Declares the Retrofit endpoint that returns one page of discount data, wrapped in Result, as an
 * RxJava Observable.
 */
package com.dorrorel.activity.ui.cars.findcars.discount

import com.dorrorel.activity.ui.cars.findcars.discount.data.Discount
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface DiscountService {

    /**
     * Each argument is sent as the named query parameter. offset and limit select the page, and
     * CACHEQUERY is true only for the presenter's cache request. The presenter passes every
     * argument, so these defaults apply only to callers that leave some out.
     */
    @GET("ver920/dealers/index")
    fun getDiscount(@Query("level") level: Int = 0,
                    @Query("pbid") pbid: Int = 0,
                    @Query("pserid") pserid: Int = 0,
                    @Query("mid") mid: Int = 0,
                    @Query("longitude") longitude: String = "",
                    @Query("latitude") latitude: String = "",
                    @Query("provinceId") provinceId: Int = 0,
                    @Query("cityId") cityId: Int = 475,
                    @Query("orderby") orderby: Int = 0,
                    @Query("offset") offset: Int = 0,
                    @Query("limit") limit: Int = 20,
                    @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<Discount>>

}
