package com.dorrorel.activity.ui.motorcycle.motoinfo.entity

import com.google.gson.annotations.SerializedName

/**
 * 摩托车推荐车型
 */
data class RecommendCarListResp(
    @SerializedName("brandName") var brandName: String = "",
    @SerializedName("carId") var carId: Long = 0,
    @SerializedName("carIcon") var carIcon: String = "",
    @SerializedName("carName") var carName: String = "",
    @SerializedName("seriesName") var seriesName: String = "",
    @SerializedName("carYear") var carYear: String = "",
    @SerializedName("saleType") var saleType: Int = 0,
    @SerializedName("guidePrice") var guidePrice: String = ""
)
