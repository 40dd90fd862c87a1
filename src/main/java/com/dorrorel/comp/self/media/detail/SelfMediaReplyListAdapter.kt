/*
 * Shows article comments in a load-more list where each comment uses view type 1, whose holder is
 * a SelfMediaReplyListItemHolder built here and bound through its own onBindView with the row's
 * context. The child-reply listener stored on the adapter is handed to each holder as it is made.
 */
package com.dorrorel.comp.self.media.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

/**
 * 自媒体文章评论列表适配器。
 */
class SelfMediaReplyListAdapter(data: MutableList<SelfMediaReplyItem>?) : LoadMoreAdapter<SelfMediaReplyItem, BaseViewHolder>(data) {

    init {
        // Type 1 is the only type registered, with the same layout that onCreateDefViewHolder
        // inflates for it.
        addItemType(1, R.layout.self_media_fragment_reply_list_item)
    }

    var mListener: ISelfMediaChildReplyListListener? = null
    fun setChildListener(listener: ISelfMediaChildReplyListListener) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: SelfMediaReplyItem?) {
        // Holders of other types, and null items, are left unbound.
        if (helper is SelfMediaReplyListItemHolder && item != null) {
            helper.onBindView(helper.itemView.context, item)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 1) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.self_media_fragment_reply_list_item, parent, false)
            // The listener is copied into each holder when it is created, so setChildListener
            // must run before holders exist.
            SelfMediaReplyListItemHolder(this, view).apply { mListener = this@SelfMediaReplyListAdapter.mListener }
        } else {
            super.onCreateDefViewHolder(parent, viewType)
        }
    }
}
