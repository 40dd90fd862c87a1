/*
 * Holds the article state a page script reports as JSON, mapped by Gson through the SerializedName
 * keys, and passes it between Android components as a Parcelable. The Parcel constructor rebuilds
 * an instance by reading fields in exactly the order writeToParcel writes them, so adding,
 * removing or reordering a field means changing both together.
 */
package com.dorrorel.comp.articles.detail.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.comp.views.data.Summary

data class ArticleJsResult(
        @SerializedName("isOperateEnable")
        var isOperateEnable: Boolean = false,
        @SerializedName("isFavorite")
        var isFavorite: Boolean = false,
        @SerializedName("commentCount")
        var commentCount: Int = 0,
        @SerializedName("summary")
        var summary: Array<Summary>? = null,
        @SerializedName("webLink")
        var webLink: String = "",

        @SerializedName("isPraised")
        var isPraised: Boolean = false,
        @SerializedName("praiseCount")
        var praiseCount: Int = 0,

        @SerializedName("taskFinished")
        var isTaskFinished: Boolean = false,
        @SerializedName("taskReward")
        var taskReward: Int = 0,
        @SerializedName("taskDes")
        var taskDescription: String = "",

        @SerializedName("isRecommend")
        var isRecommend: Boolean = false,
        @SerializedName("isShowBarrage")
        var isShowBarrage: Int = 0
) : Parcelable {
    /**
     * Each Boolean comes back as one byte, where any nonzero value is true, matching the 1 or 0
     * written below; a read out of order would shift every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.createTypedArray(Summary.CREATOR),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isOperateEnable) 1 else 0)
        parcel.writeByte(if (isFavorite) 1 else 0)
        parcel.writeInt(commentCount)
        // A null summary survives the round trip, since createTypedArray reads the null marker
        // back as null.
        parcel.writeTypedArray(summary, flags)
        parcel.writeString(webLink)
        parcel.writeByte(if (isPraised) 1 else 0)
        parcel.writeInt(praiseCount)
        parcel.writeByte(if (isTaskFinished) 1 else 0)
        parcel.writeInt(taskReward)
        parcel.writeString(taskDescription)
        parcel.writeByte(if (isRecommend) 1 else 0)
        // isShowBarrage is an Int, so it is written with writeInt, not as a byte flag.
        parcel.writeInt(isShowBarrage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<ArticleJsResult> {
        override fun createFromParcel(parcel: Parcel): ArticleJsResult {
            return ArticleJsResult(parcel)
        }

        override fun newArray(size: Int): Array<ArticleJsResult?> {
            return arrayOfNulls(size)
        }
    }

}
