/*
 * Section header for one sub-series whose child rows are its cars. Gson fills it from JSON, and
 * Parcel flattens it so it can be passed between Android components.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.Car
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl

class CarModelSet : SectionHeaderImpl<Car>, Parcelable {
    @SerializedName("subSeriesName")
    var subSeriesName: String = ""

    @SerializedName("subSeriesId")
    var subSeriesId: Int = 0

    @SerializedName("carList")
    var carList: List<Car>? = null

    override fun text(): String {
        return subSeriesName
    }

    /**
     * Hands the list to the section widget as mutable. carList must be set first, because casting
     * null to a non-null type throws.
     */
    override fun getChildren(): MutableList<Car> = carList as MutableList<Car>

    override fun isHeader(): Boolean = true

    companion object CREATOR : Parcelable.Creator<CarModelSet> {
        override fun createFromParcel(parcel: Parcel): CarModelSet {
            return CarModelSet(parcel)
        }

        override fun newArray(size: Int): Array<CarModelSet?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : super()

    /**
     * Reads must keep the order and types of the field writes in writeToParcel: name, then id,
     * then the typed car list built with the Car creator.
     */
    constructor(parcel: Parcel) : this() {
        subSeriesName = parcel.readString()
        subSeriesId = parcel.readInt()
        carList = parcel.createTypedArrayList(Car.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(subSeriesName)
        parcel.writeInt(subSeriesId)
        parcel.writeTypedList(carList)
    }

    override fun describeContents(): Int {
        return 0
    }

}
