/*
 * Adapter for the top-selling ranking list, built on LoadMoreAdapter. Every row uses
 * TopSellingHolder unless the list has more than three entries, in which case rows whose view type
 * is not ITEM_VIEW_TYPE_ITEM use TopSellingTopHolder. clearData and addMore let the caller replace
 * or extend the list page by page, and row taps are passed to one listener.
 */
package com.dorrorel.activity.ui.cars.findcars.topselling

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.cars.findcars.topselling.data.TopSellingInfo
import com.dorrorel.activity.ui.cars.findcars.topselling.holder.TopSellingHolder
import com.dorrorel.activity.ui.cars.findcars.topselling.holder.TopSellingTopHolder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class TopSellingAdapter(data: List<TopSellingInfo>?) : LoadMoreAdapter<TopSellingInfo, BaseViewHolder>(data) {

    private var listener: OnItemClickListener<TopSellingInfo>? = null

    override fun convert(holder: BaseViewHolder?, item: TopSellingInfo?) {
        when(holder){
            is TopSellingHolder -> holder.onBind(item)
            is TopSellingTopHolder -> holder.onBind(item)
        }

        holder?.itemView?.setOnClickListener {
            // The position comes from indexOf at click time; an item no longer in the list gives
            // -1, and with duplicate items the first match is used.
            listener?.onItemClick(mData?.indexOf(item) ?:-1, item)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return if (viewType == ITEM_VIEW_TYPE_ITEM){
            TopSellingHolder(parent?.context ?: null, parent)
        } else {
            // This check matches getDefItemViewType, so a short list never creates a top holder
            // even if a type other than ITEM_VIEW_TYPE_ITEM arrives.
            if (mData.size <= 3){
                TopSellingHolder(parent?.context ?: null, parent)
            } else {
                TopSellingTopHolder(parent?.context ?: null, parent)
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        val type = super.getDefItemViewType(position)
        // With three or fewer entries, any type other than ITEM_VIEW_TYPE_ITEM becomes
        // ITEM_VIEW_TYPE_ITEM; for example, with 3 entries every row is a plain TopSellingHolder.
        return if (type != ITEM_VIEW_TYPE_ITEM && mData.size <= 3) ITEM_VIEW_TYPE_ITEM else type
    }

    /**
     * This does not notify the adapter, so the view redraws only on the next addMore or notify
     * call.
     */
    fun clearData(){
        mData.clear()
    }

    fun addMore(infoList : List<TopSellingInfo>){
        mData.addAll(infoList)
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: OnItemClickListener<TopSellingInfo>) {
        this.listener = listener
    }

    interface OnItemClickListener<T>{
        fun onItemClick(pos : Int, data : TopSellingInfo?)
    }

    companion object {
        val ITEM_VIEW_TYPE_TOP3 = 0
        val ITEM_VIEW_TYPE_ITEM = 1
    }
}
