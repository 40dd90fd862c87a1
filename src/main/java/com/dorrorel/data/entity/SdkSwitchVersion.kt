/*
 * Parcelable Gson model of system type, system number and app version, defaulting to 2, "8.0.0"
 * and "923" when built without arguments.
 */
package com.dorrorel.data.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SdkSwitchVersion(
        @SerializedName("systemType") var systemType: Int = 2,
        @SerializedName("systemNo") var systemNo: String = "8.0.0",
        @SerializedName("appVersion") var appVersion: String = "923"
) : Parcelable {
    override fun toString(): String {
        // With the defaults this yields "StsyemType = 2,SystemNo = 8.0.0,appVersion = 923".
        return "StsyemType = $systemType,SystemNo = $systemNo,appVersion = $appVersion"
    }
}
