/*
 * Binds one car-series search result into a BaseHolder row and implements RecyclerHolderBinder for
 * SearchSeriesEntity. onBindView toggles the VR and interpretation tags from two flags and uses
 * vstatus to choose between showing the local price and a status label. It then fills the image,
 * series name and level. The init block registers four child view ids with addOnClickListener, so
 * taps on them go through BaseHolder's click handling rather than through listeners set here.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.adapter.SearchSeriesAdapter
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.SearchSeriesEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder

class SearchSeriesHolder(adapter: SearchSeriesAdapter, parent: ViewGroup?)
    : BaseHolder(adapter, LayoutInflater.from(parent?.context).inflate(R.layout.item_search_series, parent, false))
        , RecyclerHolderBinder<SearchSeriesEntity> {

    override fun onBindView(context: Context?, data: SearchSeriesEntity?) {
        // A null entity binds nothing and leaves the row as it was. A null context makes the
        // status label text null.
        data?.let {
            itemView.findViewById<TextView>(R.id.tv_vr).visibility = if (data.isSeriesVR) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.tv_series_whole).visibility = if (data.isSeriesInterpret) View.VISIBLE else View.GONE
            when (data.vstatus) {
                // A vstatus of 1 or 2 shows the localPrice text and hides the status label. All
                // other values fall through to the status label.
                2, 1 -> {
                    itemView.findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_vstatus).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_price).text = data.localPrice
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tv_price).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_vstatus).visibility = View.VISIBLE
                    // Only values other than 1 and 2 reach this branch. vstatus 3 gives
                    // text_search_not_sale, while 0 and any unknown value give
                    // text_search_not_in_list.
                    itemView.findViewById<TextView>(R.id.tv_vstatus).text = when (data.vstatus) {
                        0 -> context?.getString(R.string.text_search_not_in_list)
                        1 -> context?.getString(R.string.text_search_pre_sale)
                        3 -> context?.getString(R.string.text_search_not_sale)
                        else -> context?.getString(R.string.text_search_not_in_list)
                    }
                }
            }

            itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(data.seriesImage)
            itemView.findViewById<TextView>(R.id.tv_series_name).text = data.seriesName
            itemView.findViewById<TextView>(R.id.tv_type).text = data.level
        }
    }

    init {
        // These ids come from the bbs module's R class rather than this module's R.
        addOnClickListener(com.dorrorel.bbs.R.id.rl_content)
        addOnClickListener(com.dorrorel.bbs.R.id.tv_vr)
        addOnClickListener(com.dorrorel.bbs.R.id.tv_series_whole)
        addOnClickListener(com.dorrorel.bbs.R.id.rl_sdv)
    }
}
