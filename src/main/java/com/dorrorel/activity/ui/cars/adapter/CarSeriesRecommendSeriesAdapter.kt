/*
 * Shows recommended car series as a list of header rows. Each row is bound by
 * CarSeriesHeaderRecommendHolder, and a tap on a row reports its series to the listener, if one is
 * set.
 */
package com.dorrorel.activity.ui.cars.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.holder.CarSeriesHeaderRecommendHolder
import com.dorrorel.data.entity.CarSeries

class CarSeriesRecommendSeriesAdapter(series: ArrayList<CarSeries>?) : RecyclerView.Adapter<CarSeriesHeaderRecommendHolder>() {
    /**
     * A copy of its own, so later changes to the caller's list do not show until update is called.
     */
    private var mData: ArrayList<CarSeries> = ArrayList()
    private var listener: OnHeaderRecommendListener? = null

    init {
        if (series != null) {
            this.mData.addAll(series)
        }
    }

    fun setListener(listener: OnHeaderRecommendListener) {
        this.listener = listener
    }

    /**
     * Null or empty input leaves the list empty; the full refresh then redraws every row.
     */
    fun update(series: ArrayList<CarSeries>?) {
        this.mData.clear()
        if (series != null) {
            if (!series.isEmpty()) {
                this.mData.addAll(series)
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CarSeriesHeaderRecommendHolder, position: Int) {
        holder.bindViewData(mData[position], listener)
        // Looks up the item at the bound position when tapped, and does nothing while no listener
        // is set.
        holder.itemView.setOnClickListener {
            listener?.onHeaderSeriesClick(mData[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarSeriesHeaderRecommendHolder =
            CarSeriesHeaderRecommendHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_car_series_recommend_header_series, parent, false))

    override fun getItemCount(): Int = mData.size

    interface OnHeaderRecommendListener {
        fun onHeaderSeriesClick(data: CarSeries?)
    }
}
