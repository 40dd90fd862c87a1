/*
 * Pairs a reply id with whether praise is being added or removed.
 */
package com.dorrorel.comp.articles.reply.data

data class ArticleReplyPraiseRequest(val add: Boolean, val replyId: Long)
