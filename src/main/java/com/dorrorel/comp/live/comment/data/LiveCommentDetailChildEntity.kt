/*
 * Describes one child reply in a live comment detail, which Gson fills from JSON keys that lack
 * the child prefix the properties use.
 */
package com.dorrorel.comp.live.comment.data

import com.google.gson.annotations.SerializedName

/**
 * Flags such as isSupport, is_vip and status stay Int, keeping whatever numeric codes the JSON
 * sends.
 */
data class LiveCommentDetailChildEntity(
    @SerializedName("commentId")
    var childCommentId: Long,
    @SerializedName("content")
    var childContent: String,
    @SerializedName("userId")
    var childUserId: Long,
    @SerializedName("userName")
    var childUserName: String,
    @SerializedName("icon")
    var childIcon: String,
    @SerializedName("time")
    var childTime: String,
    @SerializedName("praiseCount")
    var childPraiseCount: Int,
    @SerializedName("isSupport")
    var childIsSupport: Int,
    @SerializedName("is_vip")
    var childIsVip: Int,
    @SerializedName("parentUserId")
    var childParentUserId: Long,
    @SerializedName("parentUserName")
    var childParentUserName: String,
    @SerializedName("status")
    var childStatus: Int
)
