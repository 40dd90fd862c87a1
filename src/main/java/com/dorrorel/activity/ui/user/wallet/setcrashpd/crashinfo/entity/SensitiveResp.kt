/*
 * Gson-mapped response body holding the server's error code and error message.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo.entity

import com.google.gson.annotations.SerializedName

data class SensitiveResp(
        @SerializedName("errorCode") var errorCode: Int,
        @SerializedName("errorMsg") var errorMsg: String)
