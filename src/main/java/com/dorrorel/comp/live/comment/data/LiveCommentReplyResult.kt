package com.dorrorel.comp.live.comment.data

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.MissionCompleteEntity

/**
 * 评论回复提交结果实体
 */
data class LiveCommentReplyResult(
    @SerializedName("commentId")
    var id: Long,
    @SerializedName("errorCode")
    var code: Int,
    @SerializedName("errorMsg")
    var result: String = ""
) : MissionCompleteEntity()
