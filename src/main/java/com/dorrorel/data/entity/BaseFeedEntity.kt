/*
 * Holds one feed item parsed from JSON by Gson field names and passes it between Android
 * components as a Parcelable. Server flags (niche type, big picture, top, show status, private)
 * are stored as raw ints and read through Boolean properties. The list adapter reads itemType,
 * which comes neither from JSON nor from a parcel, so a constructor or setItemType must set it.
 * The same entity also supplies images and title to a carousel, and id and type to
 * RemoveDuplicateHelper.
 */
package com.dorrorel.data.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper
import com.dorrorel.lib.widgets.utils.ICarouselFigureDataListener

/**
 * Every parameter has a default, so a no-argument constructor exists, and the secondary
 * constructors build on it.
 */
open class BaseFeedEntity(
    @SerializedName("resourceNicheType") private var resourceNicheType: Int = 0,
    @SerializedName("title") var title: String = "",
    @SerializedName("type") var type: Int = 0,
    @SerializedName("link") var link: String = "",
    @SerializedName("imageUrl") var imageUrlList: List<String>? = null,
    @SerializedName("isBigPic") private var bigPicFlag: Int = 0,
    @SerializedName("_id") var id: Long = 0,
    @SerializedName("exposureUrl") var exposureUrl: List<String>? = null,
    @SerializedName("clickExposureUrl") var clickExposureUrl: List<String>? = null,
    @SerializedName("shareImage") var shareImage: String = "",
    @SerializedName("shareLink") var shareLink: String = "",
    @SerializedName("label") var label: String = "",
    @SerializedName("adIndex") var adIndex: Int = -1,
    @SerializedName("tvLink") var tvLink: String = "",
    @SerializedName("duration") var duration: String = "",
    @Deprecated("使用browseCount和copywriter替代，在做完统一feed流之后删除该字段") @SerializedName("playCount") var playCount: String = "",
    @SerializedName("seriesName") var seriesName: String = "",
    @SerializedName("uid") var uid: Int = -1,
    @SerializedName("headPortrait") var headPortrait: String = "",
    @SerializedName("userName") var userName: String = "",
    @SerializedName("browseCount") var browseCount: String = "",
    @SerializedName("copywriter") var copywriter: String = "",
    @SerializedName("showstatus") var showstatus: Int = 1,
    @SerializedName("is_private") var is_private: Int = 0,
    @SerializedName("isTop") private var topFlag: Int = 0
) : Parcelable, MultiItemEntity, RemoveDuplicateHelper,
    ICarouselFigureDataListener {
    // MultiItemEntity layout key. It is transient, so Gson skips it, and writeToParcel does not
    // write it, so after a parcel round trip it reads back as 0.
    @Transient
    private var itemType = 0

    // UI-only expand state. Like the other transient fields, it is lost when the entity is
    // parcelled.
    @Transient
    var isExpand = false

    // true：该资源已曝光。
    @Transient
    private var isExposure = false

    // Sets the server type and id, not itemType, so the item keeps itemType 0 until setItemType is
    // called.
    constructor(type: Int, id: Long) : this() {
        this.type = type
        this.id = id
    }

    fun setItemType(type: Int) {
        itemType = type
    }

    // Sets only the layout type while type and id stay 0, so two such items with the same itemType
    // are equal.
    constructor(type: Int) : this() {
        itemType = type
    }

    fun setIsExposure(exposure: Boolean) {
        isExposure = exposure
    }

    fun getIsExposure(): Boolean {
        return isExposure
    }

    // Uses the same 1/0 encoding that isTop reads, and topFlag is parcelled, so the value survives
    // a round trip.
    fun setTop(top: Boolean) {
        topFlag = if (top) 1 else 0
    }

    val nicheType: Int
        get() = resourceNicheType

    val isTop: Boolean
        get() = topFlag == 1

    // Each classifier compares resourceNicheType with a single ResourceType value.
    // isSpecialResource is true for any niche value other than RT_NULL's.
    val isAd: Boolean
        get() = resourceNicheType == ResourceType.RT_AD.type
    val isOperating: Boolean
        get() = resourceNicheType == ResourceType.RT_OPERATE.type
    val isBigPic: Boolean
        get() = bigPicFlag == 1
    val isSpecialResource: Boolean
        get() = resourceNicheType != ResourceType.RT_NULL.type
    val isRecommend: Boolean
        get() = resourceNicheType == ResourceType.RT_RECOMMEND.type
    // showstatus defaults to 1, and only the value 2 marks the item deleted. Likewise, only
    // is_private == 1 marks it private.
    val isDeleteStatus: Boolean
        get() = showstatus == 2
    val isPrivate: Boolean
        get() = is_private == 1

    // Reads fields in exactly the order writeToParcel writes them. Any reordered or added field
    // must change here, in readFromParcel and in writeToParcel together, or every later field
    // reads a shifted value.
    constructor(parcel: Parcel) : this() {
        resourceNicheType = parcel.readInt()
        title = parcel.readString()
        type = parcel.readInt()
        link = parcel.readString()
        imageUrlList = parcel.createStringArrayList()
        bigPicFlag = parcel.readInt()
        id = parcel.readLong()
        exposureUrl = parcel.createStringArrayList()
        clickExposureUrl = parcel.createStringArrayList()
        shareImage = parcel.readString()
        shareLink = parcel.readString()
        label = parcel.readString()
        adIndex = parcel.readInt()
        tvLink = parcel.readString()
        duration = parcel.readString()
        playCount = parcel.readString()
        seriesName = parcel.readString()
        uid = parcel.readInt()
        headPortrait = parcel.readString()
        userName = parcel.readString()
        browseCount = parcel.readString()
        copywriter = parcel.readString()
        showstatus = parcel.readInt()
        is_private = parcel.readInt()
        topFlag = parcel.readInt()
    }

    // Same read sequence as the parcel constructor, but it refills an existing instance, and
    // transient fields keep their current values.
    fun readFromParcel(source: Parcel) {
        resourceNicheType = source.readInt()
        title = source.readString()
        type = source.readInt()
        link = source.readString()
        imageUrlList = source.createStringArrayList()
        bigPicFlag = source.readInt()
        id = source.readLong()
        exposureUrl = source.createStringArrayList()
        clickExposureUrl = source.createStringArrayList()
        shareImage = source.readString()
        shareLink = source.readString()
        label = source.readString()
        adIndex = source.readInt()
        tvLink = source.readString()
        duration = source.readString()
        playCount = source.readString()
        seriesName = source.readString()
        uid = source.readInt()
        headPortrait = source.readString()
        userName = source.readString()
        browseCount = source.readString()
        copywriter = source.readString()
        showstatus = source.readInt()
        is_private = source.readInt()
        topFlag = source.readInt()
    }

    // Returns the JSON imageUrl list directly, which may be null.
    override fun getCarouselFigureImages(): List<String>? {
        return imageUrlList
    }

    override fun getCarouselFigureTitle(): String? {
        return title
    }

    override fun getRdhId(): Any {
        return id
    }

    override fun getRdhType(): Any {
        return type
    }

    // Only ordinary items, whose niche value equals RT_NULL's, take part, with getRdhId and
    // getRdhType supplying id and type.
    override fun isRdh(): Boolean {
        return !isSpecialResource
    }

    // Requires the exact same runtime class, so a subclass instance never equals a BaseFeedEntity.
    // Beyond that, only itemType, type and id count.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return (other is BaseFeedEntity)
                && itemType == other.itemType && type == other.type && id == other.id
    }

    // Hashes only the type and id that equals compares, so equal entities hash alike.
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + id.hashCode()
        return result
    }

    // Joins count and copywriter: browseCount "120" with copywriter "views" gives "120views",
    // while an empty count or "-1" gives "".
    fun getBrowseNum(): String? {
        return if (!TextUtils.isEmpty(browseCount) && "-1" != browseCount) browseCount + copywriter else ""
    }

    override fun getItemType(): Int {
        return itemType
    }

    // This order is the contract for both read paths. String lists are written with
    // writeStringList and read back with createStringArrayList.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resourceNicheType)
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeString(link)
        parcel.writeStringList(imageUrlList)
        parcel.writeInt(bigPicFlag)
        parcel.writeLong(id)
        parcel.writeStringList(exposureUrl)
        parcel.writeStringList(clickExposureUrl)
        parcel.writeString(shareImage)
        parcel.writeString(shareLink)
        parcel.writeString(label)
        parcel.writeInt(adIndex)
        parcel.writeString(tvLink)
        parcel.writeString(duration)
        parcel.writeString(playCount)
        parcel.writeString(seriesName)
        parcel.writeInt(uid)
        parcel.writeString(headPortrait)
        parcel.writeString(userName)
        parcel.writeString(browseCount)
        parcel.writeString(copywriter)
        parcel.writeInt(showstatus)
        parcel.writeInt(is_private)
        parcel.writeInt(topFlag)
    }

    override fun toString(): String {
        return "BaseFeedEntity(resourceNicheType=$resourceNicheType, title='$title', type=$type, link='$link', id=$id, uid=$uid)"
    }

    override fun describeContents(): Int {
        return 0
    }

    // Named CREATOR so the Android runtime finds it. Each parcel becomes a fresh entity through
    // the parcel constructor, with transient state at its defaults.
    companion object CREATOR : Parcelable.Creator<BaseFeedEntity> {
        override fun createFromParcel(parcel: Parcel): BaseFeedEntity {
            return BaseFeedEntity(parcel)
        }

        override fun newArray(size: Int): Array<BaseFeedEntity?> {
            return arrayOfNulls(size)
        }
    }

}
