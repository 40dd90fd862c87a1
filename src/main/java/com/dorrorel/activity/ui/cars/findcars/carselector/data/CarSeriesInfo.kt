/*
 * One car series row. Gson fills it from JSON keys that differ from the property names, such as
 * seriesIcon into imageUrl, and Parcel flattens it. It reports a fixed item type to a multi-type
 * list adapter.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.data

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl

class CarSeriesInfo : SectionPositionImpl, Parcelable, MultiItemEntity {
    @SerializedName("seriesId")
    var id: Long = 0

    @SerializedName("seriesName")
    var name: String? = null

    @SerializedName("seriesIcon")
    var imageUrl: String? = null

    @SerializedName("guidePrice")
    var price: String? = null

    /**
     * Private, so only the JSON mapping and this class's parcel code read or set it.
     */
    @SerializedName("saleType")
    private var saleType: Int = 0

    /**
     * Every series returns type 0, so the adapter treats all of them as the same kind of row.
     */
    override fun getItemType(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarSeriesInfo> {
        override fun createFromParcel(parcel: Parcel): CarSeriesInfo {
            return CarSeriesInfo(parcel)
        }

        override fun newArray(size: Int): Array<CarSeriesInfo?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : super()

    /**
     * Reads id, name, icon URL, price and sale type in the order writeToParcel writes them.
     * Changing the order on one side alone would misread every later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()
        imageUrl = parcel.readString()
        price = parcel.readString()
        saleType = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(price)
        parcel.writeInt(saleType)
    }

    override fun describeContents(): Int {
        return 0
    }

}
