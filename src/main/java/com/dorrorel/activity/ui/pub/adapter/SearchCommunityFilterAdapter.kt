/*
 * Shows filter options from a mixed list and passes each holder its option together with the
 * shared current text, selected position and listener. update replaces all of these at once and
 * redraws every row.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.pub.holder.SearchCommunityFilterHolder
import com.dorrorel.activity.ui.pub.interactor.SearchCommunityFilterListener

class SearchCommunityFilterAdapter : RecyclerView.Adapter<SearchCommunityFilterHolder>() {
    private val items = ArrayList<Any>()
    private var currentContent = ""
    /**
     * The position passed to update, shared by every row. It is separate from the row index given
     * to onBindViewHolder.
     */
    private var position: Int = 0
    private var listener: SearchCommunityFilterListener? = null

    fun update(data: List<Any>, currentContent: String, position: Int, listener: SearchCommunityFilterListener?) {
        this.items.clear()
        this.items.addAll(data)
        this.currentContent = currentContent
        this.position = position
        this.listener = listener
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchCommunityFilterHolder {
        return SearchCommunityFilterHolder(parent)
    }

    override fun getItemCount() = items.size

    /**
     * The row index only picks the item. The holder always receives this.position, the value from
     * update.
     */
    override fun onBindViewHolder(holder: SearchCommunityFilterHolder, position: Int) {
        val item = items[position]
        holder.onBindView(item, currentContent, this.position, listener)
    }
}
