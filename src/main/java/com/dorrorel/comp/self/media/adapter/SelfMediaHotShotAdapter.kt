/*
 * Lists SelfMediaHotShotItem rows of view type 1, each bound by SelfMediaHotShotHolder. setData
 * makes the given list the adapter's own data, and more appends the list of a further page.
 * convert tells each holder whether it is the last row and hands over the click listener as
 * OnItemHotShotClick.
 */
package com.dorrorel.comp.self.media.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.data.SelfMediaHotShot
import com.dorrorel.comp.self.media.data.SelfMediaHotShotItem
import com.dorrorel.comp.self.media.holder.SelfMediaHotShotHolder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class SelfMediaHotShotAdapter @JvmOverloads constructor(datas: List<SelfMediaHotShotItem>? = null)
    : LoadMoreAdapter<SelfMediaHotShotItem, BaseViewHolder>(datas) {


    fun clear() {
        mData.clear()
        notifyDataSetChanged()
    }

    fun setData(data: List<SelfMediaHotShotItem>?) {
        // Clears the old list only when a different list comes in, then adopts the new list
        // itself; with null, mData just stays empty.
        if (data !== mData) mData.clear()
        data?.let { mData = it }
        notifyDataSetChanged()
    }

    fun indexItem(data: SelfMediaHotShotItem): Int {
        return mData.indexOf(data)
    }

    init {
        // Links view type 1 to the hot shot row layout.
        this.addItemType(1, R.layout.self_media_item_hot_shot)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        1 -> SelfMediaHotShotHolder(parent)
        else -> super.onCreateDefViewHolder(parent, viewType)
    }

    override fun convert(helper: BaseViewHolder?, item: SelfMediaHotShotItem?) {
        if (helper is SelfMediaHotShotHolder) {
            // The last-row flag is true when the size equals position + 1, e.g. 10 items and
            // position 9. The item click listener must implement OnItemHotShotClick or be null, or
            // the cast throws ClassCastException.
            helper.onBindView(mContext, item, data?.size == helper.adapterPosition + 1, onItemClickListener as OnItemHotShotClick?)
        }
    }

    fun more(t: SelfMediaHotShot) {
        mData.addAll(t.list)
        notifyDataSetChanged()
    }

    interface OnItemHotShotClick : BaseQuickAdapter.OnItemClickListener {
        /**
         * 参与，关注
         */
        fun onFocusClick(data: SelfMediaHotShotItem?)
    }
}
