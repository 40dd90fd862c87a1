package com.dorrorel.activity.ui.user.service

import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// 我的好友/好友：车市-我的-好友-通讯录/全部好友 和  车市首页-发现-好友-通讯录/全部好友
interface MyFriendService {

    /**
     * 添加or取消关注
     * @param action 0-取消关注 1-添加关注
     * @param uid 用户id
     */
    @POST("myxcar/user/setFollow")
    @FormUrlEncoded
    fun onAddOrCancelFollowRequest(@Field("action") action: Int, @Field("uid") uid: Int): Observable<Result<FollowResponse>>

}
