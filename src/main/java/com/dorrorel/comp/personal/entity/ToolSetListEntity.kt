/*
 * Top-level JSON wrapper whose list keeps the tool groups in display order.
 */
package com.dorrorel.comp.personal.entity

import com.google.gson.annotations.SerializedName

data class ToolSetListEntity(
        @SerializedName("list") var list: MutableList<ToolSetEntity>)
