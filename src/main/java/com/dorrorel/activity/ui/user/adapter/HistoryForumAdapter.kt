/*
 * Lists visited forums with one view type, 1, built from the forum row layout and bound by
 * HistoryForumHolder. Here the listener is passed on every bind rather than when the holder is
 * created, so replacing it takes effect on the next rebind.
 */
package com.dorrorel.activity.ui.user.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class HistoryForumAdapter @JvmOverloads constructor(data: List<HistoryEntity>? = null) : LoadMoreAdapter<HistoryEntity, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_history_forums)
    }

    override fun convert(helper: BaseViewHolder?, item: HistoryEntity?) {
        (helper as? HistoryForumHolder)?.isEdit = editStatus
        (helper as? HistoryForumHolder)?.onBindView(helper.itemView.context, item, onHistoryContentListener)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> HistoryForumHolder(this, parent)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    /**
     * This is copied into each holder in convert, before binding, so toggling it needs a rebind to
     * show.
     */
    var editStatus: Boolean = false
    var onHistoryContentListener: HistoryContentListener? = null
}
