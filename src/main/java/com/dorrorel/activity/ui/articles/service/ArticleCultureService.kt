/*
 * Declares the Retrofit calls for the paged culture feed list and for following a user. Each call
 * returns an Observable of the parsed Result wrapper.
 */
package com.dorrorel.activity.ui.articles.service

import com.dorrorel.data.entity.Cultures
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ArticleCultureService {
    @GET("feed/Culture/getlist")
    fun getData(@Query("offset") offset: Int, @Query("limit") limit: Int,
                @Query("channel_id") channelId: Int, @Query("category_id") categoryId: Int,
                @Query("CACHEQUERY") cache: Boolean): Observable<Result<Cultures>>

    /**
     * Hits the same path as getData but adds an action query value. Action has a default and cache
     * does not, so a caller keeping the default action must pass cache by name.
     */
    @GET("feed/Culture/getlist")
    fun getMotoData(@Query("offset") offset: Int, @Query("limit") limit: Int,
                    @Query("channel_id") channelId: Int, @Query("category_id") categoryId: Int,
                    @Query("action") action: Int = 1, @Query("CACHEQUERY") cache: Boolean): Observable<Result<Cultures>>

    /**
     * Sends action and uid as form-encoded fields in the request body.
     */
    @POST("myxcar/user/setFollow")
    @FormUrlEncoded
    fun setFollow(@Field("action") action: Int, @Field("uid") uid: Long): Observable<Result<FollowResponse>>
}
