package com.dorrorel.activity.ui.motorcycle.newmoto.entity

import com.google.gson.annotations.SerializedName

/**
 * Describe:摩托车缺省实体
 * @param dateTime 日期
 */
class ListItem(@SerializedName("dateTime") var dateTime: String = "", @SerializedName("carList") var motoList: List<MotoItem>? = null)
