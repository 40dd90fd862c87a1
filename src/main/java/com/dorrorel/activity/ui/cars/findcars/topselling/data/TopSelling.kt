/*
 * Gson model of one ranking page: the rows, an integer more-pages flag, date options and a menu
 * flag.
 */
package com.dorrorel.activity.ui.cars.findcars.topselling.data

import com.google.gson.annotations.SerializedName

class TopSelling {

    @SerializedName("list")
    var infoList :List<TopSellingInfo>? = null

    @SerializedName("hasMore")
    var hasMore = 0

    @SerializedName("dateArr")
    var dateArr :List<String>? = null

    @SerializedName("isShowMenu")
    var showMenu :Boolean = false

    /**
     * Only the value 1 counts as true; 0 or any other integer means there is no further page.
     */
    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
