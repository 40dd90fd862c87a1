/*
 * Retrofit interface for the wallet backend. It covers withdrawal account setup, payment-password
 * checks, withdrawal submission, withdrawal records, wallet and real-name info, and the Alipay
 * sign and auth-code exchange. POST methods send form-encoded fields and GET methods send query
 * parameters. Each returns an Observable of Result around a response entity, so no request goes
 * out until a caller subscribes.
 */
package com.dorrorel.activity.ui.user.wallet

import com.dorrorel.activity.ui.user.wallet.crash.entity.WalletInfoResp
import com.dorrorel.activity.ui.user.wallet.passwordverify.entity.PwdVerifyResp
import com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo.entity.SensitiveResp
import com.dorrorel.activity.ui.user.wallet.setcrashpd.entity.UserSaveResp
import com.dorrorel.activity.ui.user.wallet.walletdetail.entity.WalletDetail
import com.dorrorel.activity.ui.user.wallet.walletlist.entity.WalletDetailsResp
import com.dorrorel.activity.ui.user.wallet.walletsafety.entity.AliPaySignResp
import com.dorrorel.activity.ui.user.wallet.walletsafety.entity.AlipayUserInfoResp
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WalletService {
    /**
     * 提现用户信息保存
     */
    @FormUrlEncoded
    @POST("wallet/User/userSave")
    fun userSave(@Field("telephone") telephone: String?,
                 @Field("pincode") pincode: String?,
                 @Field("scene") scene: Int?,
                 @Field("aliPay") aliPay: String?,
                 @Field("userName") userName: String?,
                 @Field("cardId") cardId: String?,
                 @Field("pwd") pwd: String?,
                 @Field("ypwd") ypwd: String?):
            Observable<Result<UserSaveResp>>

    /**
     * 用户支付密码验证
     */
    @FormUrlEncoded
    @POST("wallet/WalletOder/pwdVerify")
    fun pwdVerify(@Field("pwd") pwd: String?):
            Observable<Result<PwdVerifyResp>>

    /**
     * 提现申请提交
     */
    @FormUrlEncoded
    @POST("wallet/WalletOder/applyOrder")
    fun applyOrder(@Field("amount") amount: String?,
                   @Field("pwd") pwd: String?):
            Observable<Result<PwdVerifyResp>>


    /**
     * 获取用户邀请提现列表
     */
    @GET("wallet/WalletOder/applyList")
    fun getWalletList(@Query("type") type: Int,
                      @Query("page") page: Int,
                      @Query("limit") limit: Int):
            Observable<Result<WalletDetailsResp>>

    /**
     * 获取用户实名信息
     */
    @GET("wallet/User/sensitive")
    fun sensitive(@Query("userName") userName: String?):
            Observable<Result<SensitiveResp>>

    /**
     * 获取用户钱包
     */
    @GET("wallet/WalletOder/walletInfo")
    fun walletInfo():
            Observable<Result<WalletInfoResp>>

    /**
     * 获取提现详情
     */
    @GET("wallet/WalletOder/orderDetail")
    fun getWalletDetail(@Query("id") id: Int):
            Observable<Result<WalletDetail>>

    /**
     * 获取alipay 的一些配置信息
     */
    @GET("wallet/user/getSign")
    fun getAlipayParams():Observable<Result<AliPaySignResp>>

    /**
     * 获取alipay用户信息 换取token
     */
    @GET("wallet/User/getAlipayUserInfo")
    fun  getAlipayUserInfo(@Query("auth_code")authCode:String):Observable<Result<AlipayUserInfoResp>>
}
