/*
 * Gson fills a feed item list, an image url and a push user list; the private integer hasMore is
 * read only through hasMore(), true just when it equals 1.
 */
package com.dorrorel.data.entity

import com.google.gson.annotations.SerializedName

/**
 *function:聚焦item
 */
data class FocusListResp(
        @SerializedName("hasMore")
        private var hasMore: Int = 0,

        @SerializedName("lists")
        var list: List<BaseFeedEntity>? = null,

        @SerializedName("focusMapImageUrl")
        var focusMapImageUrl: String? = null,

        @SerializedName("pushUser")
        var pushUser: List<PushUserResp>? = null
) {
        fun hasMore(): Boolean = hasMore == 1
}
