/*
 * Lists history records with one view type, 1, using the moto row layout and a HistoryMotoHolder
 * that receives the listener when it is created. Each bind first passes the current edit flag
 * through setEdit, then lets the holder fill its views.
 */
package com.dorrorel.activity.ui.user.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.activity.ui.user.viewholder.HistoryMotoHolder
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class HistoryMotoAdapter @JvmOverloads constructor(data: List<HistoryEntity>? = null) : LoadMoreAdapter<HistoryEntity, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_history_moto)
    }

    override fun convert(helper: BaseViewHolder?, item: HistoryEntity?) {
        (helper as? HistoryMotoHolder)?.setEdit(editStatus)
        (helper as? HistoryMotoHolder)?.onBindView(helper.itemView.context, item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // Because the listener is fixed here, assign onHistoryContentListener before rows are
            // created; later changes reach only new holders.
            1 -> HistoryMotoHolder(this, parent, onHistoryContentListener)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    var editStatus: Boolean = false
    var onHistoryContentListener: HistoryContentListener? = null
}
