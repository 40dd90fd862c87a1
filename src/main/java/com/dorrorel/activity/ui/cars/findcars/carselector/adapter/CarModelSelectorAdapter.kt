/*
 * Supplies rows for choosing a car model: an "all models" header followed by the sub-series
 * entries from CarModelData. It works like the brand adapter but also carries a checkedId, set
 * from outside, which both the header and the Car rows receive when bound. update() rebuilds the
 * rows and notifies the view. setCheckedId alone redraws nothing, so call it before update or
 * before another notify.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarModelData
import com.dorrorel.activity.ui.cars.findcars.carselector.data.HeaderData
import com.dorrorel.activity.ui.cars.findcars.carselector.holder.CarModelSelectorHolder
import com.dorrorel.activity.ui.cars.findcars.carselector.holder.SelectorHeaderHolder
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.SelectorOnItemClickListener
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.Car
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl

class CarModelSelectorAdapter : SuperSlimAdapterImpl<RecyclerView.ViewHolder>() {
    private val headerViewType = 0
    private val itemViewType = 1

    /**
     * Stays -1 until setCheckedId is called and is passed unchanged to every bind.
     */
    private var checkedId: Long = -1
    private val items = ArrayList<Any>()

    /**
     * Only stores the value. Rows already on screen keep the old id until they are bound again.
     */
    fun setCheckedId(checkedId: Long) {
        this.checkedId = checkedId
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getViewType(position: Int): Int {
        // Only position 0 is a header, matching build's insertion of the HeaderData at index 0.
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

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerViewType)
            SelectorHeaderHolder(parent?.context, parent)
        else
            CarModelSelectorHolder(parent?.context, parent)
    }

    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        if (getItemViewType(position) == headerViewType) {
            // If the listener is not a SelectorOnItemClickListener, the header row is left
            // unbound.
            if (holder !is SelectorHeaderHolder || getItem(position) !is HeaderData || itemClickListener !is SelectorOnItemClickListener)
                return
            holder.onBindView(getItem(position) as HeaderData, checkedId)
            holder.setOnItemClickListener(itemClickListener as SelectorOnItemClickListener)
        } else {
            if (holder !is CarModelSelectorHolder || getItem(position) !is Car) return
            // Each Car row is bound with the same checkedId as the header.
            holder.onBindView(getItem(position) as Car, checkedId)
        }
    }

    /**
     * Clears, rebuilds, then notifies; skipping the clear would duplicate rows, since build
     * appends.
     */
    fun update(data: CarModelData) {
        items.clear()
        build(data)
        notifyDataSetChanged()
    }

    fun build(data: CarModelData) {
        // The copy keeps the header insertion below from changing what data.subSeriesList returned.
        val genericArrays = data.subSeriesList.orEmpty().toMutableList<Any>()
        val headerData = HeaderData().also { it.name = sGetApplicationContext().getString(R.string.text_findcars_all_model) }
        // The "all" header row sits in front of the grouped entries.
        genericArrays.add(0, headerData)
        // With a null subSeriesList, orEmpty leaves only the header in the list passed to the
        // inherited build.
        items.addAll(build(genericArrays))
    }

    /**
     * Narrows the library's generic click listener to items of type Any.
     */
    interface OnItemClickListener : com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<Any>
}
