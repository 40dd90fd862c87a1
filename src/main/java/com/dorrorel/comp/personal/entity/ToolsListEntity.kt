/*
 * Holds the tool entries that Gson reads from the JSON "list" field.
 */
package com.dorrorel.comp.personal.entity

import com.google.gson.annotations.SerializedName

data class ToolsListEntity(
        @SerializedName("list")
        var list: List<ToolsEntity>
)
