/*
 * One titled tool group; ToolListAdapter shows its title as a header row, then setList in order.
 */
package com.dorrorel.comp.personal.entity

import com.google.gson.annotations.SerializedName

data class ToolSetEntity(
        @SerializedName("title")
        var title: String?,
        @SerializedName("setList")
        var setList: MutableList<ToolsEntity>)
