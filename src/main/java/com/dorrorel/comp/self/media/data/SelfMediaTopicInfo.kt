package com.dorrorel.comp.self.media.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.ShareInfo
import kotlinx.android.parcel.Parcelize

/**
 * 帖子详情基本信息
 */
@Parcelize
data class SelfMediaTopicInfo(
    /**
     * 帖子id
     */
    @SerializedName("thid")
    var thid: Int = 0,
    /**
     * 帖子标题
     */
    @SerializedName("title")
    var title: String = "",
    /**
     * 帖子内容摘要
     */
    @SerializedName("message")
    var des: String = "",
    /**
     * 图片地址
     */
    @SerializedName("image")
    var image: String = "",
    /**
     * 分享文案
     */
    @SerializedName("shareInfo")
    var shareInfo: ShareInfo?
) : Parcelable
