/*
 * Carries one Gson-mapped "lurk" string on top of BaseFeedEntity data and passes it through
 * Android Parcels. writeToParcel and the Parcel constructor must keep the same order: lurk first,
 * then the base fields.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity

/**
 *Description:汽车通用实体
 */
data class AllCarInfoEntity(@SerializedName("lurk")
                                                      private var lurk: String = "") : BaseFeedEntity(), Parcelable {

    constructor(source: Parcel) : this(
            source.readString()
    ) {
        // Runs after lurk has been read, so the base class reads its fields from the spot where
        // super.writeToParcel wrote them.
        readFromParcel(source)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(lurk)
            super.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AllCarInfoEntity> = object : Parcelable.Creator<AllCarInfoEntity> {
            override fun createFromParcel(source: Parcel): AllCarInfoEntity = AllCarInfoEntity(source)
            override fun newArray(size: Int): Array<AllCarInfoEntity?> = arrayOfNulls(size)
        }
    }
}
