/*
 * Declares Retrofit endpoints for paged live and preview lists and for turning notices for a group
 * on or off; each call returns an RxJava Observable of a Result.
 */
package com.dorrorel.activity.ui.articles.live.service

import com.dorrorel.activity.ui.articles.live.data.ArticleLive
import com.dorrorel.activity.ui.articles.live.data.ArticleLiveNotice
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ArticleLiveService {

    /**
     * Paging uses offset with limit defaulting to 20, and cache is sent as the CACHEQUERY value.
     */
    @GET("feed/PlayList/getList")
    fun getLiveData(@Query("offset") offset: Int, @Query("limit") limit: Int = 20, @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<ArticleLive>>

    @GET("ver910/Playclient/previewRoomList")
    fun getPreLiveData(@Query("offset") offset: Int, @Query("limit") limit: Int = 20, @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<ArticleLiveNotice>>

    /**
     * Fields go as a form body, with clientId sent under the groupId key.
     */
    @FormUrlEncoded
    @POST("barrage/Barrage/interest")
    fun openNotify(@Field("groupId") clientId: String, @Field("groupTitle") title: String, @Field("liveTime") time: Long): Observable<Result<Any>>

    /**
     * Uses the same groupId and groupTitle keys as openNotify, but sends no liveTime.
     */
    @FormUrlEncoded
    @POST("barrage/Barrage/cancel")
    fun closeNotify(@Field("groupId") clientId: String, @Field("groupTitle") title: String): Observable<Result<Any>>

}
