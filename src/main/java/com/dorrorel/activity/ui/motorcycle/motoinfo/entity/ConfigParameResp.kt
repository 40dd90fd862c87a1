/*
 * Gson-mapped engine parameters for a model: displacement, cylinder count and cooling type, each
 * defaulting to an empty string.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo.entity

import com.google.gson.annotations.SerializedName

data class ConfigParameResp(
        @SerializedName("displacement") var displacement: String = "" //排量
        , @SerializedName("cylinderNo") var cylinderNo: String = "" //气缸数
        , @SerializedName("coolingType") var coolingType: String = "" //冷却方式
)
