/*
 * Gson-mapped comment reply that also serves as a multi-type list entity: its type field,
 * defaulting to the child value 2, becomes the row type through getItemType. Several JSON keys
 * differ from property names, such as commentId to id, isSupport to isPraised and is_vip to
 * isAuthorized.
 */
package com.dorrorel.comp.live.comment.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class LiveCommentReplyDetailItem constructor(
    @SerializedName("commentId")
    var id: Long = 0L,
    @SerializedName("content")
    var content: String = "",
    @SerializedName("imageUrl")
    var imageUrl: String = "",
    @SerializedName("imgId")
    var imageId: Long = 0L,
    @SerializedName("userId")
    var userId: Long = 0L,
    @SerializedName("userName")
    var userName: String = "",
    @SerializedName("icon")
    var icon: String = "",
    @SerializedName("time")
    var time: String = "",
    @SerializedName("isSupport")
    var isPraised: Boolean = false,
    @SerializedName("praiseCount")
    var praiseCount: Int = 0,
    @SerializedName("is_vip")
    var isAuthorized: Boolean = false,
    @SerializedName("parentUserId")
    var parentUserId: Long = 0L,
    @SerializedName("parentUserName")
    var parentUserName: String = "",
    @SerializedName("status")
    var status: Int = 2,
    var type: Int = 2
) : MultiItemEntity {

    var isLocal: Boolean = false
    var isHighlight: Boolean = false

    override fun getItemType(): Int = type

    /**
     * Only status 0 counts as passed, so an item built with the default status 2 reads false.
     */
    val isCheckOkay: Boolean
        get() = status == 0
}
