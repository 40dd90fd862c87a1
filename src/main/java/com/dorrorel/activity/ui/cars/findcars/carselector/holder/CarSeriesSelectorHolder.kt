/*
 * Inflates the same row layout used for car models and binds only a CarSeriesInfo's name into
 * tv_name. Unlike the model row it sets no color, so the text keeps the layout's default color.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarSeriesInfo

class CarSeriesSelectorHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_findcars_series_model_selector, parent, false)) {
    var context: Context? = null

    init {
        this.context = context
    }

    fun onBindView(carSeries: CarSeriesInfo) {
        itemView.findViewById<TextView>(R.id.tv_name).text = carSeries.name
    }
}
