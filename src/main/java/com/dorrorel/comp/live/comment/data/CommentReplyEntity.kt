/*
 * Gson-mapped top-level comment that also serves as a multi-type adapter row; its nested replies
 * are held as LiveCommentChildReplyEntity objects in childItems.
 */
package com.dorrorel.comp.live.comment.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * Value returned by getItemType, which lets the adapter pick the layout for these rows.
 */
const val COMMENT_REPLY_ITEM_TYPE = 1

data class CommentReplyEntity constructor(
    @SerializedName(value = "commentId") var commentId: Long,
    @SerializedName(value = "content") var content: String,
    @SerializedName(value = "imageUrl") var imageUrl: String?,
    @SerializedName(value = "imgId") var imageId: Long,
    @SerializedName(value = "userId") var userId: Long,
    @SerializedName(value = "userName") var userName: String,
    @SerializedName(value = "icon") var icon: String,
    @SerializedName(value = "time") var time: String,
    @SerializedName(value = "isSupport") var isSupport: Boolean,
    @SerializedName(value = "praiseCount") var praiseCount: Int,
    @SerializedName(value = "is_vip") var is_vip: Boolean,
    @SerializedName(value = "status") var status: Int,
    @SerializedName(value = "childNum") var childNum: Int,
    @SerializedName(
        value = "child"
    ) var childItems: List<LiveCommentChildReplyEntity>
) : MultiItemEntity {
    /**
     * Declared in the body rather than the constructor, so isLocal and articleId are left out of
     * equals, hashCode, copy and toString.
     */
    var isLocal = false
    var articleId: Long = 0
    /**
     * True only when status is 0; any other status value makes it false.
     */
    val isCheckOkay: Boolean
        get() = status == 0

    override fun getItemType(): Int = COMMENT_REPLY_ITEM_TYPE
}
