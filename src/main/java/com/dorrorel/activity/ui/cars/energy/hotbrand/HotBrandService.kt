/*
 * Declares the Retrofit GET call for energy brand series by pbid, with an optional CACHEQUERY flag
 * that defaults to false; responses arrive as a Result-wrapped HotBrand.
 */
package com.dorrorel.activity.ui.cars.energy.hotbrand

import com.dorrorel.activity.ui.cars.energy.hotbrand.data.HotBrand
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface HotBrandService {

    /**
     * 品牌车系接口
     */
    @GET("ver920/Car/energyBrandSeriesList")
     fun getHotBrand(@Query("pbid") pbid: Int, @Query("CACHEQUERY") cacheQuery:Boolean=false): Observable<Result<HotBrand>>

}
