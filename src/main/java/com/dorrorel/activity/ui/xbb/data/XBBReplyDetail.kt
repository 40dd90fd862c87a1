/*
 * Gson maps one reply-thread page here: the "main" comment, its "list" replies, and a hasMore
 * flag.
 */
package com.dorrorel.activity.ui.xbb.data

import com.google.gson.annotations.SerializedName

data class XBBReplyDetail constructor(
        @SerializedName("hasMore") var hasMore: Boolean,
        @SerializedName("main") var parent: XBBReplyDetailItem,
        @SerializedName("list") var children: List<XBBReplyDetailItem>)
