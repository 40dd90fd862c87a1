/*
 * Renders the dealer list built by the presenter, with item type 1 as a dealer row and item type 2
 * as a recommendation header showing the city name. setData replaces the items and stores the city
 * name, and addMore appends the next page. Both leave the list unchanged when the response has no
 * dealer list.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.holder.MotoDealerListHolder
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.holder.MotoDealerRecommendHolder
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerResp
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealersResp
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class MotoDealerListAdapter(data: List<MotoDealerResp>?, listener: OnDealerListClickListener) : LoadMoreAdapter<MotoDealerResp, BaseViewHolder>(data) {

    private var cityName: String? = null
    val listener: OnDealerListClickListener = listener

    fun setData(data: MotoDealersResp) {
        val list = data.dealerList
        if (list != null) {
            mData.clear()
            mData.addAll(list)
            notifyDataSetChanged()
            // cityName changes only here; addMore keeps the name from the last setData.
            cityName = data.cityName
        }
    }

    fun addMore(data: MotoDealersResp) {
        val list = data.dealerList
        if (list != null) {
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {

        // View types match the itemType values set by the presenter; any other type falls back to
        // the base adapter.
        return when (viewType) {
            1 -> MotoDealerListHolder(parent)
            2 -> MotoDealerRecommendHolder(parent)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: MotoDealerResp?) {
        when (item?.itemType) {

            // Each cast relies on onCreateDefViewHolder having built the matching holder for that
            // item type.
            1 -> (helper as MotoDealerListHolder).onBindView(item, listener)
            2 -> (helper as MotoDealerRecommendHolder).onBindView(cityName)
        }
    }

    interface OnDealerListClickListener {
        fun onItemClick(view: View, data: MotoDealerResp)
        fun onPhoneClick(view: View, data: MotoDealerResp)
    }
}
