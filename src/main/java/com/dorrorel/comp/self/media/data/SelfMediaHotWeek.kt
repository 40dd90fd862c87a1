/*
 * Holds one page of weekly feed entries that Gson parses from hasMore and list. It is Parcelable,
 * and isFinal marks the last page.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelfMediaHotWeek(
    @SerializedName("hasMore")
    var hasMore: Int = 0,
    @SerializedName("list")
    var list: List<BaseFeedEntity>
) : Parcelable {
    // Only a hasMore value of 1 means further pages follow
    val isFinal: Boolean
        get() = hasMore != 1
}
