/*
 * Gson-mapped live-item summary; the JSON key "praises" fills praisesCount, while the other keys
 * match their property names.
 */
package com.dorrorel.comp.live.comment.data

import com.google.gson.annotations.SerializedName

data class LiveCommentPlayInfoEntity(
    @SerializedName("title")
    var title: String,
    @SerializedName("content")
    var content: String,
    @SerializedName("isSupport")
    var isSupport: Boolean,
    @SerializedName("praises")
    var praisesCount: Int,
    @SerializedName("commentCount")
    var commentCount: Int
)
