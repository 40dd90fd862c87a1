/*
 * Parcelable Gson model of a tab action: its links, an integer from the "switch" key held as
 * actionSwitch, and bubble text that defaults to empty.
 */
package com.dorrorel.data.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TabActionInfo(@SerializedName("link") var link: ArrayList<String>,
                         @SerializedName("switch") var actionSwitch: Int = 0,
                         @SerializedName("bubble") var bubble: String = "") : Parcelable
