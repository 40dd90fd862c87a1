/*
 * Holds one Gson-parsed comment or reply and gives its type field to a multi-type list adapter
 * through getItemType; type defaults to the child constant, so parent rows must set it.
 */
package com.dorrorel.activity.ui.xbb.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class XBBReplyDetailItem constructor(
        @SerializedName("commentId") var id: Long = 0,
        @SerializedName("content") var content: String = "",
        @SerializedName("imageUrl") var imageUrl: String = "",
        @SerializedName("imgId") var imageId: Long = 0,
        @SerializedName("userId") var userId: Long = 0,
        @SerializedName("userName") var userName: String = "",
        @SerializedName("icon") var icon: String = "",
        @SerializedName("time") var time: String = "",
        @SerializedName("isSupport") var isPraised: Boolean = false,
        @SerializedName("praiseCount") var praiseCount: Int = 0,
        @SerializedName("is_vip") var isAuthorized: Boolean = false,
        @SerializedName("parentUserId") var parentUserId: Long = 0,
        @SerializedName("parentUserName") var parentUserName: String = "",
        @SerializedName("status") var status: Int = 2,
        var type: Int = XBB_REPLY_DETAIL_CHILD
) : MultiItemEntity {
    /**
     * Declared outside the constructor, so the data class's equals, hashCode, copy and toString
     * ignore this flag and isHighlight.
     */
    var isLocal: Boolean = false
    var isHighlight: Boolean = false

    /**
     * Only status 0 counts, so an item with the default status 2 reports false.
     */
    val isCheckOkay get() = status == 0

    override fun getItemType(): Int = type
}
