/*
 * RecyclerView adapter for a list of FieldListInfo rows that tracks one selected position. Each
 * bind passes the row's data, the selected position, its own index and the click listener to
 * FieldListHolder.
 */
package com.dorrorel.comp.self.media.enroll

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.comp.self.media.enroll.data.FieldListInfo

class FieldListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<FieldListInfo>()
    /**
     * Starts at -1 until initData supplies a position.
     */
    private var selectedPosition = -1
    /**
     * Null until setItemClickListener is called, and holders bound before that receive null.
     */
    private var itemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FieldListHolder(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FieldListHolder) {
            holder.onBindView(items[position], selectedPosition, position, itemClickListener)
        }
    }

    /**
     * Replaces the whole list and the selection together, then redraws every row with
     * notifyDataSetChanged.
     */
    fun initData(list: List<FieldListInfo>, selectedPosition: Int) {
        items.clear()
        items.addAll(list)
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(info: FieldListInfo, index: Int)
    }
}
