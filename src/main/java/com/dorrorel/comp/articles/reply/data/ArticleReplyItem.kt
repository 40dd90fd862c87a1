/*
 * Holds one article comment that Gson fills from JSON keys, some renamed (icon to userAvatar,
 * is_vip to isAuthorized). It doubles as a multi-type adapter row, reporting mType as its view
 * type. Nested replies sit in childItems, with childNum as their count. Every constructor field
 * has a default.
 */
package com.dorrorel.comp.articles.reply.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class ArticleReplyItem(@SerializedName("commentId") var id: Long = 0,    //评论id
                            @SerializedName("content") var content: String = "",   //评论内容
                            @SerializedName("imageUrl") var imageUrl: String? = null,        //评论图片
                            @SerializedName("userId") var userId: Long = 0,      //玩家id
                            @SerializedName("userName") var userName: String = "",    //玩家昵称
                            @SerializedName("icon") var userAvatar: String = "",   //玩家头像
                            @SerializedName("time") var time: String = "",       //评论时间
                            @SerializedName("isSupport") var isPraised: Boolean = false,   //是否赞
                            @SerializedName("praiseCount") var praiseCount: Int = 0,  //赞数
                            @SerializedName("is_vip") var isAuthorized: Boolean = false,
                            @SerializedName("status") var status: Int = -1,   //审核状态
                            @SerializedName("childNum") var childCount: Int = 0,   //楼中楼回复数
                            @SerializedName("child") var childItems: List<ArticleChildReplyItem>? = null,   //楼中楼回复列表
                            @SerializedName("mediaType") var mediaType: Int = 0,   //媒体类型
                            @SerializedName("imgId") var imageId: Long = 0,   //评论图id
                            var mType: Int = ARTICLE_REPLY_ITEM_TYPE): MultiItemEntity {

    // 不参与序列化比较的本地状态
    var isLocal: Boolean = false
    /**
     * Like isLocal, this is declared in the class body, so equals, hashCode and copy() ignore it.
     */
    var articleId: Long = 0

    /**
     * Builds an item with only its view type set; status stays -1, so isCheckOkay is false.
     */
    constructor(type: Int) : this(mType = type)

    /**
     * The multi-item adapter reads this to choose a row layout; it is 1 unless another type was
     * passed in.
     */
    override fun getItemType(): Int {
        return mType
    }
    /**
     * True only for status 0; the default of -1 reads as false.
     */
    val isCheckOkay: Boolean
        get() = status == 0
}
