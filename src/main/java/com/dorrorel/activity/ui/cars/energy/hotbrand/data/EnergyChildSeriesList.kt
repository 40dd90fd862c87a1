/*
 * Holds one child series entry with only its pSeriesId; it extends HotBrandInfo so it fits the
 * same lists, but its parcel form is just that one int.
 */
package com.dorrorel.activity.ui.cars.energy.hotbrand.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EnergyChildSeriesList(
    @SerializedName("pSeriesId")
    var pSeriesId: Int = 0
) : HotBrandInfo(), Parcelable {
    /**
     * Reads back the single int that writeToParcel writes. Any field added to the parcel must be
     * read here in the same order.
     */
    constructor(source: Parcel) : this(
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        dest.writeInt(pSeriesId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EnergyChildSeriesList> = object : Parcelable.Creator<EnergyChildSeriesList> {
            override fun createFromParcel(source: Parcel): EnergyChildSeriesList = EnergyChildSeriesList(source)
            override fun newArray(size: Int): Array<EnergyChildSeriesList?> = arrayOfNulls(size)
        }
    }
}
