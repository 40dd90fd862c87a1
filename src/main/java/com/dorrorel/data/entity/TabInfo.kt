/*
 * Holds one tab's settings as read from JSON by Gson, with each key set by its SerializedName;
 * links has none, so its key is "links".
 */
package com.dorrorel.data.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TabInfo(
    @SerializedName("gz_md5")
    var gz_md5: String = "",
    @SerializedName("gz_url")
    var gz_url: String = "",
    @SerializedName("title_list")
    var title: TabInfoTitle?,
    @SerializedName("selected_color")
    var selected_color: String = "",
    @SerializedName("uncheck_color")
    var uncheck_color: String = "",
    @SerializedName("activity")
    var activityStatus: Int = 0,
    @SerializedName("actionList")
    var action: TabActionInfo?,
    @SerializedName("fissionInfo") var fissionInfo: List<FissionInfo>?,
    @SerializedName("tabBackground") var tabBackground: BackgroundInfo?,
    var links: ArrayList<String>?
) : Parcelable
