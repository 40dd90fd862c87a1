/*
 * Wraps a page of dealers and turns its integer JSON flags into booleans.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity

import com.google.gson.annotations.SerializedName

data class MotoDealersResp(
    @SerializedName("hasMore") private var hasMore: Int = 0,
    @SerializedName("isCurrentCity") var isCurrentCity: Int = 0,//是否是我的城市
    @SerializedName("dealerList") var dealerList: ArrayList<MotoDealerResp>? = null
) {
    var cityName:String ?= null
    fun hasMore() = hasMore == 1
    /**
     * Any isCurrentCity other than 1, including the default 0, means recommended dealers.
     */
    fun isRecommendDealers() = isCurrentCity!=1
}
