/*
 * Holds one category's id and name, filled from JSON by Gson and passed between Android components
 * as a Parcelable.
 */
package com.dorrorel.activity.ui.bbs.square.entity

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

const val itemTypeCategory = 1111

data class CategoryResp(@SerializedName("categoryId")
                        var categoryId: Long = 0,
                        @SerializedName("categoryName")
                        var categoryName: String = "") : Parcelable, MultiItemEntity {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it and writeToParcel does not
     * write it. A category rebuilt from a Parcel always starts unselected.
     */
    var isSelect: Boolean = false

    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()
    )

    override fun getItemType(): Int = itemTypeCategory

    /**
     * Writes the id, then the name; the Parcel constructor must read them in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(categoryId)
        writeString(categoryName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryResp> = object : Parcelable.Creator<CategoryResp> {
            override fun createFromParcel(source: Parcel): CategoryResp = CategoryResp(source)
            override fun newArray(size: Int): Array<CategoryResp?> = arrayOfNulls(size)
        }
    }
}
