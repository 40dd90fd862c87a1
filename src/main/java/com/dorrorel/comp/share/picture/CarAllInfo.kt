/*
 * Gson model of a car's share details, mapped key for key. Every field starts as an empty string
 * or empty list, so keys missing from the JSON keep those defaults.
 */
package com.dorrorel.comp.share.picture

import com.google.gson.annotations.SerializedName

class CarAllInfo {
    @SerializedName("seriesName")
    var seriesName: String = ""
    @SerializedName("coverPic")
    var coverPic: String = ""
    @SerializedName("carYear")
    var carYear: String = ""
    @SerializedName("carName")
    var carName: String = ""
    @SerializedName("price")
    var price: String = ""
    @SerializedName("describe")
    var describe: String = ""
    @SerializedName("webLink")
    var webLink: String = ""
    @SerializedName("configImg")
    var configImg: List<String> = ArrayList()
}
