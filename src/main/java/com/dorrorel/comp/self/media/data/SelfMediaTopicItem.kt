/*
 * Holds one topic parsed by Gson from the named JSON keys; @Parcelize generates its parcel code so
 * it can pass between Android components.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelfMediaTopicItem(
    @SerializedName("thid") var thid: Long = 0L,
    @SerializedName("title") var title: String = "",
    @SerializedName("message") var message: String = "",
    @SerializedName("image") var image: String = "",
    @SerializedName("views") var views: String = "",
    @SerializedName("isRecommend") var isRecommend: Int = 0
) : Parcelable, MultiItemEntity {
    /**
     * Every topic returns this same constant, so a multi-type list adapter treats all topics as
     * one row kind.
     */
    override fun getItemType() = SELF_MEDIA_TOPIC_ITEM
}
