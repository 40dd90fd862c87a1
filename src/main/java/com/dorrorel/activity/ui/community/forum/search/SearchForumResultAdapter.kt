/*
 * Shows search hits as a list with a single row type, each row built by SearchForumResultHolder. A
 * tap on a row is forwarded to the listener, if one is set, as that forum's fid and name.
 */
package com.dorrorel.activity.ui.community.forum.search

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.dorrorel.data.entity.SearchCommunityOtherForums

class SearchForumResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items = ArrayList<SearchCommunityOtherForums>()
    private var itemClickListener: ItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchForumResultHolder(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val holder = holder as SearchForumResultHolder
        holder.onBindView(item)
        // The listener is looked up at tap time, so a listener set after binding still works, and
        // taps do nothing while it is null.
        holder.itemView.setOnClickListener {
            itemClickListener?.let {
                it.onItemClick(item.fid, item.forumName)
            }
        }
    }

    /**
     * Replaces the whole list rather than appending to it; an empty list leaves the adapter with
     * no rows.
     */
    fun setData(list: List<SearchCommunityOtherForums>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(fid: Long, forumName: String)
    }
}
