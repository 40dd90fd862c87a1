/*
 * Describes the main comment of a live comment detail, read by Gson with each JSON key mapped
 * through @SerializedName.
 */
package com.dorrorel.comp.live.comment.data

import com.google.gson.annotations.SerializedName

/**
 * Unlike the child entity, it carries imageUrl and imgId, and keeps the JSON name is_vip as its
 * property name.
 */
data class LiveCommentDetailMainEntity(
    @SerializedName("commentId")
    var commentId: Long,
    @SerializedName("content")
    var content: String,
    @SerializedName("imageUrl")
    var imageUrl: String,
    @SerializedName("imgId")
    var imgId: Long,
    @SerializedName("userId")
    var userId: Long,
    @SerializedName("userName")
    var userName: String,
    @SerializedName("icon")
    var icon: String,
    @SerializedName("time")
    var time: String,
    @SerializedName("isSupport")
    var isSupport: Int,
    @SerializedName("praiseCount")
    var praiseCount: Int,
    @SerializedName("is_vip")
    var is_vip: Int
)
