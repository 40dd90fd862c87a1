/*
 * Defines a self-media feed item that Gson fills from JSON keys and Android moves between
 * components as a Parcelable. A Parcel has no keys, so the parcel constructor must read the eleven
 * declared fields in exactly the order writeToParcel writes them, then hand the rest of the parcel
 * to BaseFeedEntity. Any mismatch in that order misreads every later field.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.ShareInfo

/**
 *
 *
 * 自媒体实体类。
 *
 *
 */

const val SELF_MEDIA_AUTHENTICATION_ICON_NONE: Int = 0
const val SELF_MEDIA_AUTHENTICATION_ICON_PERSONAL: Int = 1
const val SELF_MEDIA_AUTHENTICATION_ICON_ENTERPRISE: Int = 2
const val SELF_MEDIA_MULTI_IMAGE_SIZE: Int = 3
open class SelfMediaEntity(
        /**
         * 媒体类型
         */
        @SerializedName("mediaType") var mediaType: Int = 0,
        /**
         * 发布时间串
         */
        @SerializedName("putTime") var putTime: String = "",
        /**
         * 发布时间戳
         */
        @SerializedName("putTimeInt") var putTimeInt: Int = 0,
        /**
         * 持续时间
         */
        @SerializedName("durationNum") var durationNum: Int = 0,
        /**
         * requestId
         */
        @SerializedName("request_id") private var request_id: String = "",
        /**
         * lurk
         */
        @SerializedName("lurk") var lurk: String = "",
        /**
         * 分享内容
         */
        @SerializedName("shareInfo") var shareInfo: ShareInfo? = null,
        /**
         * xid
         */
        @SerializedName("xid") var xid: Long = 0L,
        /**
         * 是否已经收藏
         */
        @SerializedName("isCollected") var isCollected: Int = 0,
        /**
         * 自媒体内容是否被举报
         */
        @SerializedName("is_report") var is_report: Int = 0,
        /**
         * 网页链接
         */
        @SerializedName("webLink") var webLink: String = ""
) : BaseFeedEntity(), Parcelable {
    /**
     * Leaves every declared field at its default and sets only the inherited itemType.
     */
    constructor(type: Int) : this() {
        itemType = type
    }

    /**
     * Read-only view of the private request_id, so outside code can read it but not reassign it.
     */
    val requestId: String
        get() = request_id

    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readParcelable<ShareInfo>(ShareInfo::class.java.classLoader),
            source.readLong(),
            source.readInt(),
            source.readInt(),
            source.readString()
    ) {
        // Runs after the declared fields are read because writeToParcel appends the base-class
        // data after them.
        super.readFromParcel(source)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(mediaType)
        writeString(putTime)
        writeInt(putTimeInt)
        writeInt(durationNum)
        writeString(request_id)
        writeString(lurk)
        // A null shareInfo is written as a null marker and read back as null.
        writeParcelable(shareInfo, 0)
        writeLong(xid)
        writeInt(isCollected)
        writeInt(is_report)
        writeString(webLink)
        super.writeToParcel(dest, flags)
    }

    /**
     * Zero means this parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelfMediaEntity> = object : Parcelable.Creator<SelfMediaEntity> {
            override fun createFromParcel(source: Parcel): SelfMediaEntity = SelfMediaEntity(source)
            override fun newArray(size: Int): Array<SelfMediaEntity?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?) = super.equals(other)
}
