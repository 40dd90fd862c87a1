/*
 * Shows recommended series as image-and-name rows whose taps go to a shared BaseFeedListener. The
 * adapter builds RecommendSeriesHolder regardless of viewType, and convert hands each item and the
 * current listener to that holder. Calling update swaps the list and the listener together and
 * then redraws every row.
 */
package com.dorrorel.activity.ui.articles.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.data.RecommendSeriesResponse
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class EnergyRecommendSeriesAdapter(data: MutableList<RecommendSeriesResponse>?,
                                   var listener: BaseFeedListener<BaseFeedEntity>?
) : LoadMoreAdapter<RecommendSeriesResponse, BaseViewHolder>(data) {


    override fun convert(helper: BaseViewHolder?, item: RecommendSeriesResponse?) {
        // Null items, and holders of any other type, are skipped without binding.
        if (helper is RecommendSeriesHolder && item != null) {
            helper.setData(item, listener)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return RecommendSeriesHolder(parent)
    }

    fun update(data: MutableList<RecommendSeriesResponse>?, onEnergyClickListener: BaseFeedListener<BaseFeedEntity>?) {
        // The caller's list reference is kept, not copied, so later edits to that list show up in
        // this adapter.
        mData = data
        this.listener = onEnergyClickListener
        notifyDataSetChanged()
    }

    /**
     * With a null parent the view is inflated from the application context, and it is never
     * attached to the parent here.
     */
    class RecommendSeriesHolder(parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(parent?.context ?: sGetApplicationContext())
            .inflate(R.layout.item_energy_recommend_series_detail, parent, false)) {

        fun setData(data: RecommendSeriesResponse, onEnergyClickListener: BaseFeedListener<BaseFeedEntity>?) {
            itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(data.image)
            itemView.findViewById<TextView>(R.id.content).apply {
                text = data.pname
            }
            // A new listener is built on each bind, so it carries this row's item and whatever
            // listener the adapter holds at that moment.
            itemView.findViewById<FrameLayout>(R.id.frame).setOnClickListener(RecommendSeriesClickListener(onEnergyClickListener, data))
        }
    }
}
