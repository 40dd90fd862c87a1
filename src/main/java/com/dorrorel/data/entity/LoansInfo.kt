/*
 * Gson maps payment, ratio and a nullable list of LoanMouthInfo rows; only paymonthList has no
 * default.
 */
package com.dorrorel.data.entity

import com.google.gson.annotations.SerializedName

data class LoansInfo(
        @SerializedName("payment")
        var payment: Int = 0,
        @SerializedName("ratio")
        var ratio: Int = 0,
        @SerializedName("paymonthList")
         var paymonthList: ArrayList<LoanMouthInfo>?
)
