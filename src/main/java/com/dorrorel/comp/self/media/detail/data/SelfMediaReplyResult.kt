package com.dorrorel.comp.self.media.detail.data

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.MissionCompleteEntity

/**
 * Doc : 评论结果
 */

data class SelfMediaReplyResult(
        @SerializedName("commentId") var id: Long,
        @SerializedName("errorCode") var code: Int,
        @SerializedName("errorMsg") var result: String = "") : MissionCompleteEntity()
