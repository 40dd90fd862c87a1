/*
 * Shows topic entities in a RecyclerView, one TopicItemHolder per row. Each holder gets its entity
 * and the current listener when it binds.
 */
package com.dorrorel.holder.postholder.topic

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.TopicEntity
import com.dorrorel.holder.listener.BaseFeedListener

class TopicItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val data: ArrayList<TopicEntity> = arrayListOf()
    private var listener: BaseFeedListener<BaseFeedEntity>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            TopicItemHolder(parent)

    override fun getItemCount(): Int = data.size

    /**
     * The cast holds because onCreateViewHolder ignores viewType and only ever creates
     * TopicItemHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopicItemHolder).onBindData(data[position], listener)
    }

    fun setData(datas: List<TopicEntity>) {
        data.clear()
        data.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so rows already bound keep the listener they captured until they rebind.
     */
    fun setListener(listener: BaseFeedListener<BaseFeedEntity>?) {
        this.listener = listener
    }
}
