/*
 * Gson model splitting a page's launch entries into listed and unlisted lists, either of which
 * stays null when absent.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data

import com.google.gson.annotations.SerializedName

class NewCarsLaunchInfoSet {
    @SerializedName("listedList") var listedList: ArrayList<NewCarsLauncherInfo>? = null
    @SerializedName("unlistedList") var unlistedList: MutableList<NewCarsLauncherInfo>? = null
}
