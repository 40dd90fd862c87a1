/*
 * Gson model of one handbook entry, also used for child rows. type selects the row kind, and
 * isExpand tracks whether the entry's child row is shown.
 */
package com.dorrorel.activity.ui.articles.energy.handbook

import com.google.gson.annotations.SerializedName

/**
 * @Title: HandBookInfo
 */
class HandBookInfo {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("name")
    var name: String = ""
    @SerializedName("cardType")
    var cardType: String = ""
    @SerializedName("imageUrl")
    var imageUrl: String = ""
    @SerializedName("describe")
    var describe: String = ""
    @SerializedName("content")
    var content: String = ""
    /**
     * Defaults to PARENT_ITEM, so every parsed entry is a parent until createChildInfo builds a
     * child.
     */
    var type: Int = HandBookInfo.PARENT_ITEM
    var isExpand: Boolean = false
    var childInfo: HandBookInfo?=null

    companion object {
        /**
         * Used directly as RecyclerView view types.
         */
        val PARENT_ITEM = 0
        val CHILD_ITEM = 1
    }
}
