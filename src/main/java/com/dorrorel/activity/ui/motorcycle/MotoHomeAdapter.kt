/*
 * Flattens one CarBrands response into a single list for a sectioned RecyclerView. The list holds
 * the whole CarBrands object first, then the recommendation list when it is non-empty, then its
 * letters, all passed through the base class's build before being stored. The view type is chosen
 * by position. Each holder is created with the same ClickListener, so every tap is routed back to
 * the adapter's owner. Callers refresh the list through update, which replaces the data and
 * notifies the whole data set.
 */
package com.dorrorel.activity.ui.motorcycle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.data.entity.CarBrand
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.data.entity.CarBrandsSearch
import com.dorrorel.data.entity.CarRecInfo
import com.dorrorel.data.entity.FindCarNewEnergyTools
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl

class MotoHomeAdapter(private val listener: ClickListener) : SuperSlimAdapterImpl<RecyclerView.ViewHolder>() {

    /**
     * View type ids come out as 0, 1 and 2, and the two vals are derived once at construction.
     */
    private var headerViewType = 0
    private val sectionViewType = headerViewType + 1
    private val brandViewType = sectionViewType + 1

    private val items = ArrayList<Any>()

    interface ClickListener {
        fun onItemClick(data: CarBrand)
        fun onToolsClicked(view: View, data: FindCarNewEnergyTools)
        fun onBrandClicked(view: View, index: Int, data: CarBrand)
        fun onConditionClicked(view: View, data: CarBrandsSearch)
        fun onConditionMoreClicked()
        fun onCarRecClicked(data: CarRecInfo)
    }

    /**
     * A null argument leaves the adapter empty, so getCount returns 0.
     */
    fun update(brands: CarBrands?) {
        items.clear()
        brands?.let { addBrands(it) }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Position 0 is always the header. Position 1 is the recommendation section unless the item
     * there is a CarBrands.Letter. Every later position is a brand row.
     */
    override fun getViewType(position: Int): Int {
        return when {
            position == 0 -> headerViewType
            position == 1 -> {
                when (getItem(position)) {
                    is CarBrands.Letter -> brandViewType
                    else -> sectionViewType
                }
            }
            else -> brandViewType
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == headerViewType -> MotoHomeHeaderHolder((parent?.context), parent, listener)
            viewType == sectionViewType -> MotoHomeRecSectionHolder((parent?.context), parent, listener)
            else -> MotoHomeBrandItemHolder(parent?.context, parent, listener)
        }
    }

    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is MotoHomeBrandItemHolder)
            holder.onBindView(context, items[position] as? CarBrand)

        // The header always binds items[0], the CarBrands object that addBrands put first,
        // whatever position it is bound at.
        if (holder is MotoHomeHeaderHolder)
            holder.onBindView(context, items[0] as? CarBrands)

        if (holder is MotoHomeRecSectionHolder)
            holder.onBindView(items[position] as? List<CarRecInfo>)
    }

    private fun addBrands(data: CarBrands) {
        val headerItems = ArrayList<Any>()
        headerItems.add(0, data)
        if ((data.recommendCarList?.size ?: 0) > 0) {
            headerItems.add(data.recommendCarList)
        }
        if (null != data.letters)
            headerItems.addAll(data.letters!!)
        val sect = build(headerItems)

        items.addAll(sect)
    }

    override fun getSectionLayoutId(): Int {
        return R.layout.layout_section_secondary_background
    }


    override fun getSectionTextId(): Int {
        return com.dorrorel.bbs.R.id.tv_section
    }
}
