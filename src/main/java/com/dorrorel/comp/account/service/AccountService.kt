/*
 * Retrofit interface declaring three account requests, each returning an RxJava Observable of
 * Result that wraps a login entity. The paths are relative, so the Retrofit base URL supplies the
 * host. The QQ and third-party GET paths match templates in AccountAPIService. Retrofit leaves out
 * only null query values, so the empty-string and zero defaults are still sent as empty or zero
 * parameters.
 */
package com.dorrorel.comp.account.service

import com.dorrorel.data.entity.LoginEntity
import com.dorrorel.data.entity.ThirdLoginEntity
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountService {

    // QQ登陆
    @GET("myxcar/login/qqLoginNew")
    fun qqLoginRequest(
        @Query("unionid") unionid: String = "",
        @Query("telephone") telephone: String = "",
        @Query("pincodeTel") pincodeTel: String = "",
        @Query("qName") qName: String = ""
    ): Observable<Result<ThirdLoginEntity>>

    // 第三方登录
    @GET("ver903/Register/thirdParty")
    fun thirdLoginRequest(
        @Query("type") type: Int = 0,
        @Query("accessToken") accessToken: String = "",
        @Query("uid") uid: String = ""
    ): Observable<Result<ThirdLoginEntity>>

    /**
     * Form-encoded POST, so loginTokenVerify travels in the body. It yields a LoginEntity rather
     * than a ThirdLoginEntity.
     */
    @FormUrlEncoded
    @POST("ver816/login/jPushKey")
    fun jPushLoginRequest (
        @Field("loginTokenVerify") loginTokenVerify: String = ""
    ): Observable<Result<LoginEntity>>
}
