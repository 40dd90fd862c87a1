/*
 * Supplies rows for choosing a car series: an "all series" header followed by CarSeriesInfo
 * entries drawn from CarSeriesData.serieslist. update() clears the rows, and build() puts the
 * header in front and stores what the inherited build returns, after which the view is notified.
 * Position 0 is the header row and every other position binds a CarSeriesSelectorHolder. No
 * selection state is kept, so the header gets -1 as its checked id.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarSeriesData
import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarSeriesInfo
import com.dorrorel.activity.ui.cars.findcars.carselector.data.HeaderData
import com.dorrorel.activity.ui.cars.findcars.carselector.holder.CarSeriesSelectorHolder
import com.dorrorel.activity.ui.cars.findcars.carselector.holder.SelectorHeaderHolder
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.SelectorOnItemClickListener
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl

class CarSeriesSelectorAdapter : SuperSlimAdapterImpl<RecyclerView.ViewHolder>() {
    private val headerViewType = 0
    private val itemViewType = 1

    /**
     * Filled only through build; update clears it first.
     */
    private val items = ArrayList<Any>()

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Assumes the header sits at index 0, as build places it.
     */
    override fun getViewType(position: Int): Int {
        if (position == 0) {
            return headerViewType
        }
        return itemViewType
    }

    override fun getSectionLayoutId(): Int {
        return R.layout.layout_section_brand_selector
    }

    override fun getSectionTextId(): Int {
        return com.dorrorel.bbs.R.id.tv_section
    }

    /**
     * Any view type other than 0 gets a series holder.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == headerViewType) {
            return SelectorHeaderHolder(parent?.context, parent)
        }
        return CarSeriesSelectorHolder(parent?.context, parent)
    }

    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        if (getItemViewType(position) == headerViewType) {
            // Binding the header needs a SelectorOnItemClickListener; otherwise the row is left
            // unbound.
            if (holder !is SelectorHeaderHolder || getItem(position) !is HeaderData || itemClickListener !is SelectorOnItemClickListener)
                return
            holder.onBindView(getItem(position) as HeaderData, -1)
            holder.setOnItemClickListener(itemClickListener as SelectorOnItemClickListener)
        } else {
            // Rows that are not CarSeriesInfo are left unbound.
            if (holder !is CarSeriesSelectorHolder || getItem(position) !is CarSeriesInfo) return
            holder.onBindView(getItem(position) as CarSeriesInfo)
        }
    }

    /**
     * Rebuilds from scratch; calling build on its own only appends.
     */
    fun update(data: CarSeriesData) {
        items.clear()
        build(data)
        notifyDataSetChanged()
    }

    fun build(data: CarSeriesData) {
        // The cast requires serieslist to be non-null and mutable at run time, since add is called
        // on it next.
        val genericArrays = data.serieslist as MutableList<Any>
        val headerData = HeaderData().also { it.name = sGetApplicationContext().getString(R.string.text_findcars_all_series) }
        // The "all" header row sits in front of the grouped entries.
        genericArrays.add(0, headerData)
        items.addAll(build(genericArrays))
    }
}
