/*
 * Describes one hot-shot entry that Gson parses and a multi-type list adapter shows.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

const val SELF_MEDIA_HOT_SHOT_TYPE = 1

@Parcelize
data class SelfMediaHotShotItem(
        @SerializedName("uid")
        var uid: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("desc")
        var desc: String,
        @SerializedName("icon")
        var icon: String,
        @SerializedName("type")
        var type: Int,
        @SerializedName("fansNum")
        var fansNum: String,
        @SerializedName("followStatus")
        var followStatus: Int
) : Parcelable, MultiItemEntity {

    /**
     * Returns the same constant whatever the field values are, so every entry reports view type 1.
     */
    override fun getItemType(): Int {
        return SELF_MEDIA_HOT_SHOT_TYPE
    }

    // Follow statuses 1 and 3 both count as following
    val isFollowStatus: Boolean
        get() = followStatus == 1 || followStatus == 3

    /**
     * It is excluded from parceling, so an item rebuilt from a Parcel starts at false. It is
     * declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    @IgnoredOnParcel
    var isFollowShowLoading: Boolean = false
}
