/*
 * Shows handbook entries as one flat list where an expanded entry is followed directly by a single
 * child row holding its content. Parent holders get the private click listener. It finds the entry
 * by id, flips isExpand, and inserts or removes the row at index + 1, so a child always sits right
 * after its parent. initData replaces the whole list and rebinds everything. add and remove send
 * per-item notifications, and the fragment's observer scrolls in response.
 */
package com.dorrorel.activity.ui.articles.energy.handbook

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

class HandBookAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = ArrayList<HandBookInfo>()


    /**
     * Child rows copy only content and type, so their id stays 0.
     */
    private fun createChildInfo(info: HandBookInfo): HandBookInfo {
        val childInfo = HandBookInfo()
        childInfo.content = info.content
        childInfo.type = HandBookInfo.CHILD_ITEM
        return childInfo
    }

    /**
     * Linear scan returning the first row whose id matches, or -1 when none does; child rows are
     * included in the scan.
     */
    protected fun getCurrentPosition(id: Int): Int {
        val count = items.size
        for (index in 0 until count) {
            if (id == items[index].id) {
                return index
            }
        }
        return -1
    }

    /**
     * Picks the holder from the type returned by getItemViewType; any unknown type falls back to a
     * parent holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HandBookInfo.PARENT_ITEM) {
            return HandBookParentHolder(parent)
        } else if (viewType == HandBookInfo.CHILD_ITEM) {
            return HandBookChildrenHolder(parent)
        }

        return HandBookParentHolder(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        if (holder is HandBookParentHolder) {
            holder.onBindView(items[index], itemClickListener)
        } else if (holder is HandBookChildrenHolder) {
            holder.onBindView(items[index])
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }


    fun initData(list: List<HandBookInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }


    fun add(info: HandBookInfo, position: Int) {
        items.add(position, info)
        notifyItemInserted(position)
    }

    protected fun remove(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    interface ItemClickListener {
        fun onExpandChildren(info: HandBookInfo)
        fun onHideChildren(info: HandBookInfo)
    }


    private val itemClickListener = object : HandBookAdapter.ItemClickListener {
        override fun onExpandChildren(info: HandBookInfo) {
            val index = getCurrentPosition(info.id)
            info.isExpand = true
            val childInfo = createChildInfo(info)
            // Example: a parent at index 2 gets its child at 3, and every later row shifts down by
            // one.
            this@HandBookAdapter.add(childInfo, index + 1)
        }

        override fun onHideChildren(info: HandBookInfo) {
            val index = getCurrentPosition(info.id)
            info.isExpand = false
            // Assumes the row at index + 1 is this entry's child, which holds while child rows are
            // inserted only by onExpandChildren.
            this@HandBookAdapter.remove(index + 1)
        }
    }


}
