/*
 * Wallet info response that Gson fills from the JSON keys named in SerializedName; CrashPresenter
 * stores it in WalletModel before refreshing the view.
 */
package com.dorrorel.activity.ui.user.wallet.crash.entity

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.Entity

data class WalletInfoResp(
        @SerializedName("nickname")
        var nickname: String,

        @SerializedName("money")
        var money: String,

        @SerializedName("trading")
        var trading: Int,

        @SerializedName("pwdNum")
        var pwdNum: Int,

        @SerializedName("withdrawalNum")
        var withdrawalNum: Int

): Entity()
