/*
 * Binds one sub-category row under a group and reports a click as a category choice to the hosting
 * CarsSlideListener, with position 1 each time.
 */
package com.dorrorel.comp.cars.viewholder

import android.view.View
import android.widget.TextView
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.activity.CarsSlideListener
import com.dorrorel.comp.cars.data.CarWholeSlideEntity
import com.dorrorel.comp.cars.data.CarWholeSlideSubEntity

/**
 * 分类面板的小分类行：当前正在看的分类（fid相同）高亮，点击选中该分类。
 */
class CarWholeSlideSubViewHolder(itemView: View) : ChildViewHolder(itemView) {
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)
    private val tvCount: TextView = itemView.findViewById(R.id.tv_count)

    fun setData(entity: CarWholeSlideSubEntity, fid: Long, isGroup: Boolean, childIndex: Int, group: CarWholeSlideEntity?) {
        tvName.text = entity.name
        tvCount.text = entity.count.toString()
        // Highlighted only outside group mode and only when its fid equals the passed fid. For
        // example, a passed fid 12 against a row fid 12 selects the row unless isGroup is true.
        itemView.isSelected = !isGroup && entity.fid == fid
        itemView.setOnClickListener {
            (itemView.context as? CarsSlideListener)?.onSelectCategoryClick(entity.id, entity.count, 1)
        }
    }
}
