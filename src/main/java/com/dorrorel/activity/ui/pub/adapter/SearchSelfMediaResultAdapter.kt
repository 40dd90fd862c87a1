/*
 * Lists self-media search results in one of three holders chosen by view type: a video feed
 * holder, a single-image article holder or a three-image article holder. Article rows forward taps
 * to the listener set by setCommonLister. Video rows receive that listener through their own
 * binding. Each attached row whose position is in range is reported to ExposureTools.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.pub.holder.SearchSelfMediaArticleSingleImageHolder
import com.dorrorel.activity.ui.pub.holder.SearchSelfMediaArticleThreeImagesHolder
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.SearchSelfMediaEntity
import com.dorrorel.holder.FeedVideoHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class SearchSelfMediaResultAdapter(data: (MutableList<SearchSelfMediaEntity>)? = null) : LoadMoreAdapter<SearchSelfMediaEntity, BaseViewHolder>(data) {
    private var listener: BaseFeedListener<BaseFeedEntity>? = null

    /**
     * The video holder receives this adapter and the listener directly. Article holders get a
     * click handler here that reads listener and adapterPosition when tapped, so a row that moved
     * after binding reports its current index.
     */
    override fun convert(helper: BaseViewHolder?, item: SearchSelfMediaEntity) {
        if (helper is FeedVideoHolder) {
            helper.onBindView(this, item, listener, true)
        } else if (helper is SearchSelfMediaArticleSingleImageHolder) {
            helper.onBindView(helper.itemView.context, item)
            helper.itemView.setOnClickListener {
                listener?.onItemClick(this, it, helper.adapterPosition, item)
            }
        } else if (helper is SearchSelfMediaArticleThreeImagesHolder) {
            helper.onBindView(helper.itemView.context, item)
            helper.itemView.setOnClickListener {
                listener?.onItemClick(this, it, helper.adapterPosition, item)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.adapterPosition >= 0 && holder.adapterPosition < mData.size) {
            ExposureTools.getInstance().onAttachWindow(holder, mData[holder.adapterPosition], holder.adapterPosition)
        }
    }

    fun setCommonLister(listener: BaseFeedListener<BaseFeedEntity>) {
        this.listener = listener
    }

    /**
     * View types 1, 2 and 3 map to the video, single-image and three-image holders. Any other type
     * falls back to the base holder, which convert does not bind.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
       return  when (viewType) {
            1 -> {
                FeedVideoHolder(parent.context, parent)
            }
            2 -> {
                SearchSelfMediaArticleSingleImageHolder(parent.context, parent)
            }
            3 -> {
                SearchSelfMediaArticleThreeImagesHolder(parent.context, parent)
            }
            else -> {
                super.onCreateDefViewHolder(parent, viewType)
            }
        }
    }
}
