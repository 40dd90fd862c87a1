/*
 * Binds one car series into the header recommend row, showing its image, name and price with a
 * sale-type color, and forwards a tap on the whole row to the header recommend listener.
 */
package com.dorrorel.activity.ui.cars.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.adapter.CarSeriesRecommendSeriesAdapter
import com.dorrorel.core.utils.SaleTypeUtil
import com.dorrorel.data.entity.CarSeries

class CarSeriesHeaderRecommendHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    fun bindViewData(data: CarSeries?, listener: CarSeriesRecommendSeriesAdapter.OnHeaderRecommendListener?) {
        // A null series still overwrites each view, since every field falls back to an empty
        // string instead of keeping the previous row's content.
        itemView.findViewById<SimpleDraweeView>(R.id.series_sdv).setImageURI(data?.imageUrl ?: "")
        itemView.findViewById<TextView>(R.id.tv_series_name).text = data?.name ?: ""
        itemView.findViewById<TextView>(R.id.tv_series_price).text = data?.price ?: ""
        // With no series, sale type 1 is passed, so the price color is reset on every bind.
        itemView.findViewById<TextView>(R.id.tv_series_price).setTextColor(
                SaleTypeUtil.getColor(itemView.context, data?.saleType ?: 1))
        // A new click listener captures this bind's data, so a recycled row reports the series it
        // now shows.
        itemView.setOnClickListener(HeaderSeriesClickListener(listener, data))
    }

    private class HeaderSeriesClickListener(private val listener: CarSeriesRecommendSeriesAdapter.OnHeaderRecommendListener?,
                                            private val series: CarSeries?) : View.OnClickListener {
        override fun onClick(v: View) {
            // A null listener makes the tap do nothing.
            listener?.onHeaderSeriesClick(series)
        }
    }
}
