/*
 * Feeds a sectioned car list whose first row is the FindCarNewEnergy object itself, followed by
 * the entries of its brands list. Before the rows are stored, the list goes through the base
 * class's build. update() replaces all rows and refreshes the whole list. updateContrast() changes
 * only the header row. Rows are typed by position: index 0 uses the header holder and every other
 * index uses the item holder. Both holders get the same listener to report clicks.
 */
package com.dorrorel.activity.ui.cars.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.holder.FindCarNewEnergyHeaderHolder
import com.dorrorel.activity.ui.cars.holder.FindCarNewEnergyItemHolder
import com.dorrorel.data.entity.FindCarNewEnergy
import com.dorrorel.data.entity.FindCarNewEnergyRecommend
import com.dorrorel.data.entity.FindCarNewEnergySearch
import com.dorrorel.data.entity.FindCarNewEnergySeries
import com.dorrorel.data.entity.FindCarNewEnergyTools
import com.dorrorel.lib.widgets.data.SectionHeader
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl

class FindCarNewEnergyAdapter(private var listener: FindCarNewEnergyListener) : SuperSlimAdapterImpl<RecyclerView.ViewHolder>() {

    /**
     * View type for position 0. It is compared against itemViewType inside onCreateViewHolder's
     * when.
     */
    private var headerViewType: Int = 0
    private val itemViewType: Int = 1
    /**
     * Holds the output of build(). Index 0 is the FindCarNewEnergy header whenever the list is not
     * empty.
     */
    private var items: ArrayList<Any> = ArrayList()

    val data: List<Any>
        get() = items

    /**
     * Passing null leaves the list empty. notifyDataSetChanged still runs, so the screen is
     * cleared.
     */
    fun update(findCarNewEnergy: FindCarNewEnergy?) {
        items.clear()
        if (findCarNewEnergy != null) {
            loadItems(findCarNewEnergy)
        }
        notifyDataSetChanged()
    }

    /**
     * Requires a prior update() with non-null data, because items[0] is read without a size check.
     * If row 0 is not a FindCarNewEnergy, nothing changes and no refresh is sent.
     */
    fun updateContrast(count: Long) {
        val any = items[0]
        (any as? FindCarNewEnergy)?.let {
            it.carContrastCount = count
            notifyItemChanged(0)
        }
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The type is chosen only by position, not by the object's class, so row 0 always gets the
     * header holder.
     */
    override fun getViewType(position: Int): Int {
        return if (position == 0) headerViewType else itemViewType
    }

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val context = parent?.context
        when (viewType) {
            headerViewType -> return FindCarNewEnergyHeaderHolder(context, parent, listener)
            itemViewType -> return FindCarNewEnergyItemHolder(context, parent, listener)
            else -> return FindCarNewEnergyItemHolder(context, parent, listener)
        }
    }

    /**
     * The item holder casts its row to FindCarNewEnergySeries, so a row of any other class is
     * bound as null. The header holder always reads items[0], whatever position it is given.
     */
    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is FindCarNewEnergyItemHolder) {
            val any = items[position]
            holder.onBindView(context, any as? FindCarNewEnergySeries)
        }
        if (holder is FindCarNewEnergyHeaderHolder) {
            val any = items[0]
            holder.onBindView(context, any as? FindCarNewEnergy)
        }
    }

    /**
     * The colours are set only when the incoming holder has a context. When it is null, the
     * section keeps the colours from its layout.
     */
    override fun onBindSection(holder: SectionHolder?, header: SectionHeader<*>?): SectionHolder {
        val sectionHolder = super.onBindSection(holder, header)
        holder?.itemView?.context?.let {
            sectionHolder.mTvSection.setTextColor(ContextCompat.getColor(it, R.color.color_xbb_text))
            sectionHolder.itemView.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
        }
        // The divider id comes from the com.dorrorel.bbs resources. If the section layout has no such
        // view, findViewById returns null and nothing is hidden.
        val divider = sectionHolder.itemView.findViewById<View>(com.dorrorel.bbs.R.id.divider)
        divider?.visibility = View.GONE
        return sectionHolder
    }

    /**
     * The header object is placed before the brands so that it ends up at index 0 after build().
     */
    private fun loadItems(findCarNewEnergy: FindCarNewEnergy) {
        val list = ArrayList<Any>()
        list.add(0, findCarNewEnergy)
        list.addAll(findCarNewEnergy.brands)
        val build = build(list)
        items.addAll(build)
    }

    override fun getSectionLayoutId(): Int {
        return R.layout.layout_section_secondary_background
    }

    override fun getSectionTextId(): Int {
        return com.dorrorel.bbs.R.id.tv_section
    }

    /**
     * Callbacks forwarded by the header and item holders for taps on conditions, tools, brands and
     * series rows.
     */
    interface FindCarNewEnergyListener {

        fun onConditionClicked(findCarNewEnergySearch: FindCarNewEnergySearch)

        fun onConditionMoreClicked()

        fun onContrastClicked()

        fun onFavoriteClicked()

        fun onHistoryClicked()

        fun onToolsClicked(data: FindCarNewEnergyTools)

        fun onBrandClicked(index: Int, data: FindCarNewEnergyRecommend)

        fun onItemClick(view: View, data: FindCarNewEnergySeries)
    }
}
