/*
 * Holds one wallet transaction as parsed by Gson, with each field mapped by its SerializedName
 * key. Every field has a default, so a key missing from the JSON leaves 0 or an empty string
 * rather than null.
 */
package com.dorrorel.activity.ui.user.wallet.walletdetail.entity

import com.google.gson.annotations.SerializedName

class WalletDetail(
        @field:SerializedName("id")
        var id: Int = 0,
        @field:SerializedName("money")
        var money: String = "",
        @field:SerializedName("mType")
        var mType: Int = 0,
        @field:SerializedName("dateTime")
        var dateTime: String = "",
        @field:SerializedName("waterNo")
        var waterNo: String = "",//流水号
        @field:SerializedName("alipayNo")
        var alipayNo: String = "",//支付宝单号
        @field:SerializedName("note")
        var note: String = "",//备注
        @field:SerializedName("statusCopy")
        var statusCopy: String = ""

)
