/*
 * Holds one author's id, icon, name, level and follow state, filled by Gson through the
 * @SerializedName keys and passed between Android components as a Parcelable. CREATOR rebuilds
 * each instance through the parcel constructor, which must read the fields in the order
 * writeToParcel writes them.
 */
package com.dorrorel.comp.self.media.detail.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SelfMediaAuthor(
        @SerializedName("userId")
        var userId: Long = 0L,
        @SerializedName("userIcon")
        var userIcon: String = "",
        @SerializedName("userName")
        var userName: String = "",
        @SerializedName("level")
        var level: Int = 0,
        @SerializedName("followState")
        var followState: Int = 0
) : Parcelable {
    /**
     * Reads long, string, string, int, int, mirroring writeToParcel; reordering one side without
     * the other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(userIcon)
        parcel.writeString(userName)
        parcel.writeInt(level)
        parcel.writeInt(followState)
    }

    /**
     * Zero reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SelfMediaAuthor

        if (userId != other.userId) return false
        if (userIcon != other.userIcon) return false
        if (userName != other.userName) return false
        if (level != other.level) return false
        if (followState != other.followState) return false

        return true
    }

    /**
     * Mixes all five fields with the usual 31 multiplier, matching equals; for userId 1 and every
     * other field at its default, the result goes 1, 31, 961, 29791, 923521.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + userIcon.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + level
        result = 31 * result + followState
        return result
    }


    /**
     * Named CREATOR so the Parcelable machinery finds it; newArray returns an array of nulls for
     * the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<SelfMediaAuthor> {
        override fun createFromParcel(parcel: Parcel): SelfMediaAuthor =
                SelfMediaAuthor(parcel)

        override fun newArray(size: Int): Array<SelfMediaAuthor?> =
                arrayOfNulls(size)
    }
}
