/*
 * Holds one page of hot-shot results that Gson parses from the hasMore, list and fieldList keys.
 * It is Parcelable so the page can be written to a Parcel, and isFinal turns the integer flag into
 * a last-page test.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.comp.self.media.hotshot.entity.FieldListItem
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelfMediaHotShot(
    @SerializedName("hasMore")
    var hasMore: Int = 0,
    @SerializedName("list")
    var list: List<SelfMediaHotShotItem>,
    @SerializedName("fieldList")
    var fieldList: List<FieldListItem>
) : Parcelable {
    // Only a hasMore value of 1 means further pages follow
    val isFinal: Boolean
        get() = hasMore != 1
}
