/*
 * Binds a feed list to one of three holder types chosen by view type and passes each item and the
 * shared listener to that holder's onBindView. It reports items to ExposureTools as their views
 * attach to the window. New pages are appended in place through addMore.
 */
package com.dorrorel.activity.ui.usecar.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.FeedVideoHolder
import com.dorrorel.holder.SingleImageHolder
import com.dorrorel.holder.ThreeImageHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class UseCarPageListAdapter(data: List<BaseFeedEntity>?, val listener: BaseFeedListener<BaseFeedEntity>?) : LoadMoreAdapter<BaseFeedEntity, BaseViewHolder>(data) {
    override fun convert(helper: BaseViewHolder?, item: BaseFeedEntity?) {
        // The holder's runtime class was fixed in onCreateDefViewHolder, so the type checks route
        // each item to the matching binder; a holder of any other type is not bound here.
        if (helper is FeedVideoHolder) {
            helper.onBindView(this, item, listener)
        } else if (helper is SingleImageHolder) {
            helper.onBindView(this, item, listener)
        } else if (helper is ThreeImageHolder) {
            helper.onBindView(this, item, listener)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // Any view type other than these three falls through to the base adapter's default
            // holder.
            60 -> FeedVideoHolder(parent.context, parent)
            61 -> SingleImageHolder(parent.context, parent)
            62 -> ThreeImageHolder(parent.context, parent)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Positions at or beyond itemCount are skipped, so getItem is only asked for an index
        // below the count.
        if (holder.adapterPosition < itemCount)
            ExposureTools.getInstance().onAttachWindow(holder as RecyclerView.ViewHolder, getItem(holder.adapterPosition))
    }

    fun addMore(list: List<BaseFeedEntity>?) {
        list?.let {
            // Pages are appended to the existing data rather than replacing it, and a null list
            // changes nothing; notifyDataSetChanged redraws the whole list.
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }
}
