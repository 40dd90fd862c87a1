/*
 * Gson maps the JSON "main" key to parent and "list" to children, so the Kotlin names differ from
 * the wire keys.
 */
package com.dorrorel.comp.live.comment.data

import com.google.gson.annotations.SerializedName

data class CommentReplyDetail constructor(
    @SerializedName(value = "hasMore") var hasMore: Boolean,
    @SerializedName("main") var parent: LiveCommentReplyDetailItem,
    @SerializedName("list") var children: List<LiveCommentReplyDetailItem>
)
