/*
 * Holds one entry of a self-media detail list. Gson fills the fields from the JSON keys named by
 * @SerializedName, and @Parcelize generates the Parcel code. getItemType picks which of three
 * layout constants a multi-type list adapter uses for the row.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelfMediaDetailTopicItem(
        var mItemType: Int = SELF_MEDIA_DETAIL_SINGLE_IMAGE,
        @SerializedName("_id")
        var id: Long = 1,
        @SerializedName("type")
        var type: Int = 1,
        @SerializedName("title")
        var title: String = "",
        @SerializedName("imageUrl")
        var imageUrl: ArrayList<String>?,
        @SerializedName("mediaPortrait")
        var mediaPortrait: String = "",
        @SerializedName("mediaName")
        var mediaName: String = "",
        @SerializedName("commentCount")
        var commentCount: String = "",
        @SerializedName("putTime")
        var putTime: String = "",
        @SerializedName("uid")
        var uid: Long = 1,
        @SerializedName("icon")
        var icon: Int = 1,
        @SerializedName("tvLink")
        var tvLink: String = "",
        @SerializedName("duration")
        var duration: String = "",
        @SerializedName("playCount")
        var playCount: String = "",
        @SerializedName("isRecommend")
        var isRecommend: Int = 0) : Parcelable, MultiItemEntity {


    /**
     * type is checked first, so type 19 always gives the video layout whatever imageUrl holds.
     * Otherwise exactly two URLs give the images layout. A null list, one URL or three URLs all
     * fall to the single-image layout, because a null size compares unequal to 2.
     */
    override fun getItemType(): Int = when {
            type == 19 -> SELF_MEDIA_DETAIL_VIDEO
            imageUrl?.size != 2 -> {
                SELF_MEDIA_DETAIL_SINGLE_IMAGE
            }
            else -> SELF_MEDIA_DETAIL_IMAGES
        }
}
