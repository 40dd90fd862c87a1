/*
 * Gson-mapped set of resource paths, each read from its own JSON key, plus a description-display
 * flag stored as showPrivacyAgreement that defaults to false.
 */
package com.dorrorel.comp.js.data

import com.google.gson.annotations.SerializedName

data class Resources(
        @SerializedName("postRes")
        var postPath: ResourcePath?,
        @SerializedName("newsRes")
        var articlePath: ResourcePath?,
        @SerializedName("marketNewsRes")
        var marketPath: ResourcePath?,
        @SerializedName("yrNewsRes")
        var yrPath: ResourcePath?,
        @SerializedName("newPostRes")
        var newPostPath: ResourcePath?,
        @SerializedName("isShowDesc")
        var showPrivacyAgreement: Boolean = false,
        @SerializedName("mediaNewRes")
        var mediaNewRes: ResourcePath?
)
