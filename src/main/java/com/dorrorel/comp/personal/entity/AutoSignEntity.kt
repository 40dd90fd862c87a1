/*
 * Parcelable auto sign-in record that Gson fills from the JSON keys named in SerializedName.
 */
package com.dorrorel.comp.personal.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.DayItem
import kotlinx.android.parcel.Parcelize

/**
 * Defaults such as showTime 20 apply only when Kotlin code calls the constructor; cards has no
 * default and may be null.
 */
@Parcelize
data class AutoSignEntity(
        @SerializedName("showTime")
        var showTime: Int = 20,
        @SerializedName("maxDay")
        var maxDay: Int = 0,
        @SerializedName("creditsAdd")
        var creditsAdd: Int = 0,
        @SerializedName("signTime")
        var signTime: Int = 0,
        @SerializedName("reward")
        var reward: String = "",
        @SerializedName("cards")
        var cards: DayItem?,
        @SerializedName("newReward")
        var newReward: String = "") : Parcelable
