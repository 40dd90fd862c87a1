/*
 * Gson wrapper for the loaded response; list stays null when the field is absent.
 */
package com.dorrorel.activity.ui.articles.energy.handbook

import com.google.gson.annotations.SerializedName

/**
 * @Title: HandBookData
 * @Package com.dorrorel.activity.ui.articles.energy.handbook
 */
class HandBookData {
    @SerializedName("list")
    var list: List<HandBookInfo>? = null

}
