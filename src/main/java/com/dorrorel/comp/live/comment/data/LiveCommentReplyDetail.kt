/*
 * View types for reply-detail rows; reply items default to 2, the child type.
 */
package com.dorrorel.comp.live.comment.data

/**
 * 评论详情列表项类型：父项与子项。
 */
const val COMMENT_REPLY_DETAIL_PARENT = 1
const val COMMENT_REPLY_DETAIL_CHILD = 2
