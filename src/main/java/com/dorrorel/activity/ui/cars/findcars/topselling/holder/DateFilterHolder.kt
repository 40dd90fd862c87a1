/*
 * Row holder for one date option in a filter list, inflated into the given parent without being
 * attached to it.
 */
package com.dorrorel.activity.ui.cars.findcars.topselling.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.comp.theme.ThemeUtil

class DateFilterHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_findcars_discount_filter_pop, parent, false)) {

    /**
     * Uses the blue theme colour when data equals currentContent exactly, and the primary text
     * colour otherwise; setting a colour in both branches keeps a recycled row from showing the
     * previous highlight.
     */
    fun onBindView(data: String, currentContent:String){
        itemView.findViewById<TextView>(R.id.tv_name).text = data
        if(data == currentContent){
            itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ThemeUtil.getColor(itemView.context, R.attr.color_blue_normal, R.color.color_blue_normal))
        }else{
            itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ThemeUtil.getColor(itemView.context, R.attr.color_text_primary, R.color.color_text_primary))
        }

    }

}
