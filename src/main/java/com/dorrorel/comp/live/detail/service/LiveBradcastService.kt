/*
 * Declares Retrofit endpoints for the live detail screen, each returning an RxJava Observable of a
 * wrapped Result: chat playback for a group between min and max, room details by rid, and a
 * form-encoded share post.
 */
package com.dorrorel.comp.live.detail.service

import com.dorrorel.data.entity.ChatMsg
import com.dorrorel.data.entity.LiveDetailInfo
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LiveBradcastService {
    /**
     * Returns chat messages grouped under string keys, for the range given by min and max.
     */
    @GET("barrage/Barrage/playBack")
    fun loadPlayBack(@Query("groupId") groupId: String, @Query("min") min: Long, @Query("max") max: Long): Observable<Result<Map<String, List<ChatMsg.Msg>>>>

    @GET("ver846/Playclient/getRoom")
    fun loadRoom(@Query("rid") rid: Int): Observable<Result<LiveDetailInfo>>

    /**
     * 分享直播，type默认为22
     */
    @POST("ver816/xbb/guideXbb")
    @FormUrlEncoded
    fun postShareToXBB(@Field("id") liveId: Int, @Field("text") content: String, @Field("type") type: Int = 22): Observable<Result<RequestResult>>
}
