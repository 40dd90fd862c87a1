/*
 * Binds one suggested forum row in the community search results. It shows the forum name and hides
 * the icon for entries whose forum id is not positive. Clicks on those entries are ignored. For a
 * positive id, the click first goes to the optional listener and is then tracked with the row's
 * adapter position and forum id.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.adapter.SearchCommunityOthersAdapter
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.SearchCommunityOtherForums

class SearchCommunityOthersHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
.inflate(R.layout.item_search_community_other_forum, parent, false)) {
    fun onBindView(context: Context, data: SearchCommunityOtherForums, listener: SearchCommunityOthersAdapter.SearchCommunityOthersListener?) {
        itemView.findViewById<TextView>(R.id.tv_name).text = data.forumName
        // Visibility is set in both branches because a recycled holder may still carry the
        // previous row's state.
        if (data.fid <= 0)
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.INVISIBLE
        else
            itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(R.id.rl_forum).setOnClickListener {
            if (data.fid > 0) {
                listener?.onItemClickListener(data.fid, data.forumName)
                it.trackFeedClick(1, adapterPosition, data.fid)
            }
        }
    }

}
