package com.dorrorel.activity.ui.motorcycle.newmoto.entity

import com.google.gson.annotations.SerializedName

/**
 * Describe:摩托车缺省实体
 */
class ListInfo(@SerializedName("listedList") var listedList: List<ListItem>? = null, @SerializedName("unlistedList") var unlistedList: List<ListItem>? = null)
