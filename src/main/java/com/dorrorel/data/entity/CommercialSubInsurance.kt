/*
 * Gson maps the "desc" and "price" keys into this Parcelable, whose Parcel code @Parcelize
 * generates.
 */
package com.dorrorel.data.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CommercialSubInsurance(
        @SerializedName("desc")
        var desc: String = "",
        @SerializedName("price")
        var price: Int = 0
) : Parcelable
