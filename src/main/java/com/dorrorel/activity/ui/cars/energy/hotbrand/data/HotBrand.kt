/*
 * Gson root object wrapping the brand sections read from the JSON "list" key.
 */
package com.dorrorel.activity.ui.cars.energy.hotbrand.data

import com.google.gson.annotations.SerializedName

class HotBrand {
    @SerializedName("list")
    var list: List<HotBrandSet>? = null
}
