/*
 * Gson target whose serieslist is filled from the JSON key saleSubBrandList.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.data

import com.google.gson.annotations.SerializedName

class CarSeriesData {
    @SerializedName("saleSubBrandList")
    var serieslist: List<CarSeriesSet>? = null
}
