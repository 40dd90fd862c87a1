/*
 * Section header for one sub-brand whose children are its car series. Gson builds it, and Parcel
 * flattens it the same way as the model groups.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl

class CarSeriesSet : SectionHeaderImpl<CarSeriesInfo> {
    @SerializedName("subBrandName")
    var subBrandName: String = ""

    @SerializedName("seriesList")
    var seriesList: List<CarSeriesInfo>? = null

    override fun text(): String {
        return subBrandName
    }

    /**
     * Casts the Gson-made list so the section widget can take it as mutable. A null seriesList
     * makes the cast throw.
     */
    override fun getChildren(): MutableList<CarSeriesInfo> = seriesList as MutableList<CarSeriesInfo>

    override fun isHeader(): Boolean = true

    companion object CREATOR : Parcelable.Creator<CarSeriesSet> {
        override fun createFromParcel(parcel: Parcel): CarSeriesSet {
            return CarSeriesSet(parcel)
        }

        override fun newArray(size: Int): Array<CarSeriesSet?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        subBrandName = parcel.readString()
        // The companion CREATOR of CarSeriesInfo builds each element. The reads follow the write
        // order of name, then list.
        seriesList = parcel.createTypedArrayList(CarSeriesInfo)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(subBrandName)
        parcel.writeTypedList(seriesList)
    }

    override fun describeContents(): Int {
        return 0
    }

}
