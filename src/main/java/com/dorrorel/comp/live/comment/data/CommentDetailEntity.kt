/*
 * Gson maps this response's "main" and "list" keys to a main entity and a child entity, with a
 * hasMore flag.
 */
package com.dorrorel.comp.live.comment.data

import com.google.gson.annotations.SerializedName

data class CommentDetailEntity constructor(
    @SerializedName(value = "hasMore") var hasMore: Boolean,
    @SerializedName(
        value = "main"
    ) var main: LiveCommentDetailMainEntity,
    @SerializedName(value = "list") var list: LiveCommentDetailChildEntity
)
