/*
 * Binds one search hit into an inflated item_search_forum_result row, showing its name and showing
 * the icon only when the forum's fid is positive.
 */
package com.dorrorel.activity.ui.community.forum.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.data.entity.SearchCommunityOtherForums

class SearchForumResultHolder constructor(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_forum_result, parent, false)) {

    fun onBindView(data: SearchCommunityOtherForums) {
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        tvName.text = data.forumName
        // Both branches set visibility because rows are recycled; an fid of 0 or below hides the
        // icon but keeps its space.
        if(data.fid <= 0) {
            itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.VISIBLE
        }
    }
}
