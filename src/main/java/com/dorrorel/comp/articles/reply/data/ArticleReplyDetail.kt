package com.dorrorel.comp.articles.reply.data

import com.google.gson.annotations.SerializedName

//回复详情
data class ArticleReplyDetail constructor(
        @SerializedName("hasMore") var hasMore: Boolean,
        @SerializedName("main") var parent: ArticleReplyDetailItem,
        @SerializedName("list") var children: MutableList<ArticleReplyDetailItem>

)
