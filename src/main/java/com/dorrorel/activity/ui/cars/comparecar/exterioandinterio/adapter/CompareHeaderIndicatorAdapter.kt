/*
 * Shows a row of indicator dots whose enabled state comes from a flag list in which two
 * neighbouring positions are set. refreshData rebuilds the flags for a new count, refresh moves
 * the enabled pair to a given position, and refreshDelete drops one flag and then moves the pair.
 * Each of these rebinds every dot, and at most ten dots are shown.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R

/**
 * 车型对比标头指示器
 */

class CompareHeaderIndicatorAdapter(mCount: Int, currentPosition: Int) : RecyclerView.Adapter<CompareHeaderIndicatorAdapter.IndicatorHolder>() {

    /**
     * One flag per dot; it is set up by the refreshData call in init.
     */
    private var enabledFlags: ArrayList<Boolean>? = null

    init {
        refreshData(mCount, currentPosition)
    }

    /**
     * Enables the dot at position and one neighbour: the previous dot when position is the last
     * visible one, otherwise the next one.
     */
    fun refresh(position: Int) {
        if (position == itemCount - 1) {
            for (i in enabledFlags!!.indices) {
                enabledFlags!![i] = i == position || i == position - 1
            }
        } else {
            for (i in enabledFlags!!.indices) {
                enabledFlags!![i] = i == position || i == position + 1
            }
        }

        notifyDataSetChanged()
    }

    fun refreshData(mCount: Int, currentPosition: Int) {
        if (enabledFlags == null) {
            enabledFlags = ArrayList()
        } else {
            enabledFlags?.clear()
        }
        // The inclusive range builds mCount + 1 flags. When currentPosition equals mCount capped
        // at 9, the pair is current and previous, otherwise current and next. For example, mCount
        // 3 with currentPosition 3 gives four flags with dots 2 and 3 enabled, while
        // currentPosition 0 enables dots 0 and 1.
        for (i in 0..mCount) {
            enabledFlags!!.add(if (currentPosition == minOf(mCount, 9)) i == currentPosition || i == currentPosition - 1 else i == currentPosition || i == currentPosition + 1)
        }
        notifyDataSetChanged()
    }

    fun refreshDelete(deletePosition: Int, showPosition: Int) {
        if (enabledFlags == null) {
            return
        }
        // Removes the deleted dot's flag first so that the indices below refer to the shortened
        // list, then enables showPosition and the dot after it.
        enabledFlags!!.removeAt(deletePosition)
        for (i in enabledFlags!!.indices) {
            enabledFlags!![i] = i == showPosition || i == showPosition + 1
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicatorHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_compare_exterio_and_interio_header_indicator, parent, false)
        return IndicatorHolder(view)
    }

    override fun onBindViewHolder(holder: IndicatorHolder, position: Int) {
        holder.itemView.isEnabled = enabledFlags!![position]
    }

    /**
     * Same ten-dot cap as the header columns; flags past the tenth are kept but not shown.
     */
    override fun getItemCount(): Int {
        return if (enabledFlags == null) 0 else if (enabledFlags!!.size <= 10) enabledFlags!!.size else 10
    }

    class IndicatorHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

}
