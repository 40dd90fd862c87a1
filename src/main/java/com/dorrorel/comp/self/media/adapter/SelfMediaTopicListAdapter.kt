/*
 * Lists topics in one layout. init registers TYPE_ID, onCreateDefViewHolder builds a
 * SelfMediaTopicItemHolder for it, and convert binds each non-null item to that holder. setData
 * replaces the list and addMore appends to it.
 */
package com.dorrorel.comp.self.media.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.data.SelfMediaTopicItem
import com.dorrorel.comp.self.media.holder.SelfMediaTopicItemHolder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class SelfMediaTopicListAdapter(data: List<SelfMediaTopicItem>? = null) : LoadMoreAdapter<SelfMediaTopicItem, BaseViewHolder>(data) {

    init {
        addItemType(TYPE_ID, R.layout.self_media_item_self_media_topic_list)
    }

    companion object {
        const val TYPE_ID = 1  //话题风格布局
    }

    /**
     * The clear runs before the null check, so null or an empty list leaves the adapter empty and
     * still redraws.
     */
    fun setData(articles: List<SelfMediaTopicItem>?) {
        this.mData.clear()
        if (articles != null && !articles.isEmpty()) {
            this.mData.addAll(articles)
        }
        notifyDataSetChanged()
    }

    /**
     * Unlike setData, null or empty input does nothing here and causes no redraw.
     */
    fun addMore(articles: List<SelfMediaTopicItem>?) {
        if (articles != null && !articles.isEmpty()) {
            this.mData.addAll(articles)
            notifyDataSetChanged()
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == TYPE_ID) {
            return SelfMediaTopicItemHolder(parent.context, parent)
        }
        return super.onCreateDefViewHolder(parent, viewType)
    }

    override fun convert(helper: BaseViewHolder?, item: SelfMediaTopicItem?) {
        if (helper is SelfMediaTopicItemHolder && item != null) {
            helper.onBindView(item)
        }
    }
}
