/*
 * Type codes that getViewType returns and onCreateViewHolder switches on.
 */
package com.dorrorel.activity.ui.articles.live.adapter

const val TYPE_LIVE_HEAD = 0

const val TYPE_LIVE_LIST = 1

const val TYPE_LIVE_NOTICE = -1
