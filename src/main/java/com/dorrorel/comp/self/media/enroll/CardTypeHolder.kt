/*
 * Binds one row of a card type picker: the label, a blue theme colour when its position is the
 * selected one and the primary text colour otherwise, and a click that reports the label and
 * position.
 */
package com.dorrorel.comp.self.media.enroll

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.theme.ThemeUtil

/**
 * Doc : 身份类型选择器的一行（身份证、护照），当前选中的一项高亮
 */
class CardTypeHolder constructor(parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_layout_enroll_bottom_item, parent, false)) {

    fun onBindView(data: String, selectedPosition: Int, position: Int, listener: CardTypeAdapter.ItemClickListener?) {
        itemView.findViewById<TextView>(R.id.tv).text = data

        if (selectedPosition == position) {
            itemView.findViewById<TextView>(R.id.tv).setTextColor(ThemeUtil.getColor(itemView.context, R.attr.color_blue_normal, R.color.color_blue_normal))
        } else {
            itemView.findViewById<TextView>(R.id.tv).setTextColor(ThemeUtil.getColor(itemView.context, R.attr.color_text_primary, R.color.color_text_primary))
        }

        // Set on every bind so a recycled row reports its current data and position; a null
        // listener makes taps do nothing.
        itemView.setOnClickListener { listener?.onItemClick(data, position) }
    }
}
