/*
 * Shows one car series name in a pager row and reports taps on the row to a CarSeriesPagerListener
 * with that SeriesInfo.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.adapter.CarSeriesPagerAdapter
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.SeriesInfo
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder

class CarSeriesPagerHolder(adapter: CarSeriesPagerAdapter, itemView: View)
    : BaseHolder(adapter, itemView), RecyclerHolderBinder<SeriesInfo?>{

    private var listener: CarSeriesPagerAdapter.CarSeriesPagerListener? = null

    fun setListenr(listener: CarSeriesPagerAdapter.CarSeriesPagerListener?) {
        this.listener = listener
    }

    /**
     * A null seriesInfo skips both the text and the click handler, so the row keeps whatever an
     * earlier bind set.
     */
    override fun onBindView(context: Context?, seriesInfo: SeriesInfo?) {
        if (null != seriesInfo){
            itemView.findViewById<TextView>(R.id.tv_name).text = seriesInfo.seriesName
            // The listener field is read when the row is tapped, not when it is bound.
            itemView.setOnClickListener {
                listener?.onItemClick(seriesInfo)
            }
        }
    }
}
