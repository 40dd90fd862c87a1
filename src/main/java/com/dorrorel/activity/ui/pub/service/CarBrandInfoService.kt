/*
 * Declares the Retrofit GET that fetches a brand's series detail by brand id, sending CACHEQUERY
 * as false unless the caller passes true.
 */
package com.dorrorel.activity.ui.pub.service

import com.dorrorel.data.entity.CarBrandDetail
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface CarBrandInfoService {

    @GET("ver903/search/getSeriesByBrand")
    fun getBrandInfo(@Query("bId") bid: Int, @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<CarBrandDetail>>
}
