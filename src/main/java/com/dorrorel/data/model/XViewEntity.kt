/*
 * Defines a feed item with a subType and a desc text. It is parcelled as subType, desc and then
 * the BaseFeedEntity data, and the parcel constructor reads them back in that same order.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity

/**
 *
 *
 * X看点实体类。
 *
 *
 */
data class XViewEntity(
        /**
         * 子类型
         */
        @SerializedName("subType") var subType: Int = 0,
        /**
         * 描述
         */
        @SerializedName("desc") var desc: String = ""
) : BaseFeedEntity(), Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString()
    ) {
        // Called last because writeToParcel writes the base-class data after subType and desc.
        super.readFromParcel(source)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(subType)
        writeString(desc)
        super.writeToParcel(dest, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<XViewEntity> = object : Parcelable.Creator<XViewEntity> {
            override fun createFromParcel(source: Parcel): XViewEntity = XViewEntity(source)
            override fun newArray(size: Int): Array<XViewEntity?> = arrayOfNulls(size)
        }
    }

    /**
     * Overrides the data-class equals and hashCode to defer to BaseFeedEntity, so subType and desc
     * are left out of equality and hashing.
     */
    override fun equals(other: Any?) = super.equals(other)

    override fun hashCode() = super.hashCode()
}
