/*
 * Binds one motorcycle column in the result list: year and brand on one line, the name below, and
 * the width set to the adapter's column width. The delete area reports taps to the listener. As a
 * ViewHolderStatusListener, the holder animates its header when it is selected or released.
 */
package com.dorrorel.activity.ui.motorcycle.config.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragAnimationUtils
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.ViewHolderStatusListener
import com.dorrorel.activity.ui.motorcycle.config.MotoCarsResultAdapter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.data.entity.MotoCar
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder

class MotoCarResultHolder(adapter: MotoCarsResultAdapter, itemView: View) : BaseHolder(adapter, itemView), ViewHolderStatusListener {
    private val mRlHeader by bindView<RelativeLayout>(R.id.rl_head)

    var mListener: MotoCarsResultAdapter.MotoCarsResultListener? = null

    fun setListener(listener: MotoCarsResultAdapter.MotoCarsResultListener?) {
        mListener = listener
    }

    /**
     * A null car leaves the recycled view as it was; only a non-null car is bound.
     */
    fun onBindData(adapter: MotoCarsResultAdapter, car: MotoCar?, forbidClick: Boolean, columnWidth: Int) {
        if (car != null) {
            itemView.findViewById<TextView>(com.dorrorel.activity.R.id.tv_brand_name).text = car.carYear.toString() + " " + car.brandName
            itemView.findViewById<TextView>(com.dorrorel.activity.R.id.tv_name).text = car.carName
            itemView.findViewById<LinearLayout>(com.dorrorel.activity.R.id.ll_delete).isClickable = !forbidClick
            itemView.isClickable = false
            val params = itemView.layoutParams
            params.width = columnWidth
            itemView.layoutParams = params
            // adapterPosition is read when the tap happens, not at bind time, so it stays correct
            // after items are moved or removed.
            itemView.findViewById<LinearLayout>(com.dorrorel.activity.R.id.ll_delete).setOnClickListener { if (mListener != null) mListener!!.onDeleteClicked(adapter, adapterPosition) }
        }
    }
    /**
     * Both status callbacks animate only the rl_head header, not the whole item.
     */
    override fun onItemSelected() {
        DragAnimationUtils.itemSelected(mRlHeader)
    }

    override fun onItemUnSelected() {
        DragAnimationUtils.itemUnSelected(mRlHeader)
    }

}
