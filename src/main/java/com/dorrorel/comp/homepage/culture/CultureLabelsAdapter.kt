/*
 * RecyclerView adapter for one page of culture labels, inflating a label row for each item and
 * binding it through CultureLabelHolder.bindView.
 */
package com.dorrorel.comp.homepage.culture

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorrorel.bbs.R
import com.dorrorel.data.entity.CultureLabelEntityCulture
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class CultureLabelsAdapter internal constructor(private var labels: List<CultureLabelEntityCulture>?) : SmartRecyclerAdapter<CultureLabelEntityCulture, CultureLabelHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): CultureLabelHolder {
        // The row takes its layout params from the parent but is not attached here, since
        // attaching is left to the RecyclerView.
        val view = inflater!!.inflate(R.layout.item_culture_label, parent, false)
        return CultureLabelHolder(view)
    }

    override fun onBindViewHolder(context: Context?, holder: CultureLabelHolder?, position: Int) {
        holder?.bindView(getItem(position))
    }

    override fun getItem(position: Int): CultureLabelEntityCulture? {
        // With no list this returns null and getCount reports zero rows, while a position outside
        // the list throws.
        return if (labels != null) labels!![position] else null
    }

    override fun getCount(): Int {
        return if (labels != null) labels!!.size else 0
    }
}
