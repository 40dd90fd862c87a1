/*
 * Holds an image width and height from Gson and implements Parcelable by hand: writeToParcel
 * writes width then height, and the Parcel constructor reads them back in that same order, so the
 * two must stay matched.
 */
package com.dorrorel.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class ImageSizeResp(
        @SerializedName("width")
        var width: Int = 0,

        @SerializedName("height")
        var height: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(width)
        writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageSizeResp> = object : Parcelable.Creator<ImageSizeResp> {
            override fun createFromParcel(source: Parcel): ImageSizeResp = ImageSizeResp(source)
            override fun newArray(size: Int): Array<ImageSizeResp?> = arrayOfNulls(size)
        }
    }
}
