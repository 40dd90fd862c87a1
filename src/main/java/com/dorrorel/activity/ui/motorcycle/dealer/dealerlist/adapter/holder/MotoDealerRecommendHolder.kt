/*
 * Inflates the recommendation header row and fills its title from a formatted string resource with
 * the city name inserted.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.basic.utils.bindView

class MotoDealerRecommendHolder(parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_moto_dealer_recommend, parent, false)) {
    private val mTvCityTitle: TextView by bindView(R.id.tv_city_title)

    fun onBindView(cityName: String?) {
        // A null cityName becomes an empty string, so the formatted title never shows the text
        // null.
        mTvCityTitle.text = itemView.context.getString(R.string.text_moto_dealer_recommend, cityName ?: "")
    }
}
