/*
 * Gson model holding the JSON "hasMore" flag and the "list" strings.
 */
package com.dorrorel.activity.ui.articles.barrage

import com.google.gson.annotations.SerializedName

data class BarrageEntity(

        @SerializedName("hasMore")
        var hasMore: Boolean = false,
        @SerializedName("list")
        var items: List<String>? = null)
