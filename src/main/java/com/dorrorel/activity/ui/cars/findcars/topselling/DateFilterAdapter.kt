/*
 * Shows a list of date strings and marks the one that equals the current selection. update()
 * replaces the list, the selection and the listener together, then redraws every row. A tap on a
 * row reports that row's string and its index to the listener.
 */
package com.dorrorel.activity.ui.cars.findcars.topselling

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.cars.findcars.topselling.holder.DateFilterHolder
import java.util.ArrayList

class DateFilterAdapter : RecyclerView.Adapter<DateFilterHolder>() {

    private var mData = ArrayList<String>()

    private var currentContent: String = ""

    private var listener: FilterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateFilterHolder {
        return DateFilterHolder(parent)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The holder gets both its own string and the current selection, so it can style the selected
     * row.
     */
    override fun onBindViewHolder(holder: DateFilterHolder, position: Int) {
        holder.onBindView(mData[position], currentContent)
        holder.itemView.setOnClickListener{
            // The position is captured at bind time; this is safe because update() always triggers
            // a full rebind.
            listener?.onDateSelect(mData[position], position)
        }
    }

    /**
     * The list is copied into mData, so later changes to the caller's list do not affect the
     * adapter until update() is called again.
     */
    fun update(data: List<String>, currentContent: String, listener: FilterListener?) {
        mData.clear()
        mData.addAll(data)
        this.currentContent = currentContent
        this.listener = listener
        notifyDataSetChanged()
    }

    interface FilterListener {
        fun onDateSelect(content: String, dataIndex: Int)
    }
}
