/*
 * Gson fills url, type and switch from keys of the same names, and @Parcelize generates the Parcel
 * read and write code.
 */
package com.dorrorel.data.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FissionInfo(
        @SerializedName("url")
        var url: String = "",
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("switch")
        var switch: Int = 0
) : Parcelable
