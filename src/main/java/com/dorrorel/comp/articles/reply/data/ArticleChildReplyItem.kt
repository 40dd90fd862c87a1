package com.dorrorel.comp.articles.reply.data

import com.google.gson.annotations.SerializedName

//子回复
data class ArticleChildReplyItem constructor(
        @SerializedName("id") var id: Long,
        @SerializedName("content") var content: String,
        @SerializedName("userId") var userId: Long,
        @SerializedName("userName") var userName: String,
        @SerializedName("parentUserId") var parentUserId: Long,
        @SerializedName("parentUserName") var parentUserName: String,
        @SerializedName("status") val status: Int = 2,
        @SerializedName("time") var time: String = "",
        @SerializedName("isSupport") var isSupport: Int = 0,
        @SerializedName("praiseCount") var praiseCount: Int = 0

) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString of the data class
     * ignore these three fields.
     */
    var isLocal: Boolean = false
    var parentId: Long = 0
    var articleId: Long = 0

    /**
     * Only status 0 counts as checked; the default of 2 means an item parsed without a status is
     * treated as not checked.
     */
    val isCheckOkay: Boolean
        get() = status == 0
}
