/*
 * Holds one user entry parsed by Gson, with the JSON key is_follow mapped to followStatus, and
 * passes it between components through a hand-written Parcelable. The Parcel constructor must read
 * the fields in the order writeToParcel writes them: a long, three strings, then two ints.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SelfMediaUserPush(
    @SerializedName("uid")
    var uid:Long = 0L,
    @SerializedName("name")
    var name : String = "",
    @SerializedName("desc")
    var desc: String = "",
    @SerializedName("headImage")
    var headImage:String = "",
    @SerializedName("icon")
    var icon:Int = 0,
    @SerializedName("is_follow")
    var followStatus:Int = 0) : Parcelable {
    /**
     * The !! cannot fail for data written by writeToParcel, since the string properties are
     * non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Adding or reordering a field here needs the same change in the constructor above, or later
     * values are read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeString(headImage)
        parcel.writeInt(icon)
        parcel.writeInt(followStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds it as the static field when it rebuilds
     * objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SelfMediaUserPush> {
        override fun createFromParcel(parcel: Parcel): SelfMediaUserPush {
            return SelfMediaUserPush(parcel)
        }

        override fun newArray(size: Int): Array<SelfMediaUserPush?> {
            return arrayOfNulls(size)
        }
    }
}
