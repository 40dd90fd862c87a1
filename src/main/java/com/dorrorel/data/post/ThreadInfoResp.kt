/*
 * Gson model for thread details: the title, a cover image with its height and width, and an id and
 * name for each of forum, brand, series and topic.
 */
package com.dorrorel.data.post

import com.google.gson.annotations.SerializedName

/**
 * The ids are Long, while special and the cover sizes are Int; every field has a default, so a key
 * missing from the JSON reads as 0 or an empty string, never null.
 */
data class ThreadInfoResp(
        @SerializedName("tid") var tid: Long = 0,
        @SerializedName("pid") var pid: Long = 0,
        @SerializedName("title") var title: String = "",
        @SerializedName("special") var special: Int = 0,
        @SerializedName("cover") var cover: String = "",
        @SerializedName("cover_height") var cover_height: Int = 0,
        @SerializedName("cover_width") var cover_width: Int = 0,
        @SerializedName("forumId") var forumId: Long = 0,
        @SerializedName("forumName") var forumName: String = "",
        @SerializedName("brandId") var brandId: Long = 0,
        @SerializedName("brandName") var brandName: String = "",
        @SerializedName("seriesId") var seriesId: Long = 0,
        @SerializedName("seriesName") var seriesName: String = "",
        @SerializedName("topicId") var topicId: Long = 0,
        @SerializedName("topicTag") var topicTag: String = ""
)
