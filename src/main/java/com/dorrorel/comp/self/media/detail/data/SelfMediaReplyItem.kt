/*
 * Holds one top-level reply and its nested child replies, mapped from JSON by Gson, and reports
 * one fixed row type to a multi-type list adapter.
 */
package com.dorrorel.comp.self.media.detail.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * Every SelfMediaReplyItem reports this row type, whatever its content.
 */
const val SELF_MEDIA_REPLY_ITEM_TYPE = 1

data class SelfMediaReplyItem(
    @SerializedName("commentId") var id: Long,
    @SerializedName("content") var content: String,
    @SerializedName("imageUrl") var imageUrl: String?,
    @SerializedName("userId") var userId: Long,
    @SerializedName("userName") var userName: String,
    @SerializedName("icon") var userAvatar: String,
    @SerializedName("time") var time: String,
    @SerializedName("isSupport") var isPraised: Boolean,
    @SerializedName("praiseCount") var praiseCount: Int,
    @SerializedName("is_vip") var isAuthorized: Boolean,
    @SerializedName("status") var status: Int,
    @SerializedName("childNum") var childCount: Int,
    @SerializedName("child") var childItems: List<SelfMediaChildReplyItem>?,
    @SerializedName("mediaType") var mediaType: Int = 0
) : MultiItemEntity {

    /**
     * Body properties, so isLocal and articleId are excluded from equals, hashCode, copy and
     * toString.
     */
    var isLocal: Boolean = false
    var articleId: Long = 0

    override fun getItemType(): Int = SELF_MEDIA_REPLY_ITEM_TYPE

    /**
     * True only when status is 0.
     */
    val isCheckOkay: Boolean
        get() = status == 0
}
