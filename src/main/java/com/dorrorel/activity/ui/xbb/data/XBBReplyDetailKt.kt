/*
 * Item-type codes that XBBReplyDetailItem.type carries to tell parent rows from child rows.
 */
@file:JvmName("XBBReplyDetailKt")

package com.dorrorel.activity.ui.xbb.data

const val XBB_REPLY_DETAIL_PARENT = 1
const val XBB_REPLY_DETAIL_CHILD = 2
