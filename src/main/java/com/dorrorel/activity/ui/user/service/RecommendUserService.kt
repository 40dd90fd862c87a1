/*
 * Declares Retrofit form POST calls for recommended users. They fetch pushed users for a uid,
 * follow or unfollow one user, and set the follow state for many users at once. Each call returns
 * an Rx Observable wrapping a Result.
 */
package com.dorrorel.activity.ui.user.service

import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PushUserEntities
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// 推荐用户
interface RecommendUserService {


    /**
     * Because limit defaults to 20, callers may pass only the uid.
     */
    @POST("ver841/Register/getPushUser")
    @FormUrlEncoded
    fun getPushUser(@Field("uid") uid: Int, @Field("limit") limit: Int = 20): Observable<Result<PushUserEntities>>

    /**
     * 添加or取消关注
     * @param action 0-取消关注 1-添加关注
     * @param uid 用户id
     */
    @POST("myxcar/user/setFollow")
    @FormUrlEncoded
    fun onAddFollowRequest(@Field("action") action: Int, @Field("uid") uid: Int): Observable<Result<FollowResponse>>

    /**
     *
     * 添加传全部uid字符串，以","隔开
     */
    @POST("ver841/User/setFollowAll")
    @FormUrlEncoded
    fun followAll(@Field("action") action: Int, @Field("uid") uid: String): Observable<Result<Response>>


}
