/*
 * Holds one reply on a reply detail list, mapped from JSON by Gson through the serialized names.
 * It hands its row type to a multi-type list adapter through getItemType.
 */
package com.dorrorel.comp.self.media.detail.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class SelfMediaReplyDetailItem(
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
    @SerializedName("mediaType") var mediaType: Int = 0,
    var type: Int = ARTICLE_REPLY_DETAIL_CHILD
): MultiItemEntity {
    /**
     * Declared in the body, so isLocal and isHighlight are left out of equals, hashCode, copy and
     * toString.
     */
    var isLocal: Boolean = false
    var isHighlight: Boolean = false

    /**
     * Returns the mutable type field, so changing type after creation changes the layout this row
     * reports.
     */
    override fun getItemType(): Int = type

    /**
     * True only for status 0, so the default status of 2 leaves a freshly built item false.
     */
    val isCheckOkay: Boolean
        get() = status == 0

}
