/*
 * Maps a reply detail from JSON: one parent item under "main" and child items under "list", while
 * hasMore marks whether more children exist.
 */
package com.dorrorel.comp.self.media.detail.data

import com.google.gson.annotations.SerializedName

data class SelfMediaReplyDetail constructor(
        @SerializedName("hasMore") var hasMore: Boolean,
        @SerializedName("main") var parent: SelfMediaReplyDetailItem,
        @SerializedName("list") var children: List<SelfMediaReplyDetailItem>,
)

/**
 * Parent and child roles use the distinct values 1 and 2.
 */
const val ARTICLE_REPLY_DETAIL_PARENT = 1
const val ARTICLE_REPLY_DETAIL_CHILD = 2
