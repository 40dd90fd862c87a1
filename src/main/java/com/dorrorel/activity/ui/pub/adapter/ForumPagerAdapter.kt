/*
 * Shows a list of ForumResp rows, each in a ForumPagerHolder built from the post selector item
 * layout. update swaps the whole list, and convert hands each bound holder the current click
 * listener before binding the item.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.holder.ForumPagerHolder
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.ForumResp
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class ForumPagerAdapter(data: List<ForumResp>) :
        LoadMoreAdapter<ForumResp, BaseViewHolder>(data) {
    private var listener: ForumPagerAdapter.ForumClickListener? = null

    fun setListener(listener: ForumPagerAdapter.ForumClickListener?) {
        this.listener = listener
    }

    /**
     * Clears and refills the list, then redraws every row; a null list leaves the adapter empty.
     */
    fun update(list: List<ForumResp>?) {
        data.clear()

        if (list != null)
            data.addAll(list)

        notifyDataSetChanged()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post_selector_layout, parent, false)
        return ForumPagerHolder(this, view)
    }

    /**
     * Null items bind nothing. The listener is pushed to the holder on every bind, so setListener
     * only reaches rows bound after it is called.
     */
    override fun convert(helper: BaseViewHolder?, item: ForumResp?) {
        run {
            if (item != null) {
                (helper as? ForumPagerHolder)?.setListener(listener)
                (helper as? RecyclerHolderBinder<ForumResp>)?.run {
                    helper?.let { onBindView(it.itemView.context, item) }
                }
            }
        }
    }

    interface ForumClickListener {
        fun onItemClick(data: ForumResp?)
    }
}
