/*
 * Parsed reply result that maps commentId, errorCode and errorMsg to id, code and result, and
 * inherits the MissionCompleteEntity fields.
 */
package com.dorrorel.comp.articles.reply.data

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.MissionCompleteEntity

data class ArticleReplyResult(@SerializedName("commentId") var id: Long,
                              @SerializedName("errorCode") var code: Int,
                              @SerializedName("errorMsg") var result: String = ""):
        MissionCompleteEntity()
