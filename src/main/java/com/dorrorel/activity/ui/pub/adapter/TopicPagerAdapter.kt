/*
 * Shows post entries as topic rows in a load-more list and forwards taps to a TopicClickListener.
 * update replaces the whole data set. On every bind, convert first gives the current listener to
 * the TopicPagerHolder and then has the holder's onBindView draw the item.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.holder.TopicPagerHolder
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.model.PostEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class TopicPagerAdapter(data: List<PostEntity>) :
    LoadMoreAdapter<PostEntity, BaseViewHolder>(data) {
    private var clickListener: TopicClickListener? = null


    /**
     * Clears before adding, so a null list empties the rows: with 3 old items, update(null) leaves
     * 0.
     */
    fun update(list: List<PostEntity>?){
        getData().clear()
        if (list != null) {
            getData().addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: TopicClickListener) {
        clickListener = listener
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_topic_search_apply, parent, false)
        return TopicPagerHolder(this, view)
    }

    override fun convert(helper: BaseViewHolder?, item: PostEntity?) {
        item ?: return
        val topicHolder = helper as? TopicPagerHolder
        // Set again on each bind, so a listener passed to setListener reaches a row only when that
        // row is next bound.
        topicHolder?.setListener(clickListener)
        (helper as? RecyclerHolderBinder<PostEntity>)?.let {
            it.onBindView(helper.itemView.context, item)
        }
    }

    interface TopicClickListener {
        fun onItemClick(data: PostEntity)
    }
}
