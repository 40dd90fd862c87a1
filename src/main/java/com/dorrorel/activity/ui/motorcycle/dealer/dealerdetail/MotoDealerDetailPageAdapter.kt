/*
 * List adapter for one brand page of a dealer. It creates DetailPageHolder rows, binds each car to
 * one, and hands the page's click listener to every row.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity.MotoDealerCarsResp
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity.MotoDealerInfoResp
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class MotoDealerDetailPageAdapter(data: MutableList<MotoDealerCarsResp>?, listener: OnDealerDetailPageItemClickListener) : LoadMoreAdapter<MotoDealerCarsResp, BaseViewHolder>(data) {
    val listener: OnDealerDetailPageItemClickListener

    /**
     * A response with a null car list leaves the current rows untouched. Otherwise the list is
     * replaced wholesale and the whole view is redrawn.
     */
    fun setData(data: MotoDealerInfoResp) {
        val carList = data.getCarList()
        if (carList != null) {
            mData.clear()
            mData.addAll(carList)
            notifyDataSetChanged()
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return DetailPageHolder(parent)
    }

    /**
     * The cast requires that onCreateDefViewHolder produced a DetailPageHolder for this row.
     */
    protected override fun convert(helper: BaseViewHolder?, item: MotoDealerCarsResp?) {
        (helper as DetailPageHolder).onBindView(item, listener)
    }

    init {
        this.listener = listener
    }

    interface OnDealerDetailPageItemClickListener {
        fun onItemClick(data: MotoDealerCarsResp)
    }
}
