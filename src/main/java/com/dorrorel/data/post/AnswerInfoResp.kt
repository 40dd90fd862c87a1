package com.dorrorel.data.post

import com.google.gson.annotations.SerializedName

/**
 * The bounty of a question post: its kind and the amount offered.
 */
data class AnswerInfoResp(
        @SerializedName("pbType") var pbType: Int = 0,
        @SerializedName("pbName") var pbName: String = "",
        @SerializedName("bounty") var bounty: Int = 0
)
