/*
 * Retrofit endpoints for forum search and for following or unfollowing a forum; each returns an
 * Observable of a Result wrapping the parsed body.
 */
package com.dorrorel.activity.ui.community.forum.search

import com.dorrorel.data.entity.ForumCollectEntity
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface SearchForumService {
    @GET("ver903/search/thread")
    fun getSearchResult(@Query("content") content: String,
                        @Query("isForum") isForum:Int = 2,
                        @Query("flag") flag: Int = 1,
                        @Query("page") page:Int = 1,
                        @Query("time") time:String ="",
                        @Query("sort") sort:String = "",
                        @Query("cityId") cityId: Long = 0,
                        @Query("forumId") forumId: Long = 0,
                        @Query("type") type:String=""): Observable<Result<SearchForumResultData>>

    @GET("ver80/Tid/forumFavorite")
    fun forumCollect(@Query("action") action: String,
                      @Query("forumId") forumId: Long): Observable<Result<ForumCollectEntity>>
}
