/*
 * Gson-mapped theme header: id, title, message, image string and optional share info, each with a
 * zero, empty or null default.
 */
package com.dorrorel.activity.ui.topic.homelist.entity

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.ShareInfo

class ThemeInfo(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("message")
    var message: String = "",
    @SerializedName("image")
    var image: String = "",
    @SerializedName("shareInfo")
    var shareInfo: ShareInfo? = null
)
