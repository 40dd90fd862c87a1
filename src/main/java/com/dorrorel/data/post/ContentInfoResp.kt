package com.dorrorel.data.post

import com.google.gson.annotations.SerializedName

/**
 * Size, address and caption of a picture or video block.
 */
data class ContentInfoResp(
        @SerializedName("width") var width: Int = 0,
        @SerializedName("height") var height: Int = 0,
        @SerializedName("url") var url: String = "",
        @SerializedName("text") var text: String = ""
)
