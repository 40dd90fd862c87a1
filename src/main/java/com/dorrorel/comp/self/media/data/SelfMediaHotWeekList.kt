/*
 * Holds one hot-this-week article as parsed by Gson from JSON, and is parcelable so it can pass
 * between Android components. As a multi-type list entity, its layout type is worked out from the
 * image list each time getItemType is called.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelfMediaHotWeekList(
    var mItemType: Int = 51,
    /**
     * 文章id
     */
    @SerializedName("id")
    var id: Int,
    /**
     * 文章所属用户id
     */
    @SerializedName("uid")
    var uid: Long,
    /**
     * 文章类型
     */
    @SerializedName("type")
    var type: Int,
    /**
     * 标题
     */
    @SerializedName("title")
    var title: String,
    /**
     * 图片
     */
    @SerializedName("imageUrl")
    var imgs: ArrayList<String>?,
    @SerializedName("authorIcon")
    var authorIcon: String,
    @SerializedName("authorName")
    var authorName: String,
    @SerializedName("authorType")
    var authorType: Int,
    /**
     * 评论数
     */
    @SerializedName("commentCount")
    var commentCount: String,
    /**
     * 发布时间
     */
    @SerializedName("putTime")
    var putTime: String
) : Parcelable, MultiItemEntity {

    // 三张图片时使用多图样式
    override fun getItemType(): Int {
            // A null list counts as size 0. Exactly three images give 52, for example; none, one,
            // two or four images give 51.
            return if ((imgs?.size ?: 0) == 3) 52 else 51
        }
}
