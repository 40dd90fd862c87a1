/*
 * Binds one row of the community search filter pop-up list, where an item is either a plain String
 * label or a forum entity. The row is highlighted when its name equals the current selection, and
 * it gets a click listener that reports the row's name, position and forum id.
 */
package com.dorrorel.activity.ui.pub.holder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.interactor.SearchCommunityFilterListener
import com.dorrorel.data.entity.SearchCommunityFilterForumsEntity

class SearchCommunityFilterHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_community_filter_pop, parent, false)) {
    fun onBindView(data: Any, currentContent: String, position: Int, listener: SearchCommunityFilterListener?) {
        var name = ""
        // String items keep -1 as fid, so the listener receives -1 for rows that are not forums.
        var fid: Long = -1
        when (data) {
            is String -> {
                itemView.findViewById<TextView>(R.id.tv_name).text = data
                name = data
            }
            is SearchCommunityFilterForumsEntity -> {
                itemView.findViewById<TextView>(R.id.tv_name).text = data.forumName
                name = data.forumName
                fid = data.forumId
            }
        }
        // The selected color applies only when the name matches currentContent exactly; for
        // example, with currentContent "All", only the row named "All" is highlighted.
        itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ContextCompat.getColor(itemView.context,if(name==currentContent) R.color.account_navigation_tab_text_color_selected else R.color.account_navigation_tab_text_color_normal))
        // A new listener is built on every bind, so a recycled holder always reports the values of
        // its current row.
        itemView.findViewById<RelativeLayout>(R.id.rl_filter).setOnClickListener(SearchCommunityFilterClickListener(listener, name, position, fid))
    }

}
