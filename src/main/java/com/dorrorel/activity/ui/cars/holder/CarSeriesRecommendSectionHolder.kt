/*
 * Shows a titled grid section of recommendations inside a larger list, hosting its own inner
 * RecyclerView. Listeners are stored first through the setters. Then onBindView picks the title,
 * creates the three-column grid adapter on first use, and hands it the list and both listeners.
 */
package com.dorrorel.activity.ui.cars.holder

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.adapter.CarInfoDealerAdapter
import com.dorrorel.activity.ui.cars.fragment.CarSeriesCarsFragment
import com.dorrorel.data.entity.CarSeries

class CarSeriesRecommendSectionHolder(mContext: Context, parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(
        R.layout.item_car_series_recommend_section, parent, false)) {

    private var context: Context = mContext
    /**
     * Created lazily on the first non-empty bind and reused afterwards, so the layout manager and
     * adapter are attached only once per holder.
     */
    private var adapter: RecommendAdapter? = null
    private var carListListener: CarSeriesCarsFragment.CarListListener? = null
    private var dealerListener: CarInfoDealerAdapter.DealerCarListListener? = null

    /**
     * Takes effect only at the next onBindView, which is where the listener is passed to the inner
     * adapter.
     */
    fun setCarListListener(l: CarSeriesCarsFragment.CarListListener?) {
        this.carListListener = l
    }

    fun setDealerListener(l: CarInfoDealerAdapter.DealerCarListListener?) {
        this.dealerListener = l
    }

    fun onBindView(list: List<Any>?) {
        // A null or empty list returns early, leaving the title and grid from any earlier bind in
        // place.
        if (list.isNullOrEmpty()) return
        // Only the first element's type chooses the title: a CarSeries gives the series heading,
        // and anything else gives the second-hand heading.
        if (list[0] is CarSeries) itemView.findViewById<TextView>(R.id.tv_tittle)
                .setText(R.string.text_recommend_car_series) else itemView.findViewById<TextView>(R.id.tv_tittle)
                .setText(R.string.text_recommend_secondhand_car)
        if (adapter == null) {
            adapter = RecommendAdapter()
            val manager = GridLayoutManager(context, 3)
            manager.orientation = OrientationHelper.VERTICAL
            itemView.findViewById<RecyclerView>(R.id.rv_recommend).layoutManager = manager
            itemView.findViewById<RecyclerView>(R.id.rv_recommend).adapter = adapter

        }
        // Data and listeners are sent again on every bind, so a reused holder picks up the new
        // list and the current listeners.
        adapter?.setData(list)
        adapter?.setCarListListener(carListListener)
        adapter?.setDealerListener(dealerListener)
    }

}
