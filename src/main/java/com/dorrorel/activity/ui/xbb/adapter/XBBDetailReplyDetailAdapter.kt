/*
 * Shows a reply thread using two item types: 1 for the parent reply and 2 for child replies.
 * Binding is delegated to holders that implement RecyclerHolderBinder. onPraise refreshes only the
 * visible row's action state. onReply inserts a new reply directly after the first item.
 */
package com.dorrorel.activity.ui.xbb.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.xbb.data.XBBReplyDetailItem
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailReplyDetailChildHolder
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailReplyDetailParentHolder
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class XBBDetailReplyDetailAdapter(data: List<XBBReplyDetailItem> ? = null) : LoadMoreAdapter<XBBReplyDetailItem, BaseViewHolder>(data) {
    init {
        // 1: parent reply, 2: child reply
        addItemType(1, R.layout.xbb_fragment_xbbdetail_reply_detail_parent)
        addItemType(2, R.layout.xbb_fragment_xbb_reply_detail_child)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when(viewType) {
            1 -> XBBDetailReplyDetailParentHolder(this, parent)
            2 -> XBBDetailReplyDetailChildHolder(this, parent)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: XBBReplyDetailItem?) {
        if (item == null) {
            return
        }

        // Holders that do not implement RecyclerHolderBinder are left unbound.
        if (helper is RecyclerHolderBinder<*>) {
            (helper as RecyclerHolderBinder<XBBReplyDetailItem>).onBindView(helper.itemView.context, item)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is XBBDetailReplyDetailChildHolder) {
            // Clears the highlight when a child row scrolls off, so a recycled holder does not
            // carry it to another reply.
            holder.removeHighlight()
        }
    }

    fun onPraise(data: XBBReplyDetailItem) {
        // indexOf compares with equals and returns -1 when the item is not in the list.
        val position = getData().indexOf(data)

        if (position != -1) {
            // Returns null for rows that are not laid out; nothing is updated then, and the row is
            // bound normally when it reappears.
            when (val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)) {
                is XBBDetailReplyDetailParentHolder -> {
                    viewHolder.onBindAction(data)

                }
                is XBBDetailReplyDetailChildHolder -> {
                    viewHolder.onBindAction(data)
                }
            }
        }
    }

    fun onReply(data: XBBReplyDetailItem) {
        // Index 1 places the new reply right after the first item rather than at the end.
        addData(1, data)
    }
}
