/*
 * Declares the popular-post list call filtered by category and a paged fetch from the iruser
 * endpoint. It also declares the same setFollow form POST that ArticleCultureService declares.
 */
package com.dorrorel.activity.ui.articles.service

import com.dorrorel.data.entity.FilterPosts
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PostIrUserEntities
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FilteredPostService {
    /**
     * The category is sent under the query name categoryId, unlike channel_id and category_id in
     * the culture feed.
     */
    @GET("feed/Popular/getList")
    fun getFilteredPost(@Query("offset") offset: Int = 0, @Query("limit") limit: Int = 20,
                        @Query("categoryId") categoryId: Int,
                        @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<FilterPosts>>

    /**
     * Pages with offset and a default limit of 10, half the default of 20 used by getFilteredPost.
     */
    @GET("ver835/Bbs/iruser")
    fun refreshIrUser(@Query("offset") offset: Int = 0, @Query("limit") limit: Int = 10): Observable<Result<PostIrUserEntities>>

    @POST("myxcar/user/setFollow")
    @FormUrlEncoded
    fun setFollow(@Field("action") action: Int, @Field("uid") uid: Long): Observable<Result<FollowResponse>>
}
