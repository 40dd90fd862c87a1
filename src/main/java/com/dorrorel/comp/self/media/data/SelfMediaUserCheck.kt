/*
 * Parcelable result of a user check, read from the JSON keys status and msg, both required.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelfMediaUserCheck(
    @SerializedName("status") var status: Int,
    @SerializedName("msg") var msg: String
) : Parcelable
