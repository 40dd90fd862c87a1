/*
 * Reply row view type 1, which Java code sees on class ArticleReplyItemKt.
 */
@file:JvmName("ArticleReplyItemKt")

package com.dorrorel.comp.articles.reply.data

const val ARTICLE_REPLY_ITEM_TYPE: Int = 1
