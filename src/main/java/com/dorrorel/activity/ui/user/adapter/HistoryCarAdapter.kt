/*
 * Lists history records with one view type, 1, backed by the car row layout, and gives each row a
 * HistoryCarHolder that carries the listener. On every bind, the current edit flag is pushed into
 * the holder before the holder fills its views.
 */
package com.dorrorel.activity.ui.user.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.activity.ui.user.viewholder.HistoryCarHolder
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class HistoryCarAdapter @JvmOverloads constructor(data: List<HistoryEntity>? = null) : LoadMoreAdapter<HistoryEntity, BaseViewHolder>(data) {
    /**
     * This is only read in convert, so a change shows once the rows are rebound.
     */
    var editStatus: Boolean = false

    init {
        addItemType(1, R.layout.item_history_car)
    }

    override fun convert(helper: BaseViewHolder?, item: HistoryEntity?) {
        (helper as? HistoryCarHolder)?.isEdit = editStatus
        (helper as? HistoryCarHolder)?.onBindView(helper.itemView.context, item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // The listener is handed over when the holder is created, so assign it before the
            // first rows are inflated.
            1 -> HistoryCarHolder(this, parent, onHistoryContentListener)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    var onHistoryContentListener: HistoryContentListener? = null
}
