/*
 * Reply response parsed by Gson: errorCode lands in code, errorMsg in result, commentId in id.
 */
package com.dorrorel.activity.ui.xbb.data

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.MissionCompleteEntity

data class XBBReplyResult constructor(
        @SerializedName("commentId") var id: Long = 0L,
        @SerializedName("errorCode") var code: Int = 0,
        @SerializedName("errorMsg") var result: String = ""
) : MissionCompleteEntity()
