/*
 * Parcelable holder for the SdkSwitch entries Gson reads from "sdkList"; the list may be null.
 */
package com.dorrorel.data.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SdkSwitchList(
        @SerializedName("sdkList") var sdkList: List<SdkSwitch>?
) : Parcelable
