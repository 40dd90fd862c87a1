/*
 * Pairs the reply under JSON key "main" with its "list" children, and hasMore tells whether more
 * children exist.
 */
package com.dorrorel.comp.articles.reply.data

import com.google.gson.annotations.SerializedName

//回复详情
data class ArticleReplyDetail constructor(
        @SerializedName("hasMore") var hasMore: Boolean,
        @SerializedName("main") var parent: ArticleReplyDetailItem,
        @SerializedName("list") var children: MutableList<ArticleReplyDetailItem>

)

/**
 * Distinct tags that mark parent and child entries.
 */
const val ARTICLE_REPLY_DETAIL_PARENT = 1

const val ARTICLE_REPLY_DETAIL_CHILD = 2
