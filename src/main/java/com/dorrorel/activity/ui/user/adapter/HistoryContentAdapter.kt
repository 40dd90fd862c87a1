/*
 * Lists history records in two row styles: type 1 uses the content layout with a picture, and type
 * 2 uses the layout without one. Each type gets its own holder, which carries the listener. On
 * bind, the edit flag is set on whichever holder matches, and binding then goes through the shared
 * RecyclerHolderBinder interface.
 */
package com.dorrorel.activity.ui.user.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.activity.ui.user.viewholder.HistoryContentHolder
import com.dorrorel.activity.ui.user.viewholder.HistoryContentNoPicHolder
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class HistoryContentAdapter @JvmOverloads constructor(data: List<HistoryEntity>? = null) : LoadMoreAdapter<HistoryEntity, BaseViewHolder>(data) {
    var editStatus: Boolean = false

    init {
        addItemType(1, R.layout.item_history_content_index)
        addItemType(2, R.layout.item_history_content_index_no_pic)
    }

    /**
     * Both casts are tried because only one of them matches a given holder. A holder that does not
     * implement the binder interface is silently left unbound.
     */
    override fun convert(helper: BaseViewHolder?, item: HistoryEntity?) {
        (helper as? HistoryContentHolder)?.isEdit = editStatus
        (helper as? HistoryContentNoPicHolder)?.isEdit = editStatus
        (helper as? RecyclerHolderBinder<HistoryEntity>)?.onBindView(helper?.itemView?.context, item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // The listener is captured when the holder is created, so set it before rows are
            // inflated; later changes reach only new holders.
            1 -> HistoryContentHolder(this, parent, onHistoryContentListener)
            2 -> HistoryContentNoPicHolder(this, parent, onHistoryContentListener)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    var onHistoryContentListener: HistoryContentListener? = null
}
