/*
 * Gson model for the edit-info response, binding each JSON key explicitly through @SerializedName.
 */
package com.dorrorel.data.post

import com.google.gson.annotations.SerializedName

/**
 * With a default on every parameter there is a no-arg constructor, so keys absent from the JSON
 * keep these values and missing sections stay null.
 */
data class EditInfoResp(
        @SerializedName("errorCode") var errorCode: Int = 0,
        @SerializedName("errorMsg") var errorMsg: String = "",
        @SerializedName("threadInfo") var threadInfo: ThreadInfoResp? = null,
        @SerializedName("activityInfo") var activityInfo: ActivityInfoResp? = null,
        @SerializedName("voteInfo") var voteInfo: VoteInfoResp? = null,
        @SerializedName("answerInfo") var answerInfo: AnswerInfoResp? = null,
        @SerializedName("list") var list: List<ContentListResp>? = null
)
