/*
 * Shows sort options as plain strings and reports the tapped string and its index to a
 * FilterListener. update swaps the strings, the current choice and the listener together, then
 * rebinds all rows.
 */
package com.dorrorel.activity.ui.cars.findcars.discount.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.cars.findcars.discount.holder.SortFilterHolder

class SortFilterAdapter : RecyclerView.Adapter<SortFilterHolder>() {

    private var items: ArrayList<String> = arrayListOf()
    /**
     * Empty until update supplies the active option, which each holder receives along with its own
     * string.
     */
    private var currentContent = ""
    private var listener: FilterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortFilterHolder {
        return SortFilterHolder(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SortFilterHolder, position: Int) {
        val item = items[position]
        holder.onBindView(item, currentContent)
        holder.itemView.setOnClickListener {
            // The listener field is read on tap, so the one set by the latest update is the one
            // called.
            listener?.onSortSelect(items[position], position)
        }
    }


    fun update(data: List<String>, currentContent: String, listener: FilterListener?) {
        items.clear()
        items.addAll(data)
        this.currentContent = currentContent
        this.listener = listener
        notifyDataSetChanged()
    }

    interface FilterListener {
        fun onSortSelect(content: String, dataIndex: Int)
    }
}
