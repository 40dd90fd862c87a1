/*
 * Gson model for one month tab: the server supplies monthId, currentMonth and the year and month
 * labels, while isSelect is UI state defaulting to false.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data

import com.google.gson.annotations.SerializedName

class DateItem {
    @SerializedName("monthId") var monthId: Int = 0
    @SerializedName("currentMonth") var currentMonth: Int = 0
    var isSelect: Boolean = false

    @SerializedName("yearKey") var year: String = ""
    @SerializedName("monthKey") var month: String = ""
}
