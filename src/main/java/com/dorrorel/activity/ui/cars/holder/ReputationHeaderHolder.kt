/*
 * Fills the header of a reputation detail entry: a first or appended title, the creation time, a
 * consumption or endurance line, mileage, and a divider shown only for appended entries.
 */
package com.dorrorel.activity.ui.cars.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.data.entity.ReputationItemDetail

class ReputationHeaderHolder(private val mContext: Context, parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reputation_detail_header, parent, false)) {

    fun onBindView(data: ReputationItemDetail.HeaderInfo) {
        itemView.findViewById<TextView>(R.id.tv_tittle)
                .setText(if (data.isFirstReputation)
                    R.string.text_first_reputation
                else
                    R.string.text_append_reputation)
        itemView.findViewById<TextView>(R.id.tv_time)
                .setText(data.createTime)
        // The same fuelConsumption value is formatted into the endurance string for electric cars
        // and into the consumption string otherwise.
        itemView.findViewById<TextView>(R.id.tv_gas)
                .setText(mContext.getString(if (data.isElectricCar)
                    R.string.text_reputation_endurance
                else
                    R.string.text_reputation_consumption, data.fuelConsumption))
        itemView.findViewById<TextView>(R.id.tv_length)
                .setText(mContext.getString(
                        R.string.text_reputation_mileage, data.milage.toString()))
        // Both branches set the divider's visibility, so a recycled header never keeps the
        // previous entry's state.
        if (data.isFirstReputation) itemView.findViewById<View>(R.id.divider).visibility = View.GONE
        else itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
    }
}
