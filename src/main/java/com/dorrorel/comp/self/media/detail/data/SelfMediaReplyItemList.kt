package com.dorrorel.comp.self.media.detail.data

import com.google.gson.annotations.SerializedName

/**
 * Doc : 自媒体回复列表
 */

data class SelfMediaReplyItemList(
        @SerializedName("hasMore") var hasMore: Boolean = false,
        @SerializedName("list") var items: List<SelfMediaReplyItem>)
