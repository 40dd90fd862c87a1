package com.dorrorel.comp.articles.reply.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * status defaults to 2, so a reply whose JSON lacks that field never counts as approved by
 * isCheckOkay.
 */
data class ArticleReplyDetailItem(
    @SerializedName("commentId") var id: Long = 0,
    @SerializedName("content") var content: String = "",
    @SerializedName("imageUrl") var imageUrl: String = "",
    @SerializedName("imgId") var imageId: Long = 0,  //图片ID
    @SerializedName("userId") var userId: Long = 0,
    @SerializedName("userName") var userName: String = "",
    @SerializedName("icon") var icon: String = "",
    @SerializedName("time") var time: String = "",
    @SerializedName("isSupport") var isPraised: Boolean = false,
    @SerializedName("praiseCount") var praiseCount: Int = 0,
    @SerializedName("is_vip") var isAuthorized: Boolean = false,
    @SerializedName("parentUserId") var parentUserId: Long = 0,
    @SerializedName("parentUserName") var parentUserName: String = "",
    @SerializedName("status") var status: Int = 2, //审核状态 0审核通过

    @SerializedName("mediaType") var mediaType: Int = 0,

    var type: Int = ARTICLE_REPLY_DETAIL_CHILD

) : MultiItemEntity {

    /**
     * Declared in the body, so these stay out of equals, hashCode and copy; a copied item starts
     * with both false.
     */
    var isLocal: Boolean = false  //本地
    var isHighlight: Boolean = false //高亮显示

    /**
     * Rows are child rows unless type is set otherwise.
     */
    override  fun getItemType(): Int {
        return type
    }

    //是否审核通过
    val isCheckOkay: Boolean
        get() = status == 0

}
