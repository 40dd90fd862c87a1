/*
 * Top-level Gson response for the motorcycle launch listing, holding the months, the entries
 * grouped into listed and unlisted, and an integer paging flag.
 */
package com.dorrorel.activity.ui.motorcycle.newmoto.entity

import com.google.gson.annotations.SerializedName
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.DateItem

/**
 * Describe:摩托车上市
 * @param monthList 月份数组
 * @param listInfo 摩托车数据
 * @param hasMore 是否有下一页数据
 */
class NewMotoLaunchResp(@SerializedName("monthList") var monthList: List<DateItem>? = null,
                        @SerializedName("list") var listInfo: ListInfo? = null,
                        @SerializedName("hasMore") var hasMore: Int = 0) {
    /**
     * Only the value 1 means another page exists, and 0 or any other value gives false.
     */
    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
