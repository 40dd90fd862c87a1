/*
 * Binds the row announcing new posts in followed topics: the first extra arg is a count formatted
 * into a string resource, and tapping the row is forwarded to the feed listener with code 25.
 */
package com.dorrorel.activity.ui.bbs.focus.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

/**
 * [mLlNews]新关注的主题news
 * [mTvNews]具体的内容
 */

class FocusNewsHolder(parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(
        LayoutInflater.from(parent.context).inflate(R.layout.item_focus_news, parent, false)) {
    private val mLlNews by bindView<LinearLayout>(R.id.ll_news)
    private val mTvNews by bindView<TextView>(R.id.tv_news)
    override fun onBindView(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?, item: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (args.isNotEmpty()) {
            // A first arg that is not an Int yields null, which is still passed to the format
            // string.
            val number = args[0] as? Int//新关注主题文章数量
            mTvNews.text = itemView.resources.getString(R.string.text_focus_news, number)
            mLlNews.setOnClickListener {
                // When click(it) returns null the tap is dropped; otherwise the listener gets this
                // row's current adapter position.
                if (click(it) == null) return@setOnClickListener
                listener?.onItemInnerClick(25, mLlNews, adapterPosition, item)
            }
        }
    }

}
