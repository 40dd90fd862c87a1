/*
 * Gson model for one wallet detail entry, with every field defaulting to zero or an empty string;
 * statusCopy is filled from the JSON key statusContent.
 */
package com.dorrorel.activity.ui.user.wallet.walletlist.entity

import com.google.gson.annotations.SerializedName

class WalletDetaiItem(@SerializedName("id") var id: Int = 0,
                           @SerializedName("title") var title: String = "",
                           @SerializedName("dateTime") var dateTime: String = "",
                           @SerializedName("money") var money:String = "",
                           @SerializedName("mType") var mType:Int = 0,
                           @SerializedName("statusType") var statusType:Int = 0,
                           @SerializedName("statusColor") var statusColor:Int = 0,
                           @SerializedName("statusContent") var statusCopy:String = "")
