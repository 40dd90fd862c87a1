/*
 * Declares three independent calls: the user's favorite series, viewing history posted as a form,
 * and a recommendation list, each returned as an Observable of a Result.
 */
package com.dorrorel.activity.ui.cars.service

import com.dorrorel.activity.ui.cars.findcars.hotcar.ContrastRecommend
import com.dorrorel.data.entity.FavoriteCarSeries
import com.dorrorel.data.entity.History
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ContrastService {
    /**
     * Reuses the favorites path that CarSeriesService calls; by default it asks for up to 50
     * entries of type 2 with action view.
     */
    @GET("ver920/myxcar/favoritesCar")
    fun getFavoriteCarInfo(@Query("offset") offset: Int = 0,
                           @Query("limit") limit: Int = 50,
                           @Query("type") type: Int = 2,
                           @Query("action") action: String = "view"): Observable<Result<FavoriteCarSeries>>


    /**
     * FormUrlEncoded is required for the Field parameters; idList goes in the form body and
     * defaults to empty text.
     */
    @FormUrlEncoded
    @POST("ver910/user/history")
    fun loadHistory(@Field("idList") ids: String = "",
                    @Field("title_type") titleType: Int = 3): Observable<Result<History>>

    @GET("ver920/Series/recommendCarList")
    fun getRecommendCarInfo(): Observable<Result<ContrastRecommend>>
}
