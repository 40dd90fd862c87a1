/*
 * Caches the views of one child row of CarBrandsInfoSeriesAdapter. It is stored on the row's tag
 * so that recycled rows skip findViewById. The fields stay null until that adapter fills them.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView

class ChildViewHolder {

    var ivImg: SimpleDraweeView? = null
    var tvName: TextView? = null
    var tvLevel: TextView? = null
    var tvPrice: TextView? = null

    /**
     * Collapsed-row container, shown when the series is not expanded.
     */
    var llSeriesSingle: RelativeLayout? = null

    /**
     * Expanded-row container holding the title and the nested list.
     */
    var llSeriesList: LinearLayout? = null
    var tvTitle: TextView? = null
    var llvSeries: LimitedListView? = null

    var llExpand: LinearLayout? = null
    var tvExpand: TextView? = null
    var ivExpand: ImageView? = null


    /**
     * Receives the sub-series id and name when a nested row is tapped.
     */
    interface CarBrandsClickListener {
        fun toCarSeriesInfo(pserid: Long, psname: String)
    }
}
