/*
 * Holds one child reply read by Gson through the @SerializedName keys: its text, author, the user
 * it answers, a status code and praise state. Three fields declared in the body sit outside
 * equality, and isCheckOkay turns the status code into a pass flag.
 */
package com.dorrorel.comp.self.media.detail.data

import com.google.gson.annotations.SerializedName

data class SelfMediaChildReplyItem(
        @SerializedName("id")
        var id: Long,
        @SerializedName("content")
        var content: String,
        @SerializedName("userId")
        var userId: Long,
        @SerializedName("userName")
        var userName: String,
        @SerializedName("parentUserId")
        var parentUserId: Long,
        @SerializedName("parentUserName")
        var parentUserName: String,
        @SerializedName("status")
        val status: Int = 2,
        @SerializedName("time")
        var time: String = "",
        @SerializedName("isSupport")
        var isSupport: Int = 0,
        @SerializedName("praiseCount")
        var praiseCount: Int = 0
) {
    /**
     * These body properties are outside the constructor, so copy() does not carry them, and the
     * hand-written equals and hashCode ignore them.
     */
    var isLocal: Boolean = false
    var articleId: Long = 0L
    var parentId: Long = 0L

    /**
     * True only for status 0; since status defaults to 2, an item built without a status reports
     * false.
     */
    val isCheckOkay: Boolean
        get() = status == 0

    /**
     * Compares the ten constructor properties, so two items that differ only in isLocal, articleId
     * or parentId are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SelfMediaChildReplyItem

        if (id != other.id) return false
        if (content != other.content) return false
        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (parentUserId != other.parentUserId) return false
        if (parentUserName != other.parentUserName) return false
        if (status != other.status) return false
        if (time != other.time) return false
        if (isSupport != other.isSupport) return false
        if (praiseCount != other.praiseCount) return false

        return true
    }

    /**
     * Hashes the same ten properties as equals, so equal items always share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + parentUserId.hashCode()
        result = 31 * result + parentUserName.hashCode()
        result = 31 * result + status
        result = 31 * result + time.hashCode()
        result = 31 * result + isSupport
        result = 31 * result + praiseCount
        return result
    }
}
