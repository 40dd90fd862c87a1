/*
 * Shows weekly-hot feed entries as single-image, multi-image or video rows. getItemViewType picks
 * the row type for each position from the entry's type field and its image count.
 * onCreateDefViewHolder maps that type to a holder. convert casts the item to SelfMediaEntity and
 * the listener to OnWeekHotClickListener before binding. setData replaces the list, more appends a
 * page, and clear empties it.
 */
package com.dorrorel.comp.self.media.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.self.media.data.SelfMediaHotWeek
import com.dorrorel.comp.self.media.holder.ArticleSelfMediaVideoHolder
import com.dorrorel.comp.self.media.holder.SelfMediaWeekHotMultiImageHolder
import com.dorrorel.comp.self.media.holder.SelfMediaWeekHotSingleImageHolder
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class SelfMediaWeekHotAdapter(datas: List<BaseFeedEntity>? = null)
    : LoadMoreAdapter<BaseFeedEntity, BaseViewHolder>(datas) {

    companion object {
        private const val TYPE_SINGLE_IMG = 51  // 单张图模式
        private const val TYPE_MULTI_IMG = 52   // 多张图模式
        const val TYPE_VIDEO = 56  // 视频模式
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must redraw afterwards.
     */
    fun clear() {
        mData.clear()
    }

    /**
     * The given list becomes the backing list itself rather than a copy, so later more calls add
     * into the caller's list; with null, the emptied old list stays.
     */
    fun setData(data: List<BaseFeedEntity>?) {
        mData.clear()
        data?.let {
            mData = it
        }
        notifyDataSetChanged()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_SINGLE_IMG -> SelfMediaWeekHotSingleImageHolder(parent)
            TYPE_MULTI_IMG -> SelfMediaWeekHotMultiImageHolder(parent)
            TYPE_VIDEO -> ArticleSelfMediaVideoHolder(parent)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    /**
     * These as casts throw ClassCastException for an item that is not a SelfMediaEntity or a
     * listener of another type; null passes through.
     */
    override fun convert(helper: BaseViewHolder?, item: BaseFeedEntity?) {
        if (helper is SelfMediaWeekHotSingleImageHolder) {
            helper.onBindView(helper.itemView.context, item as SelfMediaEntity?,
                    onItemClickListener as OnWeekHotClickListener?)
        } else if (helper is SelfMediaWeekHotMultiImageHolder) {
            helper.onBindView(helper.itemView.context, item as SelfMediaEntity?,
                    onItemClickListener as OnWeekHotClickListener?)
        } else if(helper is ArticleSelfMediaVideoHolder){
            helper.onBindView(helper.itemView.context, item as SelfMediaEntity?,
                    onItemClickListener as OnWeekHotClickListener?)
        }
    }

    /**
     * Positions at or past mData.size use the superclass type. Example: type 19 is video whatever
     * its images; otherwise zero or one image URL gives TYPE_SINGLE_IMG and two or more give
     * TYPE_MULTI_IMG.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < mData.size) {

            // 视频类型的条目
            if (19 == mData[position].type){
                return TYPE_VIDEO
            }

            val imageUrlList = mData[position].imageUrlList
            return when {
                imageUrlList.isNullOrEmpty() -> TYPE_SINGLE_IMG
                imageUrlList!!.size == 1 -> TYPE_SINGLE_IMG
                else -> TYPE_MULTI_IMG
            }
        }
        return super.getItemViewType(position)
    }

    /**
     * Null week data or a null list returns without a redraw.
     */
    fun more(t: SelfMediaHotWeek?) {
        if (t == null) return
        val list = t.list
        if (list == null) return
        mData.addAll(list)
        notifyDataSetChanged()
    }


    interface OnWeekHotClickListener : BaseQuickAdapter.OnItemClickListener {
        fun onVideoDetailClick(view: View, data: BaseFeedEntity, pos: Int)
        fun onVideoTitleClick(view: View, data: BaseFeedEntity, pos: Int)
        fun onPortraitClick(uid: Long, name: String)
        fun onHomePageClick(view: View, data: BaseFeedEntity, pos: Int)
    }
}
