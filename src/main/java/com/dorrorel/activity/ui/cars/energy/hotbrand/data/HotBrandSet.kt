/*
 * Represents one brand section header in a sectioned list. text() gives bName as its label, and
 * getChildren() supplies the HotBrandInfo rows shown beneath it. isHeader() is always true. Its
 * parcel form adds bName and the typed series list after the superclass data.
 */
package com.dorrorel.activity.ui.cars.energy.hotbrand.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl

class HotBrandSet() : SectionHeaderImpl<HotBrandInfo>() {
    @SerializedName("bname")
    var bName: String = ""
    @SerializedName("seriesList")
    var seriesList: List<HotBrandInfo>? = null

    override fun text(): String {
        return bName
    }

    override fun getChildren(): List<HotBrandInfo>? {
        return seriesList
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(bName)
        parcel.writeTypedList(seriesList)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun isHeader(): Boolean {
        return true
    }

    /**
     * Reads bName and then the series list, in the order writeToParcel writes them. Each row is
     * rebuilt with HotBrandInfo.CREATOR.
     */
    constructor(parcel: Parcel) : this() {
        bName = parcel.readString()
        seriesList = parcel.createTypedArrayList(HotBrandInfo.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<HotBrandSet> {
        override fun createFromParcel(parcel: Parcel): HotBrandSet {
            return HotBrandSet(parcel)
        }

        override fun newArray(size: Int): Array<HotBrandSet?> {
            return arrayOfNulls(size)
        }
    }
}
