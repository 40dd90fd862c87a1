/*
 * Inflates and binds one row of the model list: a label built from year and title, a selected
 * state and a click that reports the row's position to the hosting CarsSlideListener.
 */
package com.dorrorel.comp.cars.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.activity.CarsSlideListener
import com.dorrorel.data.entity.CarsDetailInfo

/**
 * 车型面板的一行：年款和车型名，当前车型高亮，点击切换到该车型。
 */
class CarWholeBasicSlideViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.cars_item_whole_basic_slide, parent, false)) {
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)

    fun setData(currentPosition: Int, info: CarsDetailInfo.BasicInfo) {
        // A positive year puts the year and 款 in front of the title, and a null title becomes an
        // empty string. A year of 0 or less shows the title alone.
        tvName.text = if (info.year > 0) "${info.year}款 ${info.title ?: ""}" else info.title
        itemView.isSelected = adapterPosition == currentPosition
        // adapterPosition is read when the click happens, not at bind time. The callback is
        // dropped when the context is not a CarsSlideListener.
        itemView.setOnClickListener {
            (itemView.context as? CarsSlideListener)?.onBasicSlideClick(adapterPosition)
        }
    }
}
