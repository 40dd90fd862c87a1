package com.dorrorel.data.post

import com.google.gson.annotations.SerializedName

/**
 * One block of a post's body: [type] is "text", "pic" or "video", with its [content] and, for
 * pictures and videos, their [info].
 */
data class ContentListResp(
        @SerializedName("type") var type: String = "",
        @SerializedName("content") var content: String = "",
        @SerializedName("info") var info: ContentInfoResp? = null
)
