/*
 * Wraps a nullable list of ArticleSeries images, a request id and a lurk string mapped by Gson,
 * plus BaseFeedEntity data, and moves them through Parcels. The list goes first, rebuilt through
 * ArticleSeries.CREATOR, then request_id, lurk and the base fields, in the same order in
 * writeToParcel and in the Parcel constructor.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.ArticleSeries
import com.dorrorel.data.entity.BaseFeedEntity

/**
 *Description:车系相关图片
 */

data class CarSeriesImagesEntity(@SerializedName("seriesImg")
                                        var seriesImg: ArrayList<ArticleSeries>?,
                                                           @SerializedName("request_id")

                                                private var request_id: String = "",
                                                           @SerializedName("lurk")
                                                           var lurk: String = ""
                       ) : BaseFeedEntity(), Parcelable {

    /**
     * Exposes the private request_id read-only.
     */
    val requestId: String
        get() = request_id

    constructor(source: Parcel) : this(
            source.createTypedArrayList(ArticleSeries.CREATOR),
            source.readString(),
            source.readString()
    ) {
        readFromParcel(source)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // writeTypedList writes a null seriesImg as length -1, and createTypedArrayList turns
            // that back into null, so an absent list stays absent after the round trip.
            writeTypedList(seriesImg)
            writeString(request_id)
            writeString(lurk)
            super.writeToParcel(dest, flags)
        }
    }

    /**
     * Equality and hash come from BaseFeedEntity, not from seriesImg or the id fields.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarSeriesImagesEntity> = object : Parcelable.Creator<CarSeriesImagesEntity> {
            override fun createFromParcel(source: Parcel): CarSeriesImagesEntity = CarSeriesImagesEntity(source)
            override fun newArray(size: Int): Array<CarSeriesImagesEntity?> = arrayOfNulls(size)
        }
    }
}
