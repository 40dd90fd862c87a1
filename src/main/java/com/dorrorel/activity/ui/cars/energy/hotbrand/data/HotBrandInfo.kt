/*
 * Models one series row inside a brand section. Gson fills its fields from JSON, a multi-type list
 * adapter sees it as item type 0, and it can be passed through a Parcel. The parcel constructor
 * reads its own fields in the same order writeToParcel writes them. childSeriesList is nested as
 * typed EnergyChildSeriesList entries, each parceled as one int.
 */
package com.dorrorel.activity.ui.cars.energy.hotbrand.data

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl

open class HotBrandInfo : SectionPositionImpl, Parcelable, MultiItemEntity {
    constructor()

    /**
     * Field order here must match writeToParcel exactly. A Parcel has no keys, so swapping two
     * reads would, for example, put the seriesName text into seriesImage.
     */
    constructor(parcel: Parcel) : this() {
        seriesId = parcel.readInt()
        seriesName = parcel.readString()
        seriesImage = parcel.readString()
        guidePrice = parcel.readString()
        endurance = parcel.readString()
        brightConf = parcel.readString()
        saleType = parcel.readInt()
        m_issaving = parcel.readInt()
        // Each child is rebuilt through EnergyChildSeriesList.CREATOR. A list written as null
        // comes back null rather than empty.
        childSeriesList = parcel.createTypedArrayList(EnergyChildSeriesList.CREATOR)
        // isExpand travels as one byte: 1 for true, 0 for false.
        isExpand = parcel.readByte() != 0.toByte()
    }

    @SerializedName("seriesName")
    var seriesName: String = ""
    @SerializedName("seriesImage")
    var seriesImage: String = ""
    @SerializedName("guidePrice")
    var guidePrice: String = ""
    @SerializedName("endurance")
    var endurance: String = ""
    @SerializedName("brightConf")
    var brightConf: String = ""
    @SerializedName("seriesId")
    var seriesId: Int = 0
    @SerializedName("saleType")
    var saleType: Int = 0
    @SerializedName("m_issaving")
    var m_issaving: Int = 0
    @SerializedName("childSeriesList")
    var childSeriesList: List<EnergyChildSeriesList>? = null
    /**
     * isExpand has no SerializedName and defaults to false, meaning collapsed. It is still carried
     * across Parcels as the last byte.
     */
    @Expose
    var isExpand = false


    /**
     * Only the exact value 1 counts as saving. A value of 0, 2 or anything else gives false.
     */
    fun isSaving(): Boolean {
        return m_issaving == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(seriesId)
        parcel.writeString(seriesName)
        parcel.writeString(seriesImage)
        parcel.writeString(guidePrice)
        parcel.writeString(endurance)
        parcel.writeString(brightConf)
        parcel.writeInt(saleType)
        parcel.writeInt(m_issaving)
        parcel.writeTypedList(childSeriesList)
        parcel.writeByte(if (isExpand) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every instance, including EnergyChildSeriesList subclasses, reports adapter item type 0.
     */
    override fun getItemType() = 0

    companion object CREATOR : Parcelable.Creator<HotBrandInfo> {
        override fun createFromParcel(parcel: Parcel): HotBrandInfo {
            return HotBrandInfo(parcel)
        }

        override fun newArray(size: Int): Array<HotBrandInfo?> {
            return arrayOfNulls(size)
        }
    }
}
