package com.dorrorel.comp.articles.reply.data

/**
 * View types returned by getItemType; parent and child values must stay distinct.
 */
const val ARTICLE_REPLY_DETAIL_PARENT = 1

const val ARTICLE_REPLY_DETAIL_CHILD = 2
