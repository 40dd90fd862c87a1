/*
 * Shows the group name as a non-clickable header row in the live-notice list, inflated from
 * item_live_notice_group_holder and bound from an ArticleLiveNoticeItemDetail.
 */
package com.dorrorel.activity.ui.articles.live.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.live.data.ArticleLiveNoticeItemDetail

class ArticleLiveNoticeGroupHolder(var context: Context?, parent: ViewGroup?) :
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_notice_group_holder, parent, false)) {
    fun onBind(data: ArticleLiveNoticeItemDetail?) {
        if (data != null) {
            itemView.findViewById<TextView>(R.id.notice_group).text = data.group_name
            // Sets the header row so it does not take clicks. A null item skips this as well as
            // the text.
            itemView.isClickable = false
        }

    }
}
