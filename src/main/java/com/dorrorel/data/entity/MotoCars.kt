package com.dorrorel.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The cars recommended for comparison.
 */
class MotoCars {
    @SerializedName("carList")
    var carList: List<MotoCar>? = null
}
