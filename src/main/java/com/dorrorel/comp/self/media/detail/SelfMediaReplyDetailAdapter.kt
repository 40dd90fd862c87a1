/*
 * Shows a reply thread as a list with two row kinds: a parent row and child rows. Each kind has
 * its own layout and holder class. Both holders implement RecyclerHolderBinder, so binding here
 * only hands the item to the holder. onPraise refreshes just the like and action views of a row
 * that is on screen. onReply inserts a new reply at index 1. Detaching a child row clears any
 * highlight still pending on it.
 */
package com.dorrorel.comp.self.media.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyDetailItem
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class SelfMediaReplyDetailAdapter(data: MutableList<SelfMediaReplyDetailItem>? = null) :
    LoadMoreAdapter<SelfMediaReplyDetailItem, BaseViewHolder>(data) {

    init {
        addItemType(PARENT, R.layout.self_media_fragment_reply_detail_parent)
        addItemType(CHILD, R.layout.self_media_fragment_reply_detail_child)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Both known view types get their own holder, and each holder is given this adapter.
            // Any other view type falls back to the base adapter's default holder.
            PARENT -> SelfMediaReplyDetailParentHolder(this, inflater.inflate(R.layout.self_media_fragment_reply_detail_parent, parent, false))
            CHILD -> SelfMediaReplyDetailChildHolder(this, inflater.inflate(R.layout.self_media_fragment_reply_detail_child, parent, false))
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: SelfMediaReplyDetailItem?) {
        if (item == null) return

        // The safe cast is null for holders that are not binders, so such rows are skipped. It is
        // also null when helper is null, which means the !! on the next line is only reached with
        // a non-null helper.
        val convert: RecyclerHolderBinder<SelfMediaReplyDetailItem>? = helper as? RecyclerHolderBinder<SelfMediaReplyDetailItem>
        convert?.onBindView(helper!!.itemView.context, item)
    }

    /**
     * Removing the pending highlight here resets the background before the holder is reused for
     * another item.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)

        (holder as? SelfMediaReplyDetailChildHolder)?.removeHighlight()
    }

    /**
     * The item is found by indexOf, which uses equals; an item not in the list is ignored. Only a
     * holder currently attached at that position is refreshed, and only through onBindAction, so
     * its content and highlight stay as they are. Rows off screen pick up the new state on their
     * next convert.
     */
    fun onPraise(data: SelfMediaReplyDetailItem) {
        val index = data.let { data ->
            getData()
                    .indexOf(data)
        }

        if (index == -1) return

        recyclerView.let { li ->
            li.findViewHolderForAdapterPosition(index)
                    ?.let { viewHolder ->
                        if (viewHolder is SelfMediaReplyDetailParentHolder)
                            viewHolder.onBindAction(data)
                        else if (viewHolder is SelfMediaReplyDetailChildHolder)
                            viewHolder.onBindAction(data)
                    }
        }
    }

    fun onReply(data: SelfMediaReplyDetailItem) {
        // The new reply goes in at index 1, directly after the first row, and the list is notified
        // through addData.
        addData(1, data)
    }

    companion object {
        private const val PARENT = 1
        private const val CHILD = 2
    }
}
