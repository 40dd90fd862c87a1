/*
 * Holds an article id and title, bound from JSON by Gson.
 */
package com.dorrorel.comp.articles.detail.data

import com.google.gson.annotations.SerializedName

data class ArticleSummary (
        @SerializedName("id")
        var id:Long = 0L,
        @SerializedName("title")
        var title: String = "")
