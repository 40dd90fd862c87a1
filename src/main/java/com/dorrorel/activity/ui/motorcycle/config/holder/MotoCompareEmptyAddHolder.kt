/*
 * Inflates the compare screen's empty-state layout and wires its add-contrast button to the
 * listener's addContrast.
 */
package com.dorrorel.activity.ui.motorcycle.config.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareAdapter

class MotoCompareEmptyAddHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_moto_compare_empty_add, parent, false)) {
    private var mListener: MotoCompareAdapter.MotoCompareListener? = null

    fun setListener(listener: MotoCompareAdapter.MotoCompareListener?) {
        mListener = listener
    }

    /**
     * The click lambda reads mListener when it fires, so setListener may come after bindView, and
     * a tap with no listener is simply dropped.
     */
    fun bindView() {
        val addContrastBtn = itemView.findViewById<Button>(R.id.moto_btn_add_contrast)
        addContrastBtn.setOnClickListener { if (mListener != null) mListener!!.addContrast() }
    }

}
