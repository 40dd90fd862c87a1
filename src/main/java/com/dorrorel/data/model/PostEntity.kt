/*
 * Holds one community feed post, with fields mapped from JSON keys by Gson, and lets Android pass
 * the post between components as a Parcelable. Integer flag fields are read through Boolean
 * helpers, and setIsFollow moves the follow code between paired values. Parcelling writes this
 * class's fields first and then the BaseFeedEntity part. The Parcel constructor reads them back in
 * that same order and then lets the superclass restore its own state, so both sides must change
 * together.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.ImageSizeResp
import com.dorrorel.data.entity.ShareInfo
import kotlin.jvm.JvmField

/**
 * Every parameter has a default, so this() builds an empty post. The private isVip and request_id
 * are exposed only through isVip() and getRequestId().
 */
data class PostEntity(
   @SerializedName("mediaType")
   var mediaType: Int = 0
,

   @SerializedName("subType")
   var subType: Int = 0
,

   @SerializedName("hasImage")
   var hasImage: Int = 0
,

   @SerializedName("isVip")
   private var isVip: Int = 0//发帖用户是否为VIP用户 1 是  0 否
,

   @SerializedName("putTime")
   var putTime: String = ""
,

   @SerializedName("forumId")
   var forumId: Long = 0//板块id
,

   @SerializedName("forumName")
   var forumName: String = ""//板块名称
,

   @SerializedName("time")
   var time: String = ""//主题发布时间
,

   @SerializedName("request_id")
   private var request_id: String = ""
,

   @SerializedName("imageCount")
   var imageCount: Int = 0//图片个数 0为无图片
,

   @SerializedName("special")
   var special: Int = -1//主题贴特殊类型
,

   @SerializedName("imageSize")
   var imageSize: List<ImageSizeResp>? = null
,

   @SerializedName("isFollowed")
   var isFollowed: Int = 0//是否已关注 0 没有关注  1 已关注  3 互相关注
,

   @SerializedName("topicId")
   var topicId: Long = 0//话题id
,

   @SerializedName("topicName")
   var topicName: String = ""//话题名字
,

   @SerializedName("description")
   var description: String = ""//社区帖子内容
,

   @SerializedName("shareInfo")
   var shareInfo: ShareInfo? = null//帖子分享相关信息
,

   @SerializedName("xid")
   var xid: Long = 0
,

   @SerializedName("isCollected")
   var isCollected: Int = 0//0， 未收藏， 1， 收藏
,

   @SerializedName("is_report")
   var is_report: Int = 0 //是否举报过该贴  1 是  0 否
,

   @SerializedName("webLink")
   var webLink: String = ""//特殊点赞、转发贴地址，跳转到此地址

): BaseFeedEntity(), Parcelable {

    // These codes are compared against subType. They are instance properties, so reading them
    // needs a PostEntity object.
    val TYPE_NORMAL: Int = 1//普通帖
    val TYPE_ESSENCE: Int = 2
    val TYPE_ACTIVITY: Int = 3
    val TYPE_VOTE: Int = 4
    val TYPE_QA: Int = 5
    val TYPE_BEST: Int = 6

    // The argument is ignored, so the result is a post with all default values.
    constructor(s: String) : this() {}

    fun getRequestId(): String {
        return request_id
    }

    fun isNormalPost(): Boolean {
        return subType == TYPE_NORMAL
    }

    // Any subType above TYPE_BEST (6), such as 7, counts as other, while the default 0 does not.
    fun isOtherPost(): Boolean {
        return subType > TYPE_BEST
    }

    // special defaults to -1, so a post without that key never shows a type.
    fun isShowPostType(): Boolean {
        return special == 1 || special == 3 || special == 4
    }

    fun hasImage(): Boolean {
        return hasImage == 1
    }

    fun isVip(): Boolean {
        return isVip == 1
    }

    // Both 1 (followed) and 3 (mutual) count as following.
    fun isFollow(): Boolean {
        return isFollowed == 1 || isFollowed == 3
    }

    fun isReport(): Boolean {
        return this.is_report == 1
    }

    // Follow turns 0 into 1 and 2 into 3, and unfollow turns 1 into 0 and 3 into 2. A mutual
    // follow that is removed therefore becomes 2, not 0. A code already in the target state, or
    // any other code, is left unchanged.
    fun setIsFollow(isFollow: Boolean) {
        if (isFollow) {
            if (isFollowed == 0) {
                isFollowed = 1
            } else if (isFollowed == 2) {
                isFollowed = 3
            }
        } else {
            if (isFollowed == 1) {
                isFollowed = 0
            } else if (isFollowed == 3) {
                isFollowed = 2
            }
        }
    }

    // Overriding equals drops the data class's field-by-field equality in favour of
    // BaseFeedEntity's. hashCode below does the same, so the two stay consistent.
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }



    override fun describeContents() = 0

    // The order of writes must match the Parcel constructor's reads, argument by argument, and the
    // superclass part is written last.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(mediaType)
        writeInt(subType)
        writeInt(hasImage)
        writeInt(isVip)
        writeString(putTime)
        writeLong(forumId)
        writeString(forumName)
        writeString(time)
        writeString(request_id)
        writeInt(imageCount)
        writeInt(special)
        writeTypedList(imageSize)
        writeInt(isFollowed)
        writeLong(topicId)
        writeString(topicName)
        writeString(description)
        writeParcelable(shareInfo, 0)
        writeLong(xid)
        writeInt(isCollected)
        writeInt(is_report)
        writeString(webLink)
        super.writeToParcel(dest, flags)
    }

    // The arguments follow the primary constructor's order, which equals the write order.
    // createTypedArrayList pairs with writeTypedList, and readParcelable needs ShareInfo's class
    // loader to rebuild the share info.
    constructor(source: Parcel) : this(
    source.readInt(),
    source.readInt(),
    source.readInt(),
    source.readInt(),
    source.readString(),
    source.readLong(),
    source.readString(),
    source.readString(),
    source.readString(),
    source.readInt(),
    source.readInt(),
    source.createTypedArrayList(ImageSizeResp.CREATOR),
    source.readInt(),
    source.readLong(),
    source.readString(),
    source.readString(),
    source.readParcelable<ShareInfo>(ShareInfo::class.java.classLoader),
    source.readLong(),
    source.readInt(),
    source.readInt(),
    source.readString()
    ) {
        // This runs after all of this class's fields have been consumed, so the parcel position
        // sits at the superclass data.
        super.readFromParcel(source)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostEntity> = object : Parcelable.Creator<PostEntity> {
            override fun createFromParcel(source: android.os.Parcel): PostEntity = PostEntity(source)
            override fun newArray(size: Int): Array<PostEntity?> = arrayOfNulls(size)
        }
    }
}
