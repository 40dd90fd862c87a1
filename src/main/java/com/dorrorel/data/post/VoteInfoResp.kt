/*
 * Gson fills these vote settings from the JSON keys named in SerializedName; every field has a
 * default, so Kotlin also gives the class a no-argument constructor.
 */
package com.dorrorel.data.post

import com.google.gson.annotations.SerializedName

data class VoteInfoResp(
        @SerializedName("multiple") var multiple: Int = 0,
        @SerializedName("maxchoices") var maxchoices: Int = 0,
        @SerializedName("visible") var visible: Int = 0,
        @SerializedName("expiration") var expiration: Int = 0,
        @SerializedName("optionList") var optionList: List<OptionListResp>? = null
)
