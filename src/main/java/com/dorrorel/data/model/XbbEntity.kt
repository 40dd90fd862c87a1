/*
 * Holds one feed item that Gson fills from the serialized names, and moves it between Android
 * components as a Parcelable. writeToParcel writes this class's fields in declaration order and
 * then the base class's fields. The Parcel constructor reads this class's fields back in that same
 * order and then hands the rest to readFromParcel. Any added field must therefore sit at the same
 * position in both. The integer flags are read through small accessors that test for specific
 * values.
 */
package com.dorrorel.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.ArticleSoftPics
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.ShareInfo

/**
 * isVip, isReported and request_id are private, so callers reach them only through the methods
 * below, while Gson still sets them by their serialized names.
 */
@Deprecated("xbb融合后该实体类废弃")
data class XbbEntity(
        @SerializedName("subType") var subType: Int = 0,//子类型
        @SerializedName("isVip") private var isVip: Int = 0,//是否为大v
        @SerializedName("width") var width: Int = 0,//图片宽
        @SerializedName("height") var height: Int = 0,//图片高
        @SerializedName("isPraised") var isPraised: Int = 0,//是否已点赞
        @SerializedName("isFollowed") var isFollowed: Int = 0,//关注状态
        @SerializedName("isReported") private var isReported: Int = 0,//是否已举报
        @SerializedName("isCollected") var isCollected: Int = 0,//是否已收藏
        @SerializedName("xbbLevel") var xbbLevel: String = "",//等级
        @SerializedName("logoType") var logoType: Int = 0,
        @SerializedName("location") var location: String = "",//发表位置
        @SerializedName("auditState") var auditState: Int = 0,//审核状态
        @SerializedName("showStatus") var showStatus: Int = 0,
        @SerializedName("softPicCount") var softPicCount: Int = 0,//图片数量
        @SerializedName("shareInfo") var shareInfo: ShareInfo? = null,
        @SerializedName("softPics") var softPics: List<ArticleSoftPics>? = null,
        @SerializedName("request_id") private var request_id: String = "",//推荐内容id
        @SerializedName("lurk") var lurk: String = "",
        @SerializedName("mediaType") var mediaType: Int = 0,//媒体类型
        @SerializedName("durationNum") var durationNum: Int = 0//时长
) : BaseFeedEntity(), Parcelable {

    /**
     * Arguments are read by position and must mirror writeToParcel, with Ints and Strings in
     * exactly the order they were written. shareInfo is read with its own class loader, and
     * softPics is rebuilt with ArticleSoftPics.CREATOR to match writeTypedList.
     */
    constructor(source: android.os.Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readParcelable<ShareInfo>(ShareInfo::class.java.classLoader),
            source.createTypedArrayList(ArticleSoftPics.CREATOR),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt()
    ) {
        // The base class's fields were written after this class's fields, so they can only be read
        // once the primary constructor has consumed its own values.
        readFromParcel(source)
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = with(dest) {
        writeInt(subType)
        writeInt(isVip)
        writeInt(width)
        writeInt(height)
        writeInt(isPraised)
        writeInt(isFollowed)
        writeInt(isReported)
        writeInt(isCollected)
        writeString(xbbLevel)
        writeInt(logoType)
        writeString(location)
        writeInt(auditState)
        writeInt(showStatus)
        writeInt(softPicCount)
        writeParcelable(shareInfo, 0)
        writeTypedList(softPics)
        writeString(request_id)
        writeString(lurk)
        writeInt(mediaType)
        writeInt(durationNum)
        // This call must stay last, to match readFromParcel running after the constructor's reads.
        super.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<XbbEntity> = object : android.os.Parcelable.Creator<XbbEntity> {
            override fun createFromParcel(source: android.os.Parcel): XbbEntity = XbbEntity(source)
            override fun newArray(size: Int): Array<XbbEntity?> = arrayOfNulls(size)
        }
    }

    /**
     * Only the value 1 counts as true, and 0 or any other value reads as false; isPraise,
     * isCollection and isReport work the same way.
     */
    fun isVip() = isVip == 1

    fun isPraise() = isPraised == 1

    /**
     * States 1 and 3 count as following, while 0, 2 and any other value do not.
     */
    fun isFollow() = isFollowed == 1 || isFollowed == 3

    /**
     * 关注逻辑
     * 不允许跳过 又状态0 直接到 状态3 （双关）
     */
    fun setIsFollow(isFollow: Boolean) {
        // The state moves only between the pairs 0↔1 and 2↔3. For example, isFollowed 2 with
        // setIsFollow(true) becomes 3, and 3 with false becomes 2. A request that matches the
        // current state, or any other stored value, leaves it unchanged.
        when {
            isFollow && isFollowed == 0 -> isFollowed = 1
            isFollow && isFollowed == 2 -> isFollowed = 3
            !isFollow && isFollowed == 1 -> isFollowed = 0
            !isFollow && isFollowed == 3 -> isFollowed = 2
            else -> {
            }
        }
    }

    fun isCollection() = isCollected == 1

    /**
     * request_id is private, so this is its only read access from outside.
     */
    fun getRequestId() = request_id

    fun isReport() = isReported == 1
}
