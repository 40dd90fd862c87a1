/*
 * A single tool parsed by Gson; ToolListAdapter treats type -1 (TOOLS_TYPE_TITTLE) as a title row.
 */
package com.dorrorel.comp.personal.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

const val TOOLS_DEFAULT_TYPE = 1
const val TOOLS_TYPE_TITTLE = -1

data class ToolsEntity(
        @SerializedName("type") var type: Int,
        @SerializedName("name") var name: String,
        /**网络图片链接*/
        @SerializedName("imgurl") var imgUrl: String,
        @SerializedName("weblink") var webLink: String) : MultiItemEntity {
    /**
     * Ignores type, so even a title entity gets the default tool layout in ToolsAdapter.
     */
    override fun getItemType(): Int {
        return TOOLS_DEFAULT_TYPE
    }
}
