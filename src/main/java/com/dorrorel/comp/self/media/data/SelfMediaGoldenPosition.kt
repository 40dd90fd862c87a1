/*
 * Holds one golden-position entry that Gson parses from the JSON keys id, name, url, labelIcon and
 * type. Its hand-written Parcelable code lets it be written to a Parcel and rebuilt from one.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SelfMediaGoldenPosition(@SerializedName("id")
                                   var id: Long = 1, @SerializedName("name")
                                   var name: String = "", @SerializedName("url")
                                   var url: String = "", @SerializedName("labelIcon")
                                   var labelIcon: String = "", @SerializedName("type")
                                   var type: Int = 1) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them: a long, three strings, then
     * an int. Changing either order corrupts the rebuilt object.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(labelIcon)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it as the static field when
     * unparceling. Each instance it creates comes from the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<SelfMediaGoldenPosition> {
        override fun createFromParcel(parcel: Parcel): SelfMediaGoldenPosition {
            return SelfMediaGoldenPosition(parcel)
        }

        override fun newArray(size: Int): Array<SelfMediaGoldenPosition?> {
            return arrayOfNulls(size)
        }
    }
}
