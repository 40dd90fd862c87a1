/*
 * Shows topic-detail items as single large image, multi-image or video rows, each with its own
 * layout and holder class. Holders are built by view type in onCreateDefViewHolder. convert then
 * passes each item to that holder's onBindView with the click listener. updateData replaces the
 * list, addMore appends to it, and both redraw every row.
 */
package com.dorrorel.comp.self.media.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.data.SelfMediaDetailTopicItem
import com.dorrorel.comp.self.media.holder.SelfMediaTopicImagesHolder
import com.dorrorel.comp.self.media.holder.SelfMediaTopicSingleImageHolder
import com.dorrorel.comp.self.media.holder.SelfMediaTopicVideoHolder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class SelfMediaTopicDetailAdapter(datas: List<SelfMediaDetailTopicItem>? = null) : LoadMoreAdapter<SelfMediaDetailTopicItem, BaseViewHolder>(datas) {

    companion object {
        const val VIEW_TYPE_ONE_LARGE_IMAGE = 1     //单张大图
        const val VIEW_TYPE_THREE_IMAGE = 2      //多图
        const val VIEW_TYPE_VIDEO = 3       //视频
    }

    /**
     * Pairs each view type with a layout, and onCreateDefViewHolder must handle the same three
     * codes or the row falls back to the superclass holder.
     */
    init {
        addItemType(VIEW_TYPE_ONE_LARGE_IMAGE, R.layout.self_media_item_article_single_image)
        addItemType(VIEW_TYPE_THREE_IMAGE, R.layout.self_media_item_article_multi_image_holder)
        addItemType(VIEW_TYPE_VIDEO, R.layout.self_media_item_topic_detail_video)
    }

    /**
     * Clears before adding, so an empty list empties the adapter.
     */
    fun updateData(mediaList: List<SelfMediaDetailTopicItem>) {
        mData.clear()
        mData.addAll(mediaList)
        notifyDataSetChanged()
    }

    fun addMore(mediaList: List<SelfMediaDetailTopicItem>) {
        mData.addAll(mediaList)
        notifyDataSetChanged()
    }

    /**
     * Any other view type gets the superclass holder, and convert then binds nothing for that row
     * because no branch matches it.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_ONE_LARGE_IMAGE -> SelfMediaTopicSingleImageHolder(parent)
            VIEW_TYPE_THREE_IMAGE -> SelfMediaTopicImagesHolder(parent)
            VIEW_TYPE_VIDEO -> SelfMediaTopicVideoHolder(parent)
            else -> {super.onCreateDefViewHolder(parent, viewType)}
        }
    }

    /**
     * The as? cast means a listener that is not an OnSelfMediaTopicListener reaches the holder as
     * null instead of throwing.
     */
    override fun convert(helper: BaseViewHolder?, item: SelfMediaDetailTopicItem?) {
        if (helper is SelfMediaTopicSingleImageHolder) {
            helper.onBindView(helper.itemView.context, item, onItemClickListener as? OnSelfMediaTopicListener)
        } else if(helper is SelfMediaTopicImagesHolder){
            helper.onBindView(helper.itemView.context, item, onItemClickListener as? OnSelfMediaTopicListener)
        } else if(helper is SelfMediaTopicVideoHolder){
            helper.onBindView(helper.itemView.context, item, onItemClickListener as? OnSelfMediaTopicListener)
        }
    }

    interface OnSelfMediaTopicListener : BaseQuickAdapter.OnItemClickListener{
        fun onVideoTitleClick(data: SelfMediaDetailTopicItem)
        fun onHomePageClick(view: View, userId: Long, userName: String)
        fun onVideoClick(position: Int, data: SelfMediaDetailTopicItem)
    }
}
