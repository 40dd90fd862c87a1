/*
 * One Gson-parsed page of notice groups. isFinal is true unless hasMore is exactly 1.
 */
package com.dorrorel.activity.ui.articles.live.data

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ArticleLiveNotice{

    @SerializedName("hasMore")
    var hasMore = 0

    @SerializedName("list")
    var liveNoticeList: ArrayList<ArticleLiveNoticeItem>? = null

    fun isFinal() = hasMore != 1
}
