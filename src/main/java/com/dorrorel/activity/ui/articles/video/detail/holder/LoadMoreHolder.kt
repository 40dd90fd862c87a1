/*
 * Inflates the load-more row and forwards its first click to an ExpandListener. The clicked flag
 * then makes later clicks do nothing, even after the holder is bound again, because onBindView
 * replaces the click handler but never resets the flag.
 */
package com.dorrorel.activity.ui.articles.video.detail.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.video.detail.adapter.VideoRecommendListAdapter

class LoadMoreHolder(context: Context?, parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_load_more_holder, parent, false)) {

    private var clicked = false
    /**
     * Kept from the constructor argument, and setContext can replace it.
     */
    private var context: Context? = null

    init {
        this.context = context
    }

    fun getContext(): Context? {
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun onBindView(expandListener: VideoRecommendListAdapter.ExpandListener?) {
        itemView.setOnClickListener { view ->
            if (!clicked) {
                expandListener?.expandData(view)
                clicked = true
            }
        }
    }
}
