/*
 * Binds SubForum entries into SubForumMultiItemHolder rows and hands each holder a post-list click
 * listener. The list and the listener are public vars.
 */
package com.dorrorel.activity.ui.discovery.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.discovery.viewholder.SubForumMultiItemHolder
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter
import com.dorrorel.data.entity.SubForum

class SubForumMultiAdapter : RecyclerView.Adapter<SubForumMultiItemHolder>() {

    var mList: List<SubForum>? = null
    var mListener: PostListAdapter.OnPostListItemClickListener? = null

    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder never runs while mList is null.
        mList?.let { return it.size } ?: return 0
    }

    override fun onBindViewHolder(holder: SubForumMultiItemHolder, position: Int) {
        // The listener is set on each bind, so rows pick up a listener change on their next
        // rebind.
        holder.setListener(mListener)
        holder.bindView(mList?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubForumMultiItemHolder {
        return SubForumMultiItemHolder(parent.context, parent)
    }

    fun setListener(itemClickListener: PostListAdapter.OnPostListItemClickListener?) {
        mListener = itemClickListener
    }

    /**
     * Unlike assigning mList directly, this also calls notifyDataSetChanged so the rows refresh.
     */
    public fun setData(subForumList: List<SubForum>) {
        mList = subForumList
        notifyDataSetChanged()
    }
}
