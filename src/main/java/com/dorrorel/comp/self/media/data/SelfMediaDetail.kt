package com.dorrorel.comp.self.media.data

import com.google.gson.annotations.SerializedName

/**
 * 自媒体专题详情的一页：专题信息、文章总数和本页文章。
 */
data class SelfMediaDetail(
        /**
         * 是否有下一页，1=有
         */
        @SerializedName("hasMore")
        var hasMore: Int = 0,
        /**
         * 专题下的文章总数
         */
        @SerializedName("count")
        var count: Int = 0,
        /**
         * 专题信息
         */
        @SerializedName("topicInfo")
        var topicInfo: SelfMediaTopicInfo? = null,
        /**
         * 本页文章
         */
        @SerializedName("mediaList")
        var mediaList: List<SelfMediaDetailTopicItem> = emptyList()
)
