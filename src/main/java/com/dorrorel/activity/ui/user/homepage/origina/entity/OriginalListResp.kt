/*
 * Response model for the original-content list: the feed items plus an integer flag that says
 * whether another page exists.
 */
package com.dorrorel.activity.ui.user.homepage.origina.entity

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity

/**
 * @Description 原创
 */
class OriginalListResp(
    @SerializedName("hasMore")
    private var hasMoreFlag: Int = 0, // 0:没有更多 1:有更多
    @SerializedName("list")
    var list: List<BaseFeedEntity>? = null
) {
    /**
     * Only the value 1 counts as more; any other value, including the default 0, gives false.
     */
    fun hasMore(): Boolean {
        return hasMoreFlag == 1
    }
}
