/*
 * Gson model of one vehicle in a search result, exposed as a MultiItemEntity so a multi-type list
 * adapter can show it; the number fields default to 0 and the text fields to an empty string.
 */
package com.dorrorel.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class SearchMotoCarListResp(@SerializedName("carId") var carId: Long = 0,
                                        @SerializedName("carIcon") var carIcon: String = "",
                                        @SerializedName("carName") var carName: String = "",
                                        @SerializedName("brandName") var brandName: String = "",
                                        @SerializedName("guidePrice") var guidePrice: String = "",
                                        @SerializedName("typeName") var typeName: String = "",
                                        @SerializedName("saleType") var saleType: Int = 0) : MultiItemEntity {
    /**
     * Every row reports type 0, so the adapter puts all of these rows in the layout registered for
     * type 0.
     */
    override fun getItemType(): Int {
        return 0
    }

    /**
     * Unlike the generated data-class form, this quotes the string fields, for example
     * carName='X'.
     */
    override fun toString(): String {
        return "SearchMotoCarListResp(carId=$carId, carIcon='$carIcon', carName='$carName', brandName='$brandName', guidePrice='$guidePrice', typeName='$typeName', saleType=$saleType)"
    }
}
