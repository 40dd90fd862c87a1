package com.dorrorel.activity.ui.user.service

import com.dorrorel.data.entity.AddFriendEntity
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// 好友 ：车市-发现-好友-添加好友
interface AddFriendService {


    /**
     *
     *   添加好友
    id(String)  ：UID
    name(String) ：昵称
    follow(String)：是否关注
    pic(String) ：头像  JSONArray( JSONObject （Original ， width ，height ））
    introduction(String) ：描述
    desc(String) : 推荐理由
     */

    @GET("ver836/user/irUserForPersonal")
    fun getUser(
            @Query("offset") offset: Int = 0,
            @Query("limit") limit: Int = 20,
            @Query("CACHEQUERY") cache: Boolean = false
    ): Observable<Result<AddFriendEntity>>


    /**
     * 添加or取消关注
     * @param action 0-取消关注 1-添加关注
     * @param uid 用户id
     */
    @POST("myxcar/user/setFollow")
    @FormUrlEncoded
    fun onAddOrCancelFollowRequest(
            @Field("action") action: Int,
            @Field("uid") uid: Long
    ): Observable<Result<FollowResponse>>

}
