/*
 * Holds one discount entry parsed by Gson, with each field keeping its default when absent from
 * the data. It also serves as a list entry for DiscountAdapter through its item type.
 */
package com.dorrorel.activity.ui.cars.findcars.discount.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.dorrorel.activity.ui.cars.findcars.discount.adapter.DiscountAdapter

class DiscountInfo : MultiItemEntity {

    @SerializedName("seriesId")
    var seriesId: Int = 0

    @SerializedName("carId")
    var carId: Int = 0

    @SerializedName("city_id")
    var city_id: Int = 0

    @SerializedName("imgUrl")
    var imageUrl: String = ""

    @SerializedName("dealer_price")
    var dealer_price: String = ""

    @SerializedName("price")
    var price: String = ""

    @SerializedName("drop")
    var drop: String = ""

    @SerializedName("pName")
    var pName: String = ""

    @SerializedName("year")
    var year: String = ""

    @SerializedName("mName")
    var mName: String = ""

    @SerializedName("tel")
    var tel: String = ""

    @SerializedName("did")
    var did: Int = 0

    @SerializedName("coaname")
    var coaname: String = ""

    @SerializedName("address")
    var address: String = ""

    @SerializedName("remainingTime")
    var remainingTime: Int = 0

    @SerializedName("distance")
    var distance: String = ""

    @SerializedName("is4S")
    var is4S: Int = 0

    @SerializedName("displacement")
    var displacement: String = ""

    @SerializedName("chairCount")
    var chairCount: Int = 0

    @SerializedName("isLongTime")
    var isLongTime: Int = 0

    @SerializedName("city_name")
    var city_name: String = ""

    /**
     * Has no SerializedName and defaults to TYPE_DETAIL, so parsed entries render as detail rows.
     * Divider entries must have it set to TYPE_DIVIDER or TYPE_DIVIDER_TOP to get their holders.
     */
    var mItemType = DiscountAdapter.TYPE_DETAIL

    override fun getItemType(): Int {
        return mItemType
    }

    /**
     * True only when isLongTime is exactly 1; 0 or any other value gives false.
     */
    fun isValidLong(): Boolean {
        return isLongTime == 1
    }
}
