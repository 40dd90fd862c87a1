/*
 * Binds sort options into PostSortHolder rows and forwards the holder's sort clicks to one shared
 * listener. The list starts from the constructor items and is replaced through update.
 */
package com.dorrorel.activity.ui.discovery.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.ui.discovery.viewholder.PostSortHolder
import com.dorrorel.data.entity.PostSortItem

class PostSortAdapter(items: List<PostSortItem>) : RecyclerView.Adapter<PostSortHolder>() {

    /**
     * A copy, so later changes to the caller's list do not change the rows until update is called.
     */
    private val items: ArrayList<PostSortItem> = ArrayList(items)
    private var listener: OnSortClickInterface? = null

    fun setListener(listener: OnSortClickInterface?) {
        this.listener = listener
    }

    interface OnSortClickInterface {
        fun onSortClick(item:PostSortItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostSortHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PostSortHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PostSortHolder, position: Int) {
        // The listener is set on every bind, so a listener set after rows exist reaches them on
        // their next bind.
        holder.setListener(listener)
        // The total count goes to each holder along with its item.
        holder.bindData(items[position],items.size)
    }

    fun update(sorts: List<PostSortItem>?) {
        this.items.clear()
        // A null list leaves the adapter empty instead of throwing.
        if (sorts != null) {
            this.items.addAll(sorts)
        }
        notifyDataSetChanged()
    }
}
