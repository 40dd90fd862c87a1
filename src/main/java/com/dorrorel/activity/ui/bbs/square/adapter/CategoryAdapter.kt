/*
 * Shows CategoryResp labels as tappable text items and reports taps to a LabelClickListener. Item
 * type 1111 is the value CategoryResp returns as its item type, and it is built as a LabelHolder.
 * Each holder binds one category's name and selection state.
 */
package com.dorrorel.activity.ui.bbs.square.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.bbs.square.entity.CategoryResp
import com.dorrorel.activity.ui.bbs.square.listener.LabelClickListener
import com.dorrorel.basic.utils.bindView
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class CategoryAdapter : LoadMoreAdapter<CategoryResp, CategoryAdapter.LabelHolder> {

    private var mListener: LabelClickListener<CategoryResp>? = null

    constructor(data: List<CategoryResp>?) : super(data) {
        addItemType(1111, R.layout.item_bbs_label)
    }

    fun setOnLabelClickListener(listener: LabelClickListener<CategoryResp>) {
        this.mListener = listener
    }

    /**
     * Replaces the whole list in place and redraws every row, so passing an empty list clears the
     * adapter.
     */
    fun refreshData(data: List<CategoryResp>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): LabelHolder {
        return if (1111 == viewType) {
            LabelHolder(parent)
        } else {
            super.onCreateDefViewHolder(parent, viewType) as LabelHolder
        }
    }

    override fun convert(helper: LabelHolder?, item: CategoryResp?) {
        helper?.onBindView(item)
    }

    inner class LabelHolder(parent: ViewGroup?) : BaseViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.item_bbs_category, parent, false)) {

        private val mTvCategory: TextView by bindView(com.dorrorel.bbs.R.id.tv_category)

        fun onBindView(data: CategoryResp?) {
            data ?: return
            mTvCategory.text = data.categoryName
            // The pressed state shows selection, so a row whose isSelect is true stays drawn as
            // pressed.
            mTvCategory.isPressed = data.isSelect

            // adapterPosition is read when the tap happens, so the listener gets the row's current
            // position even after items shift.
            mTvCategory.setOnClickListener {
                mListener?.onLabelClick(this@CategoryAdapter, data, adapterPosition)
            }
        }
    }
}
