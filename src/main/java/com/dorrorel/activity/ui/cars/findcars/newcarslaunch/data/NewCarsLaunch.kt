/*
 * Gson model for one page: month tabs, launch entries and a paging flag.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data

import com.google.gson.annotations.SerializedName

class NewCarsLaunch {

    @SerializedName("monthList") var monthList: MutableList<DateItem>? = null

    @SerializedName("list") var infoSet: NewCarsLaunchInfoSet? = null

    @SerializedName("hasMore") var hasMore: Int = 0

    /**
     * Only 1 means more pages; any other value reads as false.
     */
    fun hasMore(): Boolean = 1 == hasMore

}
