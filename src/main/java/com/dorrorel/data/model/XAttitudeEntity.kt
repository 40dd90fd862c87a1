/*
 * Defines XAttitudeEntity, a feed item carrying an issue number and two opposing-side texts. As a
 * Parcelable it writes issue, negativeSide and positiveSide in that order, then the base-class
 * data. The parcel constructor reads them back in the same order before calling readFromParcel.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity

/**
 *
 *
 * X态度卡片实体类。
 *
 *
 */
data class XAttitudeEntity(
        /**
         * 问题
         */
        @SerializedName("issue") var issue: Int = 0,
        /**
         * 反方立场
         */
        @SerializedName("negativeSide") var negativeSide: String = "",
        /**
         * 正方立场
         */
        @SerializedName("positiveSide") var positiveSide: String = ""
) : BaseFeedEntity(), Parcelable {
    /**
     * Reads an Int and then two Strings, matching writeToParcel. Swapping the two reads would
     * exchange the negative and positive texts after transfer.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString()
    ) {
        super.readFromParcel(source)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(issue)
        writeString(negativeSide)
        writeString(positiveSide)
        super.writeToParcel(dest, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<XAttitudeEntity> = object : Parcelable.Creator<XAttitudeEntity> {
            override fun createFromParcel(source: Parcel): XAttitudeEntity = XAttitudeEntity(source)
            override fun newArray(size: Int): Array<XAttitudeEntity?> = arrayOfNulls(size)
        }
    }

    /**
     * Replaces the data-class equals and hashCode with BaseFeedEntity's, so issue and the side
     * texts are not compared.
     */
    override fun equals(other: Any?) = super.equals(other)

    override fun hashCode() = super.hashCode()
}
