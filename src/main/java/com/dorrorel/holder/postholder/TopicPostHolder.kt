/*
 * Shows a horizontal strip of topics in a feed row, together with a check-all control. The inner
 * TopicItemAdapter and its layout manager are built on the first bind with a non-null list and
 * reused after that. Each bind hands the new list to the inner adapter through setData.
 */
package com.dorrorel.holder.postholder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.TopicEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.listener.BaseFeedHolderBinder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.topic.TopicItemAdapter

class TopicPostHolder(parent: ViewGroup)
    : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_item_topic_post, parent, false)), BaseFeedHolderBinder<List<TopicEntity>> {

    private val mLlCheckAll by bindView<LinearLayout>(R.id.ll_check_all)
    private val mRvTopics by bindView<RecyclerView>(R.id.rv_topics)

    private var adapter: TopicItemAdapter? = null

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: List<TopicEntity>?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        data?.let {
            // Inside this lambda, it is the clicked view, not the topic list. When click(it)
            // returns non-null, the listener gets inner-click code 22 with no view, position or
            // entity.
            mLlCheckAll.setOnClickListener {
                val v = click(it)
                if (v != null) {
                    listener?.onItemInnerClick(22, null, null, null)
                }
            }

            // this.adapter is the inner topic adapter, since the parameter named adapter is the
            // outer one. Only the listener from the first bind is handed to the inner adapter.
            if (this.adapter == null) {
                mRvTopics.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = TopicItemAdapter()
                mRvTopics.adapter = this.adapter
                this.adapter?.setListener(listener)
            }
            // This runs on every non-null bind, so the strip always shows the latest list.
            this.adapter?.setData(it)
        }
    }
}
