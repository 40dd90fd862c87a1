/*
 * Inflates the add row shown in the compare list; a tap anywhere on it calls the listener's
 * addContrast.
 */
package com.dorrorel.activity.ui.motorcycle.config.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareAdapter

class MotoCompareItemAddHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_moto_compare_item_add, parent, false)) {

    private var mListener: MotoCompareAdapter.MotoCompareListener? = null

    fun setListener(listener: MotoCompareAdapter.MotoCompareListener?) {
        mListener = listener
    }

    /**
     * The listener is looked up at tap time, so a tap before setListener is ignored rather than
     * failing.
     */
    fun bindView() {
        itemView.setOnClickListener { if (mListener != null) mListener!!.addContrast() }
    }

}
