/*
 * Gson target holding the sub-series groups parsed from a model-list response.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.data

import com.google.gson.annotations.SerializedName

class CarModelData {
    @SerializedName("subSeriesList")
    var subSeriesList: List<CarModelSet>? = null
}
