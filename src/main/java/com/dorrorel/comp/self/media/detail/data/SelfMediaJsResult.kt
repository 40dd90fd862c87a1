/*
 * Holds the flags, counts, link, task fields and author info for a self media detail, filled from
 * JSON by Gson through the SerializedName keys. It also moves between Android components as a
 * Parcelable. writeToParcel writes the eleven fields in declaration order, and the Parcel
 * constructor reads them back in that same order. The CREATOR companion builds instances from that
 * constructor.
 */
package com.dorrorel.comp.self.media.detail.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SelfMediaJsResult constructor(
        @SerializedName("isOperateEnable") var isOperateEnable: Boolean = false,
        @SerializedName("isFavorite") var isFavorite: Boolean = false,
        @SerializedName("commentCount") var commentCount: Int = 0,
        @SerializedName("webLink") var webLink: String = "",
        @SerializedName("isPraised") var isPraised: Boolean = false,
        @SerializedName("praiseCount") var praiseCount: Int = 0,
        @SerializedName("taskFinished") var isTaskFinished: Boolean = false,
        @SerializedName("taskReward") var taskReward: Int = 0,
        @SerializedName("taskDes") var taskDescription: String = "",
        @SerializedName("authorInfo") var selfMediaAuthor: SelfMediaAuthor?,
        @SerializedName("isShowBarrage") var isShowBarrage: Int = 0,
) : Parcelable {
    /**
     * Each read must match the type and position of the matching write in writeToParcel. If one
     * side is reordered, every later field reads the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readParcelable<SelfMediaAuthor>(SelfMediaAuthor::class.java.classLoader),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans go into the parcel as one byte, 1 or 0. The reader treats any nonzero byte as
        // true.
        parcel.writeByte(if (isOperateEnable) 1 else 0)
        parcel.writeByte(if (isFavorite) 1 else 0)
        parcel.writeInt(commentCount)
        parcel.writeString(webLink)
        parcel.writeByte(if (isPraised) 1 else 0)
        parcel.writeInt(praiseCount)
        parcel.writeByte(if (isTaskFinished) 1 else 0)
        parcel.writeInt(taskReward)
        parcel.writeString(taskDescription)
        // A null author is written as a null marker, and readParcelable then gives null back, so
        // the nullable field survives the round trip.
        parcel.writeParcelable(selfMediaAuthor, flags)
        parcel.writeInt(isShowBarrage)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR, so the companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<SelfMediaJsResult> {
        override fun createFromParcel(parcel: Parcel): SelfMediaJsResult {
            return SelfMediaJsResult(parcel)
        }

        override fun newArray(size: Int): Array<SelfMediaJsResult?> {
            return arrayOfNulls(size)
        }
    }
}
