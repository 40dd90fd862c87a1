/*
 * A Gson-mapped tag entry with an id and a name that can be written to a Parcel. CREATOR rebuilds
 * it through the Parcel constructor, which reads the two strings in the order writeToParcel writes
 * them.
 */
package com.dorrorel.activity.ui.articles.usertag.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserTagItemResp(
        @SerializedName("tagId")
        var tagId: String = "",
        @SerializedName("tagName")
        var tagName: String = ""
) : Parcelable {
    /**
     * Declared outside the primary constructor, so it is not parcelled and is left out of equals,
     * hashCode and copy.
     */
    var isSelected: Boolean = false

    /**
     * Reads tagId and then tagName; `!!` throws if a null string was read.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(tagId)
        writeString(tagName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserTagItemResp> = object : Parcelable.Creator<UserTagItemResp> {
            override fun createFromParcel(source: Parcel): UserTagItemResp = UserTagItemResp(source)
            override fun newArray(size: Int): Array<UserTagItemResp?> = arrayOfNulls(size)
        }
    }
}
