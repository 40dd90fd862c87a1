/*
 * Holds the wallet state returned by the server, mapped from JSON keys by Gson and passed between
 * Android components as a Parcelable. Raw integer flags and amounts are kept as received, and the
 * computed properties and functions below turn the 1/0 flags into booleans and compare the balance
 * with the withdrawal minimum.
 */
package com.dorrorel.data.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WalletResp(
        @SerializedName("money") var money: String = "0",                           //金额
        @SerializedName("leastMoney") var leastMoney: Int = 0,                      //最小提现金额
        @SerializedName("bigMoney") var bigMoney: Int = 0,                          //最大提现金额
        @SerializedName("isBing") var isBing: Int = -1,                             //是否绑定支付宝，1为绑定0为不绑定
        @SerializedName("isTie") var isTie: Int = -1,                               //是否发小黑试，1冻结0为正常
        @SerializedName("isPhone") var isPhone: Int = -1,                           //时候绑定手机号，1绑定0为不绑定
        @SerializedName("trading") var trading: Int = -1,                           //是否是自营交易员 1为交易员，0为不是
        @SerializedName("isHavPwd") var isHavPwd: Int = 0,                          //是否设置提现密码 1设置0未设置
        @SerializedName("bingName") var bingName: String = "",                      //绑定的支付宝名称
        @SerializedName("telephone") var telephone: String = "",                    //绑定的手机号
        @SerializedName("withdrawalNum") var withdrawalNum: Int = 0,                //提现错误次数
        @SerializedName("pwdNum") var pwdNum: Int = 0,                              //提现密码错误次数
        @SerializedName("aesKey") var aesKey: String? = null,                       //提现密码加密秘钥
        @SerializedName("totalMoney") var totalMoney: String? = "0.00",             //总金额
        @SerializedName("notMoney") var notMoney: String? = "0.00",                 //未结算金额
        @SerializedName("isFrozen") var isFrozen: Int = 0,                          //提现账户是否被冻结 1 冻结
        @SerializedName("email") var email: String? = null

                       ) : Parcelable {
    val isLeastMoney: Boolean
        get() = money.toDouble() < leastMoney       //小于最小体现金额

    // Only exactly 1 counts as bound, so both the default -1 and 0 read as false.
    val isBindZhifubao: Boolean
        get() = isBing == 1

    val isSetPwd: Boolean
        get() = isHavPwd == 1

    // This function shares its name with the isFrozen field, and callers use isFrozen() to get the
    // boolean.
    fun isFrozen(): Boolean = isFrozen == 1                                 // 1 冻结

    fun isTie(): Boolean = isTie == 1                                       // 1 冻结
}
