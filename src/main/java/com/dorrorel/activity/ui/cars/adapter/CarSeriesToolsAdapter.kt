/*
 * Shows a row of tools, each with an icon loaded from its image URL and a name. A tap goes through
 * the click helper and, if that allows it, reaches the tools listener. setData swaps the whole
 * list and redraws it.
 */
package com.dorrorel.activity.ui.cars.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.Energy
import kotlinx.android.synthetic.main.item_car_series_tools.view.*

class CarSeriesToolsAdapter(private var tools: List<Energy>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mListener: ToolsClickListener? = null

    override fun getItemCount(): Int = tools?.size ?: 0

    // Keeps the given list by reference instead of copying it; null shows no rows.
    fun setData(tools: List<Energy>?) {
        this.tools = tools
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = tools?.get(position)
        if (holder is ToolViewHolder) {
            // element is non-null here because getItemCount returns 0 whenever tools is null.
            holder.itemView.sdv_icon.setImageURI(element!!.imageUrl)
            holder.itemView.tv_name.text = element.name
            holder.itemView.setOnClickListener {
                // The listener fires only when click(it) returns non-null and a listener has been
                // set.
                click(it)?.let { _ ->
                    if (mListener != null) mListener!!.onToolClick(it, element!!)
                }
            }
        }
    }

    // There is one view type, so every holder made here is a ToolViewHolder and the check in
    // onBindViewHolder always passes.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_car_series_tools, parent, false)
        return ToolViewHolder(view)
    }

    fun setToolsClickListener(l: ToolsClickListener) {
        this.mListener = l
    }

    internal class ToolViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    interface ToolsClickListener {
        fun onToolClick(view: View, data: Energy)
    }
}
