/*
 * Binds search-result series entries into a load-more list, creating a SearchSeriesHolder for view
 * type 1 and passing each bound item to it. When a row's view attaches to the window, its item and
 * position are reported to ExposureTools, so attach events rather than binds drive exposure
 * reporting.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.holder.SearchSeriesHolder
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.SearchSeriesEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class SearchSeriesAdapter @JvmOverloads constructor(data: List<SearchSeriesEntity>? = null) :
    LoadMoreAdapter<SearchSeriesEntity, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.item_search_series)
    }


    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutPosition = holder.adapterPosition
        // adapterPosition is negative when the holder is not tied to a data position, so this
        // range check keeps getItem from being asked for an index outside mData.
        if (layoutPosition >= 0 && layoutPosition < mData.size) {
            ExposureTools.getInstance().onAttachWindow(holder, getItem(layoutPosition), layoutPosition)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when(viewType){
            1 -> {
                SearchSeriesHolder(this,parent)
            }
            else -> {
                super.onCreateDefViewHolder(parent, viewType)
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: SearchSeriesEntity?) {
        (helper as? SearchSeriesHolder?)?.onBindView(helper.itemView.context, item)
    }


}
