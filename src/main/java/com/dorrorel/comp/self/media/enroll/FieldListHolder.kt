/*
 * Shows one selectable list row. The row layout is inflated into the parent without attaching it.
 * onBindView writes the item's name, colors it blue when position equals selectedPosition and with
 * the primary text color otherwise, and sets a click handler that reports the item and position to
 * an optional listener.
 */
package com.dorrorel.comp.self.media.enroll

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.enroll.data.FieldListInfo
import com.dorrorel.comp.theme.ThemeUtil

class FieldListHolder constructor(parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_layout_enroll_bottom_item, parent, false)) {

    /**
     * Keeps the item and index from bind time, so a recycled row reports the data it was last
     * bound with. A null listener makes a click do nothing.
     */
    private class ItemClickHandler(private val listener: FieldListAdapter.ItemClickListener?, private val info: FieldListInfo, private val index: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.onItemClick(info, index)
        }
    }

    fun onBindView(data: FieldListInfo, selectedPosition: Int, position: Int, listener: FieldListAdapter.ItemClickListener?) {
        itemView.findViewById<TextView>(R.id.tv).text = data.name

        // Only the row whose position equals selectedPosition is highlighted.
        if (selectedPosition == position) {
            itemView.findViewById<TextView>(R.id.tv).setTextColor(ThemeUtil.getColor(itemView.context, R.attr.color_blue_normal, R.color.color_blue_normal))
        } else {
            itemView.findViewById<TextView>(R.id.tv).setTextColor(ThemeUtil.getColor(itemView.context, R.attr.color_text_primary, R.color.color_text_primary))
        }

        // Each bind replaces the previous handler.
        itemView.setOnClickListener(ItemClickHandler(listener, data, position))
    }
}
