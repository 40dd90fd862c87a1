/*
 * Lists community search posts in SearchCommunityContentHolder rows under a single view type, and
 * reports each row to ExposureTools as it is attached to the window.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.holder.SearchCommunityContentHolder
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.SearchCommunityPostListEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class SearchCommunityContentAdapter constructor(data: List<SearchCommunityPostListEntity>?)
    : LoadMoreAdapter<SearchCommunityPostListEntity, BaseViewHolder>(data) {
    companion object {
        private const val ITEM_TYPE = 1
    }

    init {
        addItemType(ITEM_TYPE, R.layout.item_search_community_content)
    }

    /**
     * adapterPosition can be -1 or past the end of the list while the data is changing, so only
     * positions from 0 up to mData.size are reported.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.adapterPosition >= 0 && holder.adapterPosition<mData.size)
            ExposureTools.getInstance().onAttachWindowTrack(holder, mData[holder.adapterPosition], holder.adapterPosition)
    }

    /**
     * ITEM_TYPE rows get the search holder. Other types fall back to the base adapter's holder,
     * which convert leaves unbound.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        (if (viewType==ITEM_TYPE) {
            SearchCommunityContentHolder(parent)
        } else {
            super.onCreateDefViewHolder(parent, viewType)
        }).let { return it }
    }

    override fun convert(helper: BaseViewHolder?, item: SearchCommunityPostListEntity?) {
        if (helper is SearchCommunityContentHolder){
            helper.onBindView(helper.itemView.context,item)
        }
    }
}
