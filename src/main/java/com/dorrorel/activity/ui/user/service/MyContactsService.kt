package com.dorrorel.activity.ui.user.service

import com.dorrorel.data.entity.ContactsAddress
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 *
 * 车市-个人中心-通讯录
 *
 */
interface MyContactsService {

    /**
     * 通讯录好友列表
     * @param telephone 通讯录中的手机号
     */
    @FormUrlEncoded
    @POST("ver837/user/addressList")
    fun getAddressList(@Field("telephone") telephone: String): Observable<Result<ContactsAddress>>


    /**
     * 添加or取消关注
     * @param action 0-取消关注 1-添加关注
     * @param uid 用户id
     */
    @POST("myxcar/user/setFollow")
    @FormUrlEncoded
    fun onAddOrCancelFollowRequest(@Field("action") action: Int, @Field("uid") uid: Long): Observable<Result<FollowResponse>>


}
