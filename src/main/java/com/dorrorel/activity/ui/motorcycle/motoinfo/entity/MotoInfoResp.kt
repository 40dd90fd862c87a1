/*
 * Gson-mapped detail response for one motorcycle model: ids, names, year, prices, sale type, web
 * link and dealer fields, plus nested engine parameters, recommended models, dealers and share
 * data.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo.entity

import com.google.gson.annotations.SerializedName
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerResp
import com.dorrorel.data.entity.ShareInfo

data class MotoInfoResp(
        @SerializedName("localDealer") var localDealer: Int = 0
        , @SerializedName("nationDealer") var nationDealer: Int = 0
        , @SerializedName("brandId") var brandId: Long = 0
        , @SerializedName("brandName") var brandName: String = ""
        , @SerializedName("serieId") var serieId: Long = 0
        , @SerializedName("carId") var carId: Long = 0
        , @SerializedName("carName") var carName: String = ""
        , @SerializedName("carYear") var carYear: String = ""
        , @SerializedName("carIcon") var carIcon: String = ""
        , @SerializedName("guidePrice") var guidePrice: String = ""
        , @SerializedName("saleType") var saleType: Int = 0
        , @SerializedName("webLink") var webLink: String = ""
        , @SerializedName("localPrice") var localPrice: String = ""
        , @SerializedName("configParames") var configParames: ConfigParameResp? = null
        , @SerializedName("recommendCarList") var recommendCarList: List<RecommendCarListResp>? = null
        , @SerializedName("dealerList") var dealerList: ArrayList<MotoDealerResp>? = null
        , @SerializedName("shareInfo") var shareInfo: ShareInfo? = null
) {
        //车款是否存在
        @Transient var isExist: Boolean = false
}
