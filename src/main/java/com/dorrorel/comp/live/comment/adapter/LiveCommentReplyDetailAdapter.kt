/*
 * Adapter for a comment's reply detail list, mixing a parent row (type 1) with child reply rows
 * (type 2). Binding goes through RecyclerHolderBinder, so each holder type fills itself from a
 * LiveCommentReplyDetailItem. onPraise refreshes only a visible row's action area, and onReply
 * inserts a new reply right below the first row.
 */
package com.dorrorel.comp.live.comment.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.data.LiveCommentReplyDetailItem
import com.dorrorel.comp.live.comment.holder.LiveCommentReplyDetailChildHolder
import com.dorrorel.comp.live.comment.holder.LiveCommentReplyDetailParentHolder
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

/**
 * 评论的所有二级回复列表适配器
 */
class LiveCommentReplyDetailAdapter(data: MutableList<LiveCommentReplyDetailItem>? = null) :
    LoadMoreAdapter<LiveCommentReplyDetailItem, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.live_comment_fragment_article_reply_detail_parent)
        addItemType(2, R.layout.live_comment_fragment_article_reply_detail_child)
    }

    /**
     * Types 1 and 2 get the parent and child holders with their layouts; other types use the base
     * adapter's holder.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {

                val view = inflater.inflate(R.layout.live_comment_fragment_article_reply_detail_parent, parent, false)
                LiveCommentReplyDetailParentHolder(this, view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.live_comment_fragment_article_reply_detail_child, parent, false)
                LiveCommentReplyDetailChildHolder(this, view)
            }
            else -> {
                super.onCreateDefViewHolder(parent, viewType)
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: LiveCommentReplyDetailItem?) {
        if (item == null) return
        // Holders that are not RecyclerHolderBinder, such as the base fallback, are left unbound.
        if (helper is RecyclerHolderBinder<*>) {
            @Suppress("UNCHECKED_CAST")
            (helper as RecyclerHolderBinder<LiveCommentReplyDetailItem>).onBindView(helper.itemView.context, item)
        }
    }

    /**
     * Child rows drop their highlight when scrolled off screen, so a recycled view does not keep
     * it.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? LiveCommentReplyDetailChildHolder)?.removeHighlight()
    }

    /**
     * 点赞或取消点赞回调
     *
     * @param data 相关数据
     * @see [LiveCommentReplyDetailParentHolder.onBindAction]
     */
    fun onPraise(data: LiveCommentReplyDetailItem) {
        // indexOf matches by equals and returns -1 when absent, which equals
        // RecyclerView.NO_POSITION, so a missing item is skipped.
        val position = this.data.indexOf(data)
        if (position != RecyclerView.NO_POSITION) {
            // Returns null for rows not on screen, so nothing is rebound; a visible row only
            // reruns onBindAction instead of a full rebind.
            when (val vh = recyclerView.findViewHolderForAdapterPosition(position)) {
                is LiveCommentReplyDetailParentHolder -> vh.onBindAction(data)
                is LiveCommentReplyDetailChildHolder -> vh.onBindAction(data)
            }
        }
    }

    /**
     * 回复回调,将新数据插入到列表第二位
     *
     * @param data 相关数据
     */
    fun onReply(data: LiveCommentReplyDetailItem) {
        // Index 1 puts the reply just after the first row; for example, with rows [parent, a, b]
        // the list becomes [parent, data, a, b].
        addData(1, data)
    }
}
