/*
 * Binds a top-level category row of the expandable list and decides, on each click, whether to
 * pick the category or let GroupViewHolder toggle its children. setData must run before any click,
 * because it stores the entity and mode that onClick reads.
 */
package com.dorrorel.comp.cars.viewholder

import android.view.View
import android.widget.TextView
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.activity.CarsSlideListener
import com.dorrorel.comp.cars.data.CarWholeSlideEntity

/**
 * 分类面板的大分类行。按大分类浏览时（isGroup）点击直接选中该分类，否则点击展开/收起其小分类。
 */
class CarWholeSlideGroupViewHolder(itemView: View) : GroupViewHolder(itemView) {
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)
    private val tvCount: TextView = itemView.findViewById(R.id.tv_count)
    private var entity: CarWholeSlideEntity? = null
    private var isGroup = false

    fun setData(entity: CarWholeSlideEntity, isGroup: Boolean) {
        this.entity = entity
        this.isGroup = isGroup
        tvName.text = entity.ptName
        tvCount.text = entity.count.toString()
        itemView.isSelected = entity.isSelected
    }

    /**
     * When isGroup is true and an entity is bound, reports its id and count with position 1 to the
     * CarsSlideListener host. Otherwise super.onClick does the expand or collapse.
     */
    override fun onClick(v: View?) {
        val data = entity
        if (isGroup && data != null) {
            (itemView.context as? CarsSlideListener)?.onSelectCategoryClick(data.id, data.count, 1)
        } else {
            super.onClick(v)
        }
    }
}
