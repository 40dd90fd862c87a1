/*
 * Holds one page of comment replies with its play info, read from JSON.
 */
package com.dorrorel.comp.live.comment.data

import com.google.gson.annotations.SerializedName

/**
 * hasMore defaults to false for Kotlin callers.
 */
data class LiveCommentEntity(
    @SerializedName("hasMore")
    var hasMore: Boolean = false,
    @SerializedName("playInfo")
    var playInfo: LiveCommentPlayInfoEntity,
    @SerializedName("list")
    var items: List<CommentReplyEntity>
)
