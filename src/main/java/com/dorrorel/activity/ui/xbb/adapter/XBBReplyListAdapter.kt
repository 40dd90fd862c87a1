/*
 * Shows reply items with a single item type, 1. Each holder is bound with its item and given the
 * report listener held by the adapter.
 */
package com.dorrorel.activity.ui.xbb.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.xbb.data.XBBReplyItem
import com.dorrorel.activity.ui.xbb.interactor.IXBBReportListener
import com.dorrorel.activity.ui.xbb.viewholder.XBBReplyListItemHolder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class XBBReplyListAdapter(data: List<XBBReplyItem>?) : LoadMoreAdapter<XBBReplyItem, BaseViewHolder>(data) {
    /**
     * Set through setReportListener and passed to each holder at bind time, so holders bound
     * before it is set get null.
     */
    private var reportListener: IXBBReportListener? = null

    init {
        addItemType(1, R.layout.xbb_fragment_reply_list_item)
    }

    fun setReportListener(listener: IXBBReportListener) {
        reportListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: XBBReplyItem?) {
        // Holders of other classes and null items are skipped.
        if (helper is XBBReplyListItemHolder && item != null) {
            helper.onBindView(item)
            helper.setReportListener(reportListener)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Only type 1 gets the reply holder; anything else uses the base default.
        if (viewType == 1) return XBBReplyListItemHolder(this, parent)
        return super.onCreateDefViewHolder(parent, viewType)
    }
}
