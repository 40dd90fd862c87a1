/*
 * A Gson-mapped wrapper around the tag list that can be written to a Parcel, with the list's
 * entries read back through UserTagItemResp's class loader.
 */
package com.dorrorel.activity.ui.articles.usertag.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserTagResp(
        @SerializedName("tagList")
        var tagList: List<UserTagItemResp>? = null
) : Parcelable {
    /**
     * A null tagList is written as a null list, and readList then adds nothing, so it comes back
     * as an empty list rather than null.
     */
    constructor(source: Parcel) : this(
            ArrayList<UserTagItemResp>().apply { source.readList(this, UserTagItemResp::class.java.classLoader) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeList(tagList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserTagResp> = object : Parcelable.Creator<UserTagResp> {
            override fun createFromParcel(source: Parcel): UserTagResp = UserTagResp(source)
            override fun newArray(size: Int): Array<UserTagResp?> = arrayOfNulls(size)
        }
    }
}
