/*
 * Flattens a list of car conditions into one list where each condition adds a header entry
 * followed by its values, and lays them out in a four-column grid. refreshData adds entries to the
 * shared items list and then notifies. Each entry's viewType drives three things: holder creation,
 * binding, and span size in the layout manager. Value cells are drawn as disabled, selected or
 * plain according to the flags on each value.
 */
package com.dorrorel.activity.ui.cars.carconfig.configfilter.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.ContrastCarCondition
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class CarConfigFilterAdapter : SmartRecyclerAdapter<ContrastCarCondition.ContrastCarValue, RecyclerView.ViewHolder>() {
    private val items: MutableList<ContrastCarCondition.ContrastCarValue>
    /**
     * Marks the header entries built in addConditions; view creation, binding and span sizing all
     * compare against it.
     */
    private val headerViewType = 1

    init {
        items = ArrayList()
    }

    fun refreshData(list: List<ContrastCarCondition>?) {
        // A null or empty list adds nothing, but the view is still notified; existing entries are
        // kept either way.
        if (null != list && !list.isEmpty()) addConditions(list)
        notifyDataSetChanged()
    }

    val data: List<ContrastCarCondition.ContrastCarValue>
        get() = items

    // Each condition becomes a section header followed by its selectable values
    private fun addConditions(list: List<ContrastCarCondition>) {
        for (i in list.indices) {
            // The header is a ContrastCarValue built from the condition's type and name, so
            // headers and values share one list type.
            val carValue = ContrastCarCondition.ContrastCarValue(list[i].type, list[i].name)
            carValue.viewType = headerViewType

            // For example, two conditions with 3 and 2 values give 7 entries, with headers at
            // positions 0 and 4.
            items.add(carValue)
            items.addAll(list[i].values)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Any view type other than the header value gets a condition cell.
        if (viewType == headerViewType) {
            val view = inflater.inflate(R.layout.layout_section_compare_condition, parent, false)
            holder = HeaderHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_compare_condition_filter, parent, false)
            holder = ConditionHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        // Casts by the item's viewType, the same test used when the holder was created, so each
        // holder matches its entry.
        if (getItem(position).viewType == headerViewType)
            (holder as HeaderHolder).onBindView(context, getItem(position))
        else
            (holder as ConditionHolder).onBindView(context, getItem(position))
    }

    override fun getItem(position: Int): ContrastCarCondition.ContrastCarValue {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getViewType(position: Int): Int {
        return getItem(position).viewType
    }

    fun createLayoutManager(context: Context?): RecyclerView.LayoutManager {
        // Four columns per row; the span lookup below decides how many each entry takes.
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        // Headers span the whole row, values take one column each
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With 5 values under a header, the header fills a row alone and the values use
                // two rows: four, then one.
                return if (getItemViewType(position) == headerViewType) 4 else 1
            }
        }
        return layoutManager
    }

    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView), RecyclerHolderBinder<ContrastCarCondition.ContrastCarValue> {
        override fun onBindView(context: Context, data: ContrastCarCondition.ContrastCarValue) {
            (itemView.findViewById(R.id.tv_section) as TextView).setTextColor(context.resources.getColor(R.color.color_text_primary))
            (itemView.findViewById(R.id.tv_section) as TextView).text = data.value
        }
    }

    inner class ConditionHolder(itemView: View) : RecyclerView.ViewHolder(itemView), RecyclerHolderBinder<ContrastCarCondition.ContrastCarValue> {
        override fun onBindView(context: Context, data: ContrastCarCondition.ContrastCarValue) {
            (itemView.findViewById(R.id.tv_item) as TextView).text = data.value
            (itemView.findViewById(R.id.fl_item) as FrameLayout).background = context.resources.getDrawable(R.drawable.btn_primary_blue_selector)
            (itemView.findViewById(R.id.fl_item) as FrameLayout).isEnabled = data.isEnable
            // Disabled is checked first, so isSelected only affects enabled values.
            if (!data.isEnable) {
                (itemView.findViewById(R.id.fl_item) as FrameLayout).isEnabled = false
                (itemView.findViewById(R.id.tv_item) as TextView).setTextColor(ThemeUtil.getColor(context,
                        R.attr.color_text_secondary, R.color.color_text_secondary))
            } else if (data.isSelected) {
                (itemView.findViewById(R.id.fl_item) as FrameLayout).isSelected = true
                (itemView.findViewById(R.id.tv_item) as TextView).setTextColor(ThemeUtil.getColor(context, R.attr.color_snack_bar_text, R.color.color_text_white))
            } else {
                (itemView.findViewById(R.id.fl_item) as FrameLayout).isSelected = false
                (itemView.findViewById(R.id.tv_item) as TextView).setTextColor(ThemeUtil.getColor(context,
                        R.attr.color_text_primary, R.color.color_text_primary))
            }
        }
    }
}
