/*
 * Gson-mapped nested reply that names both its author and the user it answers, through
 * parentUserId and parentUserName.
 */
package com.dorrorel.comp.live.comment.data

import com.google.gson.annotations.SerializedName

data class LiveCommentChildReplyEntity(
    @SerializedName(
        value = "id"
    ) var childId: Long,
    @SerializedName(value = "content") var childContent: String,
    @SerializedName(
        value = "userId"
    ) var childUserId: Long,
    @SerializedName(value = "userName") var childUserName: String,
    @SerializedName(
        value = "parentUserId"
    ) var childParentUserId: Long,
    @SerializedName(value = "parentUserName") var childParentUserName: String,
    @SerializedName(value = "status") var childStatus: Int,
) {
    /**
     * Body properties, so isLocal, parentId and articleId stay out of equals, hashCode and copy.
     */
    var isLocal = false
    var parentId: Long = 0
    var articleId: Long = 0
    /**
     * True only when childStatus is 0.
     */
    val isCheckOkay: Boolean
        get() = childStatus == 0
}
