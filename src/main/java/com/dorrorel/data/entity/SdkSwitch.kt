/*
 * Gson model of a switch entry with title, type, status, a version list and bitrate and framerate
 * values; @Parcelize generates its Parcelable code from the constructor properties.
 */
package com.dorrorel.data.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SdkSwitch(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("type")
    var type: Int = 1,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("versionList")
    var versionList: List<SdkSwitchVersion>?,
    @SerializedName("bitrate")
    var bitrate: Int = 0,
    @SerializedName("framerate")
    var framerate: Int = 0
) : Parcelable
