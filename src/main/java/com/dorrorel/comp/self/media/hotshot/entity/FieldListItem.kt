/*
 * Parcelable data class pairing a class id and name, mapped from JSON by Gson names, with a
 * selection flag that has no default.
 */
package com.dorrorel.comp.self.media.hotshot.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FieldListItem(
        @SerializedName("classId")
        var classId: Int = 0,
        @SerializedName("className")
        var className: String = "",
        var isSelected: Boolean
): Parcelable
