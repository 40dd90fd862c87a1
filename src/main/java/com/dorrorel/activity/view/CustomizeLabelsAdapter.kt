/*
 * Adapts a nullable label list to a recycler. The count, item lookup and binding all read the same
 * list, and view creation inflates a row and wraps it in a holder.
 */
package com.dorrorel.activity.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.data.entity.UseCarLabelListItem
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class CustomizeLabelsAdapter(private var mLabels: List<UseCarLabelListItem>?) :
    SmartRecyclerAdapter<UseCarLabelListItem, CustomizeLabelHolder>() {
    /**
     * A null list counts as empty.
     */
    override fun getCount(): Int = mLabels?.size ?: 0

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): CustomizeLabelHolder {
        // Throws if the inflater is null.
        val view = inflater!!.inflate(R.layout.item_cutomize_label, parent, false)
        return CustomizeLabelHolder(view)
    }

    override fun onBindViewHolder(context: Context?, holder: CustomizeLabelHolder?, position: Int) {
        holder?.bindView(getItem(position))
    }

    /**
     * Throws if the list is non-null and the position is out of range.
     */
    override fun getItem(position: Int) = mLabels?.get(position)
}
