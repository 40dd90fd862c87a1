/*
 * Describes one user entry from a JSON response and lets it cross Android component boundaries as
 * a Parcelable. The raw is_vip and isFollowed integers stay as received, and isVip and isFollow
 * turn them into booleans. The Parcel constructor reads the eight fields in exactly the order
 * writeToParcel writes them, so both must change together.
 */
package com.dorrorel.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class PushUserResp(
    @SerializedName("uid")
    var uid: Long = 0L,

    @SerializedName("username")
    var userName: String = "",

    @SerializedName("avatar")
    var avatar: String = "",

    @SerializedName("is_vip")
    private var is_vip: Int = 0,

    @SerializedName("recommend")
    var recommend: String = "",

    @SerializedName("postCount")
    var postCount: String = "",

    @SerializedName("isFollowed")
    var isFollowed: Int = 0,

    @SerializedName("mediaType")
    var mediaType: Int = 0
) : Parcelable {

    val isVip: Boolean
        get() = is_vip == 1

    /**
     * Both follow codes 1 and 3 count as followed; 0, 2 or any other value do not.
     */
    val isFollow: Boolean
        get() = isFollowed == 1 || isFollowed == 3

    /**
     * A null string read from the parcel becomes an empty string.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(uid)
        writeString(userName)
        writeString(avatar)
        writeInt(is_vip)
        writeString(recommend)
        writeString(postCount)
        writeInt(isFollowed)
        writeInt(mediaType)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushUserResp> = object : Parcelable.Creator<PushUserResp> {
            override fun createFromParcel(source: Parcel): PushUserResp = PushUserResp(source)
            override fun newArray(size: Int): Array<PushUserResp?> = arrayOfNulls(size)
        }
    }
}
