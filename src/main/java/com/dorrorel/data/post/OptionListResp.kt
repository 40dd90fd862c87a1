/*
 * Gson model that pairs an integer option id with its option string; both take their defaults when
 * the key is absent.
 */
package com.dorrorel.data.post

import com.google.gson.annotations.SerializedName

data class OptionListResp(
        @SerializedName("polloptionid") var polloptionid: Int = 0,
        @SerializedName("polloption") var polloption: String = ""
)
