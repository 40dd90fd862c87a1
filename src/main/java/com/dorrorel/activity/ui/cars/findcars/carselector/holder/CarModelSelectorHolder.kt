/*
 * Inflates a row from the layout shared with series rows and shows a Car's name. The name is blue
 * when the car's id matches the selected id and uses the primary text color otherwise.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.Car

class CarModelSelectorHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_findcars_series_model_selector, parent, false)) {

    var context: Context? = null

    init {
        this.context = context
    }

    fun onBindView(carSeries: Car?, checkedId: Long?) {
        if (carSeries == null) return
        // A null checkedId is compared as 0, so with nothing selected a car whose id is 0 still
        // turns blue. For example, checkedId 7 colors only the car with id 7, and every other car
        // gets the primary color.
        if (carSeries.getId() == if (checkedId == null) 0L else checkedId) {
            itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal))
        } else {
            itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }
        itemView.findViewById<TextView>(R.id.tv_name).text = carSeries.getName()
    }
}
