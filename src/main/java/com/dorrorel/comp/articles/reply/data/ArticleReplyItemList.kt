/*
 * One page of replies from the JSON key list, with hasMore flagging further pages.
 */
package com.dorrorel.comp.articles.reply.data

import com.google.gson.annotations.SerializedName

data class ArticleReplyItemList(
        @SerializedName("hasMore") var hasMore: Boolean = false,
        @SerializedName("list") var items: List<ArticleReplyItem>)
