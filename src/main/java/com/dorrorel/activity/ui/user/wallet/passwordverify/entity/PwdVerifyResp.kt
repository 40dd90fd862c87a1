package com.dorrorel.activity.ui.user.wallet.passwordverify.entity

import com.google.gson.annotations.SerializedName

/**
 * 密码校验响应体
 */
data class PwdVerifyResp(
    @SerializedName("errorCode")var errorCode: Int,// 错误码
    @SerializedName("errorMsg") var errorMsg: String,// 错误描述
    @SerializedName("copy") var copy: String,// 操作指南
    @SerializedName("pwdNum")var pwdNum: Int// 错误次数
)
