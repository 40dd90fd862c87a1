/*
 * Carries the title, description, image URL and link used for sharing, read from JSON by Gson and
 * passed as a Parcelable.
 */
package com.dorrorel.data.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class XViewShareInfo(
        @SerializedName("title") var title: String, // 标题
        @SerializedName("desc") var desc: String, //副标题，描述
        @SerializedName("imageUrl") var imageUrl: String, // 图片地址
        @SerializedName("webLink") var webLink: String// 跳转链接url
                         ) : Parcelable
