/*
 * Declares two GET calls for video lists, the first feed and the follow-on list. Every parameter
 * has a default, so Kotlin callers pass only what differs.
 */
package com.dorrorel.activity.ui.articles.service

import com.dorrorel.activity.ui.articles.data.ArticleVideoList
import com.dorrorel.data.entity.ArticleVideoNext
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ArticleVideoService {
    @GET("feed/Video/getlist")
    fun getVideoData(@Query("uid") uid: String = "", @Query("limit") limit: Int = 20,
               @Query("CACHEQUERY") cache: Boolean = false ): Observable<Result<ArticleVideoList>>

    /**
     * The Kotlin parameter uid is sent under the query name id, not uid.
     */
    @GET("ver900/videolist/videoList")
    fun getVideoNextListData(@Query("id") uid: Int = 0, @Query("offset") offset: Int = 0,
                                @Query("limit") limit: Int = 20, @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<ArticleVideoNext>>

}
