/*
 * Gson maps years, paymonth and totalInterest into integer fields; the paymonth key lands in
 * mouthPay.
 */
package com.dorrorel.data.entity

import com.google.gson.annotations.SerializedName

data class LoanMouthInfo(
        @SerializedName("years")
        var years: Int = 0,
        @SerializedName("paymonth")
        var mouthPay: Int = 0,
        @SerializedName("totalInterest")
        var totalInterest: Int = 0
)
