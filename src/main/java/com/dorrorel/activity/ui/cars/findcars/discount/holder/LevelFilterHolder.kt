/*
 * Shows one car-level option as a label and an image. It highlights the label in blue and marks
 * the image selected when the row's position equals the selected position.
 */
package com.dorrorel.activity.ui.cars.findcars.discount.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.CarCondition

class LevelFilterHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_car_condition_level, parent, false)) {


    /**
     * The positions are compared as plain ints, so a selectedPosition that matches no row, such as
     * -1, leaves every row plain. Both branches set the color and selection, so reused views are
     * reset.
     */
    fun onBindView(data: CarCondition, selectedPosition:Int,position: Int) {
        itemView.findViewById<TextView>(R.id.tv_name).text = data.value
        itemView.findViewById<ImageView>(R.id.image_car_level).setImageResource(data.imageId)
        if(selectedPosition==position){
            itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ThemeUtil.getColor(itemView.context,
                    R.attr.color_blue_normal,R.color.color_blue_normal))
            itemView.findViewById<ImageView>(R.id.image_car_level).isSelected = true
        }else{
            itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ThemeUtil.getColor(itemView.context,
                    R.attr.color_text_primary,R.color.color_text_primary))
            itemView.findViewById<ImageView>(R.id.image_car_level).isSelected = false
        }
    }

}
