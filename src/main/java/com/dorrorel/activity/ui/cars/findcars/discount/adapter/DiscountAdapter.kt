/*
 * Feeds a load-more list of discount rows that mixes detail entries with two kinds of divider
 * entries. Each entry's itemType picks its holder in onCreateDefViewHolder. Callers empty mData
 * with clearData, then append a page with addMore. Detail rows forward taps to the registered
 * OnItemClickListener and log a feed click, and every attached row reports an exposure keyed by
 * carId.
 */
package com.dorrorel.activity.ui.cars.findcars.discount.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.cars.findcars.discount.data.DiscountInfo
import com.dorrorel.activity.ui.cars.findcars.discount.holder.DiscountDividerHolder
import com.dorrorel.activity.ui.cars.findcars.discount.holder.DiscountDividerTopHolder
import com.dorrorel.activity.ui.cars.findcars.discount.holder.DiscountHolder
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class DiscountAdapter(data: MutableList<DiscountInfo>?) : LoadMoreAdapter<DiscountInfo, BaseViewHolder>(data) {
    /**
     * Read in convert on each DiscountHolder bind, so a change only reaches rows bound afterwards
     * unless the list is refreshed.
     */
    var isOrderByDistance = false
    private var itemClickListener: OnItemClickListener<DiscountInfo>? = null
    override fun convert(holder: BaseViewHolder?, item: DiscountInfo?) {
        if (holder is DiscountHolder){
            holder.onBind(item,isOrderByDistance)
            // Divider rows get no click handling. A null item still reaches the listener, and its
            // tracking id falls back to 0.
            holder.itemView?.setOnClickListener { v ->
                if (v != null) {
                    itemClickListener?.onItemClick(v, item)
                    holder.itemView.trackFeedClick(1,holder.adapterPosition,item?.carId?.toLong() ?: 0L)
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Keeps getItem to indices below itemCount. A missing item or carId is reported as 0.
        if(holder.adapterPosition < itemCount)
                ExposureTools.getInstance().onAttachWindow(holder,getItem(holder.adapterPosition)?.carId?.toLong() ?: 0L, 0)
    }


    fun clearData() {
        // Sends no change notification; the list redraws when addMore next calls
        // notifyDataSetChanged.
        mData.clear()
    }

    /**
     * Appends without clearing, so each call extends the list, and null or empty parts are
     * skipped. For example, a null dividerTop with 3 local items, a divider and 2 recommended
     * items adds 6 rows.
     */
    fun addMore(currentCityData: List<DiscountInfo>?, recommendData: List<DiscountInfo>?, divider: DiscountInfo?,dividerTop:DiscountInfo?) {
        if (dividerTop != null) mData.add(dividerTop)  //本地city文案
        if (currentCityData != null && currentCityData.isNotEmpty()) mData.addAll(currentCityData)//本地city数据list
        if (divider != null) mData.add(divider)//推荐city文案
        if (recommendData != null && recommendData.isNotEmpty()) mData.addAll(recommendData)//推荐city数据list
        notifyDataSetChanged()
    }

    fun isContainDividerTop(): Boolean {
        if (mData == null)
            return false
        // Returns on the first TYPE_DIVIDER_TOP entry. A null or empty list gives false.
        for (item in mData) {
            if (item.itemType == TYPE_DIVIDER_TOP)
                return true
        }
        return false
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (viewType == TYPE_DIVIDER) return DiscountDividerHolder(parent?.context, parent)
        if (viewType == TYPE_DETAIL) {
            val holder = DiscountHolder(parent?.context, parent)
            // Only holders created after setOnItemClick receive the listener here, while convert
            // reads the current listener on every bind.
            if (itemClickListener != null)
                holder.setOnClickListener(itemClickListener!!)
            return holder
        }
        if (viewType == TYPE_DIVIDER_TOP) return DiscountDividerTopHolder(parent?.context, parent)
        return super.onCreateDefViewHolder(parent, viewType)
    }

    fun setOnItemClick(listener: OnItemClickListener<DiscountInfo>) {
        this.itemClickListener = listener
    }

    companion object {
        val TYPE_DETAIL = 0
        val TYPE_DIVIDER = 1
        val TYPE_DIVIDER_TOP = 2
    }

    interface OnItemClickListener<T> {
        fun onItemClick(view: View, data: DiscountInfo?)
        fun askPrice(view: View, data: DiscountInfo)
        fun calculator(view: View, data: DiscountInfo)
        fun dialPhone(view: View, data: DiscountInfo)
    }

}
