/*
 * Carries a page of string entries and a hasMore flag, filled by Gson from the JSON keys list and
 * hasMore and passed between Android components as a Parcelable.
 */
package com.dorrorel.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PostListReply(
    @SerializedName("list")
    var list: MutableList<String>?,
    @SerializedName("hasMore")
    var hasMore: Int = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order must match the Parcel constructor: the string list first, then hasMore.
        parcel.writeStringList(list)
        parcel.writeInt(hasMore)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostListReply> {
        override fun createFromParcel(parcel: Parcel): PostListReply {
            return PostListReply(parcel)
        }

        override fun newArray(size: Int): Array<PostListReply?> {
            return arrayOfNulls(size)
        }
    }

}
