/*
 * Adapter for the month tab strip: each DateItem becomes a header cell showing its month and year,
 * highlighted while isSelect is true. initData replaces the list contents and redraws. A tap marks
 * that item selected and reports the cell, the item, its position and its monthId to the
 * HeadLabelClickListener. The tap never clears other items, so single selection depends on
 * cancelOther, which unselects every item whose monthId differs from the one given and redraws.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.DateItem
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.holder.NewCarsLaunchHeaderHolder

class NewCarsLaunchHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mList: ArrayList<DateItem>? = ArrayList()
    var mHeadLabelClickListener: HeadLabelClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewCarsLaunchHeaderHolder(parent.context, parent)
    }

    override fun getItemCount(): Int {
        return mList?.size!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mList?.get(position)
        val month = item?.month
        // month and year are non-null in DateItem, so these setters are skipped only when item
        // itself is null.
        month?.let { holder.itemView.findViewById<TextView>(R.id.tv_month).text = month }
        val year = item?.year
        year?.let { holder.itemView.findViewById<TextView>(R.id.tv_year).text = year }

        // Reapplied on every bind because a recycled cell keeps the selected state of the item it
        // showed before.
        holder.itemView.findViewById<LinearLayout>(R.id.item_newcars_launch_header).isSelected = item?.isSelect == true
        holder.itemView.findViewById<LinearLayout>(R.id.item_newcars_launch_header).setOnClickListener {
            // Sets this view's selected state and marks DateItem.isSelect as selected.
            item?.isSelect = true
            holder.itemView.findViewById<LinearLayout>(R.id.item_newcars_launch_header).isSelected = true
            mHeadLabelClickListener?.onLabelClick(holder.itemView.findViewById(R.id.item_newcars_launch_header), item, position, item?.monthId)
        }
    }

    fun initData(list: ArrayList<DateItem>?) {
        mList?.clear()
        if (list != null) {
            mList?.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun cancelOther(i: Int) {
        mList?.forEach { item ->
            if (item.monthId != i) {
                item.isSelect = false
            }
        }
        notifyDataSetChanged()
    }

    interface HeadLabelClickListener {
        fun onLabelClick(tv: LinearLayout, data: DateItem?, pos: Int, id: Int?)
    }

    fun setOnClickListener(listener: HeadLabelClickListener) {
        mHeadLabelClickListener = listener
    }

}
