/*
 * Shows car-level filter options from a list of CarCondition and reports the tapped option's value
 * and index to a FilterListener. update replaces the list, listener and selected index in one step
 * and then rebinds every row.
 */
package com.dorrorel.activity.ui.cars.findcars.discount.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.cars.findcars.discount.holder.LevelFilterHolder
import com.dorrorel.data.entity.CarCondition

class LevelFilterAdapter : RecyclerView.Adapter<LevelFilterHolder>() {

    private var carConditions: ArrayList<CarCondition> = arrayListOf()
    private var listener: FilterListener? = null
    /**
     * Defaults to -1, which matches no row index.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelFilterHolder {
        return LevelFilterHolder(parent)
    }

    override fun getItemCount(): Int {
        return carConditions.size
    }

    override fun onBindViewHolder(holder: LevelFilterHolder, position: Int) {
        val item = carConditions[position]
        holder.onBindView(item, selectedPosition, position)
        holder.itemView.setOnClickListener {
            // Looks up the list at tap time with the bound position, so the reported value comes
            // from the current contents.
            listener?.onLevelSelect(carConditions[position].value, position)
        }
    }


    fun update(data: List<CarCondition>, listener: FilterListener?, selectedPosition: Int) {
        carConditions.clear()
        carConditions.addAll(data)
        this.listener = listener
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    interface FilterListener {
        fun onLevelSelect(content: String, dataIndex: Int)
    }
}
