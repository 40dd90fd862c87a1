/*
 * Holds one parsed page of discount results: local and recommended lists plus a paging flag.
 */
package com.dorrorel.activity.ui.cars.findcars.discount.data

import com.google.gson.annotations.SerializedName

class Discount {

    @SerializedName("currentList")
    var currentList: List<DiscountInfo>? = null

    @SerializedName("recommendedList")
    var recommendedList: List<DiscountInfo>? = null

    @SerializedName("hasMore")
    var hasMore = 0

    /**
     * True only when the parsed value is exactly 1; 0 or any other number means no more pages.
     */
    fun hasMore() = hasMore == 1
}
