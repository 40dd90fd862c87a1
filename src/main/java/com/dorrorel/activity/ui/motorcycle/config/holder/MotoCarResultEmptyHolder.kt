/*
 * Renders the placeholder column of the motorcycle result list, sized to the column width the
 * adapter passes in. In portrait it shows the add prompt and forwards taps to the listener's
 * onAddClicked. In landscape it shows only the empty text and makes the item unclickable.
 */
package com.dorrorel.activity.ui.motorcycle.config.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.config.MotoCarsResultAdapter
import com.dorrorel.basic.ext.isPortrait
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder

class MotoCarResultEmptyHolder(adapter: MotoCarsResultAdapter, itemView: View) : BaseHolder(adapter, itemView) {
    var mListener: MotoCarsResultAdapter.MotoCarsResultListener? = null

    fun setListener(listener: MotoCarsResultAdapter.MotoCarsResultListener?) {
        mListener = listener
    }

    /**
     * Runs on each bind, so visibility, clickability and width are reset every time a recycled
     * view is reused.
     */
    fun onBindView(columnWidth: Int, forbidClick: Boolean) {
        if (isPortrait()) {
            itemView.findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_empty).visibility = View.INVISIBLE
            itemView.isClickable = true
            itemView.setOnClickListener { if (mListener != null) mListener!!.onAddClicked() }
            // This must come after setOnClickListener, which turns clickability back on; placing
            // it here lets forbidClick disable taps.
            itemView.isClickable = !forbidClick
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_add).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            itemView.isClickable = false
        }
        var params = itemView.layoutParams
        if (params == null) params = RecyclerView.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        params.width = columnWidth
        itemView.layoutParams = params
    }

}
