/*
 * Shows a load-more list of SeriesInfo rows, each inflated from item_post_selector_layout and
 * wrapped in a CarSeriesPagerHolder. On each bind, convert hands the current listener to the
 * holder and lets the holder fill its views through the RecyclerHolderBinder interface. update
 * replaces the adapter's data and redraws the list.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.holder.CarSeriesPagerHolder
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.SeriesInfo
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class CarSeriesPagerAdapter(data: List<SeriesInfo>) : LoadMoreAdapter<SeriesInfo, BaseViewHolder>(data) {

    /**
     * Passed to each holder on bind, so a listener set later reaches a row only when that row is
     * bound again.
     */
    private var listener: CarSeriesPagerListener? = null
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post_selector_layout, parent, false)
        return CarSeriesPagerHolder(this, view)
    }

    override fun convert(helper: BaseViewHolder?, item: SeriesInfo?) {
        item?.let {
            // With as? casts, a holder of another type skips that step instead of throwing.
            val carSeriesPagerHolder = helper as? CarSeriesPagerHolder
            carSeriesPagerHolder?.setListenr(listener)
            val holder = helper as? RecyclerHolderBinder<SeriesInfo>
            holder?.onBindView(helper!!.itemView.context, item)
        }
    }

    fun setListener(listener: CarSeriesPagerListener?) {
        this.listener = listener
    }

    interface CarSeriesPagerListener {
        fun onItemClick(data: SeriesInfo?)
    }

    fun update(list: List<SeriesInfo>?) {
        // A null list leaves the adapter empty.
        data.clear()
        if (null != list) {
            data.addAll(list)
        }
        notifyDataSetChanged()
    }
}
