/*
 * Describes one dealer row: Gson fills its id, name, address, phone and brand list, the list
 * adapter reads its row type, and a Parcelable round trip carries the JSON fields. The row type is
 * not written to the parcel, so a copy rebuilt from a parcel reports type 0 until setItemType is
 * called.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

data class MotoDealerResp(
    @SerializedName("dealerId") var dealerId: Long = 0L,
    @SerializedName("fullName") var fullName: String = "",
    @SerializedName("address") var address: String = "",
    @SerializedName("telephone") var telephone: String = "",
    @SerializedName("brandList") var brandList: List<MotoDealerBrandResp>? = null
) : Parcelable, MultiItemEntity {

    // Excluded from JSON and parcel; only used by the list adapter
    @Transient
    private var itemType: Int = 0

    fun setItemType(type: Int) {
        itemType = type
    }

    override fun getItemType(): Int = itemType

    /**
     * Builds a dealer with all data fields at their defaults and only the given row type set.
     */
    constructor(type: Int) : this() {
        this.itemType = type;
    }

    /**
     * Reads in the same order writeToParcel writes; createTypedArrayList returns null when a null
     * list was written, so brandList stays null.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.createTypedArrayList(MotoDealerBrandResp.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dealerId)
        dest.writeString(fullName)
        dest.writeString(address)
        dest.writeString(telephone)
        dest.writeTypedList(brandList)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MotoDealerResp> = object : Parcelable.Creator<MotoDealerResp> {
            override fun createFromParcel(source: Parcel): MotoDealerResp = MotoDealerResp(source)
            override fun newArray(size: Int): Array<MotoDealerResp?> = arrayOfNulls(size)
        }
    }
}
