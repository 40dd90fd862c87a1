/*
 * Declares the Retrofit GET calls behind post topic selection: keyword autocomplete for other
 * content and for topics, recommended hot series, and the paged topic index. Each response is
 * wrapped in Result.
 */
package com.dorrorel.activity.ui.pub.service

import com.dorrorel.data.entity.Associatives
import com.dorrorel.data.entity.PostHotSeries
import com.dorrorel.data.entity.PostTopicList
import com.dorrorel.data.entity.TopicSearchs
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface PostSelectorService {

    @GET("ver903/search/associative")
    fun autoCompleteOther(@Query("content") content: String = "", @Query("cityId") cityId: Long = 476, @Query("pageType") pageType: Int = 0, @Query("flag") flag: Int = 2): Observable<Result<Associatives>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under any
     * path in the base URL.
     */
    @GET("/newcar/brands/recommendHotSeries")
    fun getHotSeries(): Observable<Result<PostHotSeries>>

    @GET("bbs/topic/searchTopic")
    fun autoCompleteTopic(@Query("title") content: String = "", @Query("page") page: Int = 0, @Query("limit") limit: Int = 20): Observable<Result<TopicSearchs>>

    @GET("bbs/topic/index")
    fun getTopicList(@Query("offset") offset: Int = 0, @Query("limit") limit: Int = 10): Observable<Result<PostTopicList>>

}
