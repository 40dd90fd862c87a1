/*
 * Shows grouped tool sets in a RecyclerView as one flat list of title rows and tool rows. setData
 * stores the groups, rebuilds the flat list and refreshes every row. getItemViewType and isHeader
 * both treat an entry whose type is -1 as a title, onCreateViewHolder picks the holder from that
 * view type, and onBindViewHolder fills it. A tap on a tool row passes that row's entity to the
 * listener set through setToolClickListener; title rows get no click handler.
 */
package com.dorrorel.comp.personal.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.personal.entity.ToolSetListEntity
import com.dorrorel.comp.personal.entity.ToolsEntity
import com.dorrorel.comp.personal.holder.ToolItemHolder
import com.dorrorel.comp.personal.holder.ToolTittleHolder

class ToolListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var toolSetList: ToolSetListEntity? = null
    private var clickListener: ToolClickListener? = null
    /**
     * Flat rows that every adapter position indexes into; only flatten changes it.
     */
    private val items = mutableListOf<ToolsEntity>()
    /**
     * Adapter view-type codes, separate from the -1 marker that ToolsEntity.type uses for titles.
     */
    private val tittleViewType = 1
    private val itemViewType = 2

    /**
     * A null argument leaves the list empty, so the RecyclerView shows no rows.
     */
    fun setData(data: ToolSetListEntity?) {
        toolSetList = data
        flatten(toolSetList)
        notifyDataSetChanged()
    }

    fun setToolClickListener(l: ToolClickListener) {
        clickListener = l
    }

    /**
     * Returns false for a position outside the list instead of throwing.
     */
    fun isHeader(position: Int): Boolean =
            position in 0 until items.size && items[position].type == -1

    /** Flattens the tool sets into a single list: a title row followed by each set's tools. */
    private fun flatten(entity: ToolSetListEntity?) {
        items.clear()
        entity?.let {
            it.list.forEach {
                val title = it.title ?: ""
                // A placeholder row with type -1 stands for the title, and a null title becomes an
                // empty string. Example: groups of 3 and 2 tools give 7 rows, with titles at
                // positions 0 and 4.
                items.add(ToolsEntity(-1, title, "", ""))
                items.addAll(it.setList)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == tittleViewType) {
            ToolTittleHolder(parent.context, parent)
        } else {
            ToolItemHolder(parent.context, parent)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is ToolTittleHolder) {
            holder.onBind(item)
        } else if (holder is ToolItemHolder) {
            holder.onBind(item)
            // The handler is set again on every bind, so a recycled view reports the item it now
            // shows.
            holder.itemView.setOnClickListener {
                // The listener fires only when click(it) returns non-null.
                if (click(it) != null) {
                    clickListener?.onToolClick(item)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position in 0 until items.size) {
            // A server-sent tool whose type is -1 is also drawn as a title.
            if (items[position].type == -1) return tittleViewType
        }
        return itemViewType
    }

    interface ToolClickListener {
        fun onToolClick(data: ToolsEntity?)
    }
}
