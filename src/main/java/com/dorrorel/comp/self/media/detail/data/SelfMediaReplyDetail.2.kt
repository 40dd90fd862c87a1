package com.dorrorel.comp.self.media.detail.data

/**
 * View types returned by SelfMediaReplyDetailItem.getItemType; parent and child rows need distinct
 * values.
 */
const val ARTICLE_REPLY_DETAIL_PARENT = 1
const val ARTICLE_REPLY_DETAIL_CHILD = 2
