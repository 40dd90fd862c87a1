/*
 * Declares Retrofit endpoints for the immersive video page: loading a video list, adding and
 * removing favorites, recording a play, praising and reporting. Each method only builds a request.
 * The returned Observable sends it on subscription and emits the parsed Result, so callers choose
 * the threading and the error handling.
 */
package com.dorrorel.activity.ui.xbb.service

import com.dorrorel.activity.ui.xbb.data.RecommendVideo
import com.dorrorel.data.entity.CommEntity
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MediaVideoService {

    @GET("video/ImmersionPage/detail")
    fun getMediaVideoList(
        @Query("vid") vid: Int,
        @Query("type") type: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<Result<RecommendVideo>>

    /**
     * Adding and removing a favorite use one endpoint, and the action value picks the operation;
     * only the add call also sends a type, which defaults to 3.
     */
    @GET("ver847/myxcar/favoritesAll")
    fun addFavorite(
        @Query("id") id: String,
        @Query("action") action: String = "add",
        @Query("type") type: Int = 3
    ): Observable<Result<Response>>

    @GET("ver847/myxcar/favoritesAll")
    fun removeFavorite(
        @Query("id") id: String,
        @Query("action") action: String = "del"
    ): Observable<Result<Response>>

    /**
     * Values are posted as url-encoded form fields; uid is a Long, while the ids beside it are
     * Int.
     */
    @FormUrlEncoded
    @POST("ver811/xbb/upView")
    fun onVideoPlay(
        @Field("xid") xid: Int,
        @Field("vid") vid: Int,
        @Field("uid") uid: Long,
        @Field("type") type: Int
    ): Observable<Result<Response>>

    @FormUrlEncoded
    @POST("ver80/xbb/supportXbb")
    fun praiseXbbVideo(@Field("xid") xid: Int): Observable<Result<Response>>

    @FormUrlEncoded
    @POST("ver80/xbb/reportXbb")
    fun reportXbb(
        @Field("xid") xid: Int,
        @Field("reason") reason: String
    ): Observable<Result<CommEntity>>
}
