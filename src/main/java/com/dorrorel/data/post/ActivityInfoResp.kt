package com.dorrorel.data.post

import com.google.gson.annotations.SerializedName

/**
 * The event attached to a post. Times are in seconds.
 */
data class ActivityInfoResp(
        @SerializedName("categoryId") var categoryId: Long = 0,
        @SerializedName("categoryName") var categoryName: String = "",
        @SerializedName("province") var province: String = "",
        @SerializedName("city") var city: String = "",
        @SerializedName("activityAddress") var activityAddress: String = "",
        @SerializedName("startTime") var startTime: Long = 0,
        @SerializedName("endTime") var endTime: Long = 0,
        @SerializedName("actExpiration") var actExpiration: Long = 0,
        @SerializedName("price") var price: Int = 0,
        @SerializedName("number") var number: Int = 0
)
