/*
 * One named group of notice details, parsed by Gson from group_name and group_list.
 */
package com.dorrorel.activity.ui.articles.live.data

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ArticleLiveNoticeItem{

    @SerializedName("group_name")
    var group_name = ""

    @SerializedName("group_list")
    var item_detail_list: ArrayList<ArticleLiveNoticeItemDetail>? = null
}
