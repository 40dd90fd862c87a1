/*
 * Lists motorcycle search results in SearchResultMotoHolder rows and passes each holder the
 * listener given at construction. setData replaces the list from a response, addMore appends to
 * it, and attached rows are reported to ExposureTools.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.pub.holder.SearchResultMotoHolder
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.SearchMotoCarListResp
import com.dorrorel.data.entity.SearchMotoResultResp
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class SearchMotoResultAdapter(data: (MutableList<SearchMotoCarListResp>)?,val listener: OnMotoClickListener) : LoadMoreAdapter<SearchMotoCarListResp, BaseViewHolder>(data) {

    /**
     * Skips adapterPosition values outside the range from 0 up to mData.size, such as -1 for a row
     * not yet placed.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.adapterPosition >= 0 && holder.adapterPosition < mData.size){
            ExposureTools.getInstance().onAttachWindow(holder,getItem(holder.adapterPosition),holder.adapterPosition)
        }

    }

    /**
     * A response with a null carList leaves the current rows untouched rather than clearing them.
     * An empty carList does clear them.
     */
    fun setData(data: SearchMotoResultResp){
        val carList = data.carList
        if (carList!=null){
            mData.clear()
            mData.addAll(carList)
            notifyDataSetChanged()
        }
    }

    fun addMore(data: SearchMotoResultResp){
        val carList = data.carList
        carList?.let{
            mData.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return SearchResultMotoHolder(parent)
    }

    override fun convert(helper: BaseViewHolder?, item: SearchMotoCarListResp?) {
        (helper as? SearchResultMotoHolder)?.onBindView(item,listener)
    }

    /**
     * Declared as a fun interface, so a lambda can be passed as the constructor's listener.
     */
    fun interface OnMotoClickListener{
        fun onItemClick(data: SearchMotoCarListResp)
    }
}
