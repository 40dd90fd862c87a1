/*
 * Expandable two-level list adapter: it inflates the group and child layouts and binds
 * CarWholeSlideEntity groups and their CarWholeSlideSubEntity items. The constructor's fid and
 * isGroup flags are passed unchanged into every bind, so both levels render the same way. The
 * group and child holders receive their data only through setData, and the library adapter handles
 * expanding and collapsing.
 */
package com.dorrorel.comp.cars.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.data.CarWholeSlideEntity
import com.dorrorel.comp.cars.data.CarWholeSlideSubEntity
import com.dorrorel.comp.cars.viewholder.CarWholeSlideGroupViewHolder
import com.dorrorel.comp.cars.viewholder.CarWholeSlideSubViewHolder

class CarWholeSlideCategoryAdapter(groups: List<ExpandableGroup<*>>, private val fid: Long, private val isGroup: Boolean) :
        ExpandableRecyclerViewAdapter<CarWholeSlideGroupViewHolder, CarWholeSlideSubViewHolder>(groups) {

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): CarWholeSlideGroupViewHolder =
            CarWholeSlideGroupViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.cars_car_item_whole_category_group, parent, false))

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): CarWholeSlideSubViewHolder =
            CarWholeSlideSubViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.cars_car_item_whole_category_sub, parent, false))

    override fun onBindChildViewHolder(holder: CarWholeSlideSubViewHolder, flatPosition: Int, group: ExpandableGroup<*>, childIndex: Int) {
        // Binding is skipped when the group is not a CarWholeSlideEntity or the child is null.
        val entity = group.let { it as? CarWholeSlideEntity ?: return }.items[childIndex]
        // Null children are skipped, so a group's item list may contain null entries without
        // crashing the bind.
        val subEntity = entity ?: return
        // The parent group is found again by equality in the adapter's own groups list and passed
        // as a CarWholeSlideEntity, or as null when the cast fails, together with the child's
        // index inside it.
        holder.setData(subEntity, fid, isGroup, childIndex, groups[groups.indexOf(group)] as? CarWholeSlideEntity)
    }

    /**
     * Groups that are not CarWholeSlideEntity are not bound, so their holder keeps whatever it
     * showed before.
     */
    override fun onBindGroupViewHolder(holder: CarWholeSlideGroupViewHolder, flatPosition: Int, group: ExpandableGroup<*>) {
        (group as? CarWholeSlideEntity)?.let { holder.setData(it, isGroup) }
    }
}
