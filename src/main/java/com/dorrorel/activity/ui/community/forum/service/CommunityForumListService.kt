/*
 * Declares the HTTP calls a Retrofit client makes for the community forum list: filtered posts of
 * a category, recommended forums, a page of recommended users, and follow or unfollow of a user.
 * Each call gives an RxJava Observable of a Result around the response entity, so no request goes
 * out until it is subscribed.
 */
package com.dorrorel.activity.ui.community.forum.service

import com.dorrorel.data.entity.FilterPosts
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PostIrUserEntities
import com.dorrorel.data.entity.RecommondForumResp
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Defaults for offset, limit and the CACHEQUERY flag apply only when a Kotlin caller leaves the
 * argument out; categoryId has none and must always be given.
 */
interface CommunityForumListService {

    /**
     * 获取论坛列表筛选帖子信息
     */
    @GET("feed/Popular/getList")
    fun getFilteredPostList(@Query("offset") offset: Int = 0,
                            @Query("limit") limit: Int = 20,
                            @Query("categoryId") categoryId: Int,
                            @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<FilterPosts>>


    @GET("ver903/Forum/recommendForum")
    fun recommendForum(): Observable<Result<RecommondForumResp>>

    /**
     * 获取推荐用户列表, 默认获取第一页10个
     */
    @GET("ver835/Bbs/iruser")
    fun refreshRecommendUser(@Query("offset") offset: Int = 0,
                             @Query("limit") limit: Int = 10): Observable<Result<PostIrUserEntities>>

    /**
     * The action and uid travel as a form-encoded POST body, not as query parameters.
     */
    @FormUrlEncoded
    @POST("myxcar/user/setFollow")
    fun addOrRemoveFollow(@Field("action") action: Int, @Field("uid") userId: Long): Observable<Result<FollowResponse>>
}
