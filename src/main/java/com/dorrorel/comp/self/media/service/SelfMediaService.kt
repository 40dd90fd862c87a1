/*
 * Declares Retrofit GET endpoints for the self-media feature. Each method turns its parameters
 * into query values and returns an RxJava Observable that emits the server reply wrapped in
 * Result. Retrofit generates the implementation, so a request runs only once the Observable is
 * subscribed. Many parameters have Kotlin defaults, so callers may leave out offset, limit, page
 * and the CACHEQUERY flag. That flag is sent as an ordinary query parameter.
 */
package com.dorrorel.comp.self.media.service

import com.dorrorel.comp.self.media.data.SelfMediaData
import com.dorrorel.comp.self.media.data.SelfMediaDetail
import com.dorrorel.comp.self.media.data.SelfMediaHotShot
import com.dorrorel.comp.self.media.data.SelfMediaHotWeek
import com.dorrorel.comp.self.media.data.SelfMediaTopic
import com.dorrorel.comp.self.media.data.SelfMediaUserCheck
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface SelfMediaService {

    /**
     * setFollow and the selfMediaFollow method below use the same path and the same action and
     * fuid query names, so both send the same request.
     */
    @GET("media/MediaUser/MediaUserFollow")
    fun setFollow(
        @Query("action") action: Int,
        @Query("fuid") uid: Long
    ): Observable<Result<FollowResponse>>

    @GET("media/MediaUser/MediaUserFollow")
    fun selfMediaFollow(
        @Query("action") action: Int,
        @Query("fuid") fuid: Long
    ): Observable<Result<FollowResponse>>

    @GET("media/media/userCheckStatus")
    fun selfMediaUserCheck(): Observable<Result<SelfMediaUserCheck>>

    /**
     * With every value left at its default, a call asks for offset 0 and limit 10, with ePutTime,
     * lastId and page all 0 and CACHEQUERY false.
     */
    @GET("feed/media/getlist")
    fun articleSelfMedia(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("ePutTime") time: Int = 0,
        @Query("lastId") lastId: Int = 0,
        @Query("page") page: Int = 0,
        @Query("CACHEQUERY") cache:Boolean = false
    ): Observable<Result<SelfMediaData>>

    @GET("feed/media/mediaWeekHot")
    fun getWeekHotInfo(
        @Query("page") page: Int,
        @Query("CACHEQUERY") cache:Boolean = false
    ): Observable<Result<SelfMediaHotWeek>>


    @GET("media/media/hotShot")
    fun getHotShotInfo(
        @Query("page") page: Int,
        @Query("classId") classId: Int,
        @Query("CACHEQUERY") cache:Boolean = false
    ): Observable<Result<SelfMediaHotShot>>

    /**
     * Both offset and limit default to 0 here, unlike articleSelfMedia, where limit defaults to
     * 10.
     */
    @GET("media/topic/list")
    fun selfMediaTopicList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 0
    ): Observable<Result<SelfMediaTopic>>

    /**
     * thid is a Long and defaults to 0, and offset and limit also default to 0.
     */
    @GET("media/topic/detail")
    fun selfMediaTopicDetail(
        @Query("thid") thid: Long = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 0
    ): Observable<Result<SelfMediaDetail>>

}
