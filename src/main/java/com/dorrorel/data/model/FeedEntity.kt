/*
 * A feed item model that Gson fills from the JSON keys named in each @SerializedName, and that can
 * also travel through an Android Parcel. writeToParcel writes the fields one by one, and the
 * Parcel constructor reads them back in the same order. The BaseFeedEntity state goes last on both
 * sides. CREATOR connects that constructor to the Parcelable protocol. Adding, removing or
 * reordering a field means changing the constructor parameters, the read list and the write list
 * at the same position.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.ArticleSeries
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.ShareInfo
import com.dorrorel.data.entity.XBBImageEntity
import kotlin.jvm.JvmField

/**
 * shim and seriesImg have no default values, so every construction, including the one from a
 * Parcel, must pass them explicitly.
 */
@Deprecated("使用各自的实体类")
data class FeedEntity (
        @SerializedName("commentCount") var commentCount: String = "",
        @SerializedName("putTime") var putTime: String = "",
        @SerializedName("putTimeInt") var putTimeInt: Int = 0,
        @SerializedName("residualTime") var residualTime: Int = 0,
        @SerializedName("request_id") var request_id: String = "",
        @SerializedName("lurk") var lurk: Int = 0,
        @SerializedName("mediaType") var mediaType: Int = 0,
        @SerializedName("subType")  var subType: Int = 0,
        @SerializedName("hasImage") var hasImage: Int = 0,
        @SerializedName("replyCount") var replyCount: String = "",
        @SerializedName("forumId") var forumId: Long = 0,
        @SerializedName("forumName") var forumName: String = "",
        @SerializedName("time") var time: String = "",
        @SerializedName("imgCount") var imgCount: Int = 0,
        @SerializedName("durationNum") var durationNum: Int = 0,
        @SerializedName("isVip") var isVip: Int = 0,
        @SerializedName("width")  var width: Int = 0,
        @SerializedName("height") var height: Int = 0,
        @SerializedName("isPraised") var isPraised: Int = 0,
        @SerializedName("isFollowed") var isFollowed: Int = 0,
        @SerializedName("isReported") var isReported: Int = 0,
        @SerializedName("isCollected") var isCollected: Int = 0,
        @SerializedName("xbbLevel") var xbbLevel: String = "",
        @SerializedName("praiseCount") var praiseCount: Int = 0,
        @SerializedName("logoType") var logoType: Int = 0,
        @SerializedName("location") var location: String = "",
        @SerializedName("auditState") var auditState: Int = 0,
        @SerializedName("showStatus") var showStatus: Int = 0,

        @SerializedName("softPicCount") var softPicCount: Int = 0,
        @SerializedName("shareInfo") var shareInfo: ShareInfo? = null,
        @SerializedName("softPics") var softPics: List<XBBImageEntity>? = null,

        @SerializedName("issue") var issue: Int = 0,
        @SerializedName("negativeSide") var negativeSide: String = "",
        @SerializedName("positiveSide") var positiveSide: String = "",
        @SerializedName("level") var level: String = "",
        @SerializedName("price") var price: String = "",
        // 直播描述字段
        @SerializedName("playTime") var playTime: String = "",
        @SerializedName("playTimeInt") var playTimeInt: Int = 0,
        @SerializedName("categoryName") var categoryName: String = "",
        @SerializedName("categoryId") var categoryId: String = "",
        @SerializedName("stream") var stream: String = "",
        @SerializedName("streamId") var streamId: String = "",
        @SerializedName("classify") var classify: Int = 0,
        @SerializedName("content") var content: String = "",
        @SerializedName("playback") var playback: String = "",
        @SerializedName("status") var status: Int = 0,
        @SerializedName("locking") var locking: Int = 0,
        @SerializedName("playing") var playing: Int = 0,
        @SerializedName("isPlayNotice") var isPlayNotice: Int = 0,
        @SerializedName("startTime") var startTime: Int = 0,
        @SerializedName("webLink") var webLink: String = "",
        @SerializedName("shim") var shim: ArrayList<String>?,
        @SerializedName("seriesImg")  var seriesImg: ArrayList<ArticleSeries>?,
        @SerializedName("desc")  var desc: String = ""
): BaseFeedEntity(), Parcelable {

    // Reads are positional and have no field tags. Each read must match the type and order of the
    // write at the same place in writeToParcel. For example, commentCount and putTime are written
    // as strings and then putTimeInt as an int, so the first three reads are readString,
    // readString and readInt. Moving one write, or changing an Int write to a Long, would shift
    // every later read onto the wrong bytes. The softPics read fills a freshly created ArrayList,
    // so the result is always non-null whatever was written.
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readInt(),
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
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readParcelable<ShareInfo>(ShareInfo::class.java.classLoader),
            ArrayList<XBBImageEntity>().apply { source.readList(this, XBBImageEntity::class.java.classLoader) },
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.createStringArrayList(),
            source.createTypedArrayList(ArticleSeries.CREATOR),
            source.readString()
    ) {
        // The base class reads its own state only after all of this class's fields. This matches
        // writeToParcel, where super.writeToParcel runs last.
        super.readFromParcel(source)
    }

    // Field order here defines the parcel layout that the Parcel constructor consumes. Keep both
    // in step.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(commentCount)
        dest.writeString(putTime)
        dest.writeInt(putTimeInt)
        dest.writeInt(residualTime)
        dest.writeString(request_id)
        dest.writeInt(lurk)
        dest.writeInt(mediaType)
        dest.writeInt(subType)
        dest.writeInt(hasImage)
        dest.writeString(replyCount)
        dest.writeLong(forumId)
        dest.writeString(forumName)
        dest.writeString(time)
        dest.writeInt(imgCount)
        dest.writeInt(durationNum)
        dest.writeInt(isVip)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(isPraised)
        dest.writeInt(isFollowed)
        dest.writeInt(isReported)
        dest.writeInt(isCollected)
        dest.writeString(xbbLevel)
        dest.writeInt(praiseCount)
        dest.writeInt(logoType)
        dest.writeString(location)
        dest.writeInt(auditState)
        dest.writeInt(showStatus)
        dest.writeInt(softPicCount)
        // The parcelable is written with flags 0. The reading side loads it with ShareInfo's class
        // loader.
        dest.writeParcelable(shareInfo, 0)
        // writeList stores a type marker for each element, so the reader can rebuild the elements
        // with readList and XBBImageEntity's class loader.
        dest.writeList(softPics)
        dest.writeInt(issue)
        dest.writeString(negativeSide)
        dest.writeString(positiveSide)
        dest.writeString(level)
        dest.writeString(price)
        dest.writeString(playTime)
        dest.writeInt(playTimeInt)
        dest.writeString(categoryName)
        dest.writeString(categoryId)
        dest.writeString(stream)
        dest.writeString(streamId)
        dest.writeInt(classify)
        dest.writeString(content)
        dest.writeString(playback)
        dest.writeInt(status)
        dest.writeInt(locking)
        dest.writeInt(playing)
        dest.writeInt(isPlayNotice)
        dest.writeInt(startTime)
        dest.writeString(webLink)
        // Paired with createStringArrayList in the Parcel constructor.
        dest.writeStringList(shim)
        // writeTypedList stores no class names for the elements. The reader must therefore supply
        // ArticleSeries.CREATOR, as createTypedArrayList does.
        dest.writeTypedList(seriesImg)
        // desc is the last field of this class in the parcel. Anything written after it belongs to
        // BaseFeedEntity.
        dest.writeString(desc)
        // Must stay after the subclass fields, because the Parcel constructor calls
        // super.readFromParcel only after it has read them all.
        super.writeToParcel(dest, flags)
    }

    // Returns 0, so no special contents such as file descriptors are flagged for this parcel.
    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeedEntity> = object : Parcelable.Creator<FeedEntity> {
            // Delegates to the secondary constructor, which performs the positional reads.
            override fun createFromParcel(source: Parcel): FeedEntity = FeedEntity(source)
            // Returns an array of the requested size filled with nulls, for Parcel to fill when it
            // reads arrays of this type.
            override fun newArray(size: Int): Array<FeedEntity?> = arrayOfNulls(size)
        }
    }
}
