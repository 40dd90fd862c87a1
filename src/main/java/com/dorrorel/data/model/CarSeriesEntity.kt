/*
 * Maps a car series' level and price strings with Gson on top of BaseFeedEntity and parcels them.
 * Level is written and read first, then price, then the base fields; reordering either side would
 * shift every value read back.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity

/**
 *Description:汽车相关车系实体
 */

data class CarSeriesEntity(@SerializedName("level")
                                                     var level: String = "",
                                                     @SerializedName("price")
                                                     var price: String = "") : BaseFeedEntity(), Parcelable {

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    ) {
        readFromParcel(source)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(level)
            writeString(price)
            super.writeToParcel(dest, flags)
        }
    }

    /**
     * Like hashCode below, this defers to BaseFeedEntity, so two instances that differ only in
     * level or price are compared by the base class alone.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarSeriesEntity> = object : Parcelable.Creator<CarSeriesEntity> {
            override fun createFromParcel(source: Parcel): CarSeriesEntity = CarSeriesEntity(source)
            override fun newArray(size: Int): Array<CarSeriesEntity?> = arrayOfNulls(size)
        }
    }
}
