/*
 * Feeds a sectioned RecyclerView with car brands to pick from, with one "all brands" header row
 * first. update() empties the row list, build() puts a HeaderData in front of the grouped letters
 * and stores what the inherited build returns, and then the view is notified. Position 0 is
 * treated as the header, and onCreateViewHolder and onBindViewHolder choose SelectorHeaderHolder
 * or BrandSelectorHolder from that view type.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.carselector.data.HeaderData
import com.dorrorel.activity.ui.cars.findcars.carselector.holder.BrandSelectorHolder
import com.dorrorel.activity.ui.cars.findcars.carselector.holder.SelectorHeaderHolder
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.SelectorOnItemClickListener
import com.dorrorel.activity.ui.cars.findcars.carselector.presenter.BrandSelectorPresenter
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.CarBrand
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl
import nucleus5.factory.RequiresPresenter

/**
 * Names BrandSelectorPresenter for nucleus's presenter factory to look up.
 */
@RequiresPresenter(BrandSelectorPresenter::class)
class BrandSelectorAdapter : SuperSlimAdapterImpl<RecyclerView.ViewHolder>() {
    /**
     * These are the view types returned by getViewType: 0 marks the header row and 1 marks every
     * other row.
     */
    private val headerViewType = 0
    private val itemViewType = 1

    /**
     * Holds the rows in display order: the header plus whatever the inherited build returns. Only
     * update clears it.
     */
    private val items = ArrayList<Any>()

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getViewType(position: Int): Int {
        // Only position 0 is a header, which matches build inserting the HeaderData at index 0 of
        // the list it passes on.
        return if (position == 0) headerViewType else itemViewType
    }

    override fun getSectionLayoutId(): Int {
        return R.layout.layout_section_brand_selector
    }

    override fun getSectionTextId(): Int {
        return com.dorrorel.bbs.R.id.tv_section
    }

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerViewType)
            SelectorHeaderHolder(parent?.context, parent)
        else
            BrandSelectorHolder(parent?.context, parent)
    }

    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        if (getItemViewType(position) == headerViewType) {
            // If the holder, item or listener type does not match, this returns without binding.
            // The header then gets no data and no click handling when the listener is not a
            // SelectorOnItemClickListener.
            if (holder !is SelectorHeaderHolder || getItem(position) !is HeaderData || itemClickListener !is SelectorOnItemClickListener)
                return
            // -1 is passed as the checked id because this adapter keeps no selection.
            holder.onBindView(getItem(position) as HeaderData, -1)
            holder.setOnItemClickListener(itemClickListener as SelectorOnItemClickListener)
        } else {
            // Rows that are not CarBrand are left unbound.
            if (holder !is BrandSelectorHolder || getItem(position) !is CarBrand) return
            holder.onBindView(getItem(position) as CarBrand)
        }
    }

    /**
     * The list is cleared first because build only appends, so calling build alone twice would
     * duplicate every row.
     */
    fun update(data: CarBrands) {
        items.clear()
        build(data)
        notifyDataSetChanged()
    }

    fun build(data: CarBrands) {
        // The copy keeps the header insertion below from changing what data.letters returned.
        val genericArrays = (data.letters as List<Any>).toMutableList()
        val headerData = HeaderData().also { it.name = sGetApplicationContext().getString(R.string.text_findcars_all_brand) }
        // The "all" header row sits in front of the grouped entries.
        genericArrays.add(0, headerData)
        items.addAll(build(genericArrays) as List<CarBrand>)
    }
}
