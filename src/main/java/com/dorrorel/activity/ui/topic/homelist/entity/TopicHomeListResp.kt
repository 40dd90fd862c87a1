/*
 * Gson-mapped page of topic home list results: post entities, a count, theme header info, and an
 * integer more-pages flag that callers read only through hasMore.
 */
package com.dorrorel.activity.ui.topic.homelist.entity

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.model.PostEntity

class TopicHomeListResp(

    @SerializedName("hasMore")
    private var hasMoreFlag: Int = 0,
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("list")
    var list: List<PostEntity>? = null,
    @SerializedName("themeInfo")
    var themeInfo: ThemeInfo? = null
) {

    /**
     * Only a flag of exactly 1 means more pages; the default 0 and every other value read as
     * false.
     */
    fun hasMore(): Boolean = hasMoreFlag == 1

}
