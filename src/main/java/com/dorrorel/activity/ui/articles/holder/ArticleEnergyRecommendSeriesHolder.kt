/*
 * A feed row that shows RecommendSeriesResponse items in a horizontal EndlessRecyclerView. The
 * first onBindView builds the layout manager and the EnergyRecommendSeriesAdapter and turns
 * load-more off. Each bind, including the first, then passes a new copy of the data and the
 * listener through update.
 */
package com.dorrorel.activity.ui.articles.holder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.adapter.EnergyRecommendSeriesAdapter
import com.dorrorel.activity.ui.articles.data.RecommendSeriesResponse
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView

/**
 *@name: ArticleEnergyRecommendSeriesHolder
 */
class ArticleEnergyRecommendSeriesHolder : BaseViewHolder {

    private var adapter: EnergyRecommendSeriesAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    constructor(context: Context, parent: ViewGroup) : super(LayoutInflater.from(context).inflate(R.layout.item_energy_recommend_series, parent, false))

    fun onBindView(context: Context?, data: List<RecommendSeriesResponse>?, onEnergyClickListener: BaseFeedListener<BaseFeedEntity>?) {
        // The adapter doubles as the setup flag, so a recycled holder keeps its layout manager and
        // adapter instead of creating new ones.
        if (null == adapter) {
            layoutManager = LinearLayoutManager(context)
            layoutManager?.orientation = LinearLayoutManager.HORIZONTAL
            itemView.findViewById<EndlessRecyclerView>(R.id.rv_recommend).setLoadMoreEnable(false)
            itemView.findViewById<EndlessRecyclerView>(R.id.rv_recommend).layoutManager = layoutManager
            adapter = EnergyRecommendSeriesAdapter(data?.toMutableList(), onEnergyClickListener)
            itemView.findViewById<EndlessRecyclerView>(R.id.rv_recommend).adapter = adapter
        }
        // This also runs on the first bind, so the adapter gets the data twice then; toMutableList
        // gives it a separate list, and null data stays null.
        adapter?.update(data?.toMutableList(), onEnergyClickListener)
    }
}
