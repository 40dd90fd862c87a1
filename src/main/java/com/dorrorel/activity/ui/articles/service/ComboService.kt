/*
 * Declares the calls the aggregation list relies on: paged list fetches, reporting and praising an
 * item, adding a favorite and setting a follow. GET methods put their arguments in the URL query,
 * while the POST methods send form-encoded fields.
 */
package com.dorrorel.activity.ui.articles.service

import com.dorrorel.data.entity.Articles
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 专题用到的接口集合
 */
interface ComboService {
    @GET("ver910/cms/aggregationList")
    fun getComboData(@Query("offset") offset: Int, @Query("limit") limit: Int = 20, @Query("id") id: Int): Observable<Result<Articles>>

    /**
     * Overload of the call above that also sends CACHEQUERY. A Kotlin call that leaves out cache
     * resolves to the first overload, which sends no CACHEQUERY value.
     */
    @GET("ver910/cms/aggregationList")
    fun getComboData(@Query("offset") offset: Int, @Query("limit") limit: Int = 20, @Query("id") id: Int,
                     @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<Articles>>

    @POST("ver80/xbb/reportXbb")
    @FormUrlEncoded
    fun xbbReport(@Field("xbbid") xbbId: Long, @Field("reason") reason: String): Observable<Result<Response>>

    @POST("ver80/xbb/supportXbb")
    @FormUrlEncoded
    fun xbbAddPraise(@Field("xid") xbbId: Long): Observable<Result<Response>>

    /**
     * Action defaults to add and type to 3, so a call with only an id sends both of those values.
     */
    @GET("ver847/myxcar/favoritesAll")
    fun addFavorite(@Query("id") id: Long, @Query("action") action: String = "add",
                    @Query("type") type: Int = 3): Observable<Result<Response>>

    /**
     * Uses the same path and fields as setFollow in ArticleCultureService.
     */
    @POST("myxcar/user/setFollow")
    @FormUrlEncoded
    fun addOrRemoveFollow(@Field("action") action: Int, @Field("uid") userId: Long): Observable<Result<FollowResponse>>

}
