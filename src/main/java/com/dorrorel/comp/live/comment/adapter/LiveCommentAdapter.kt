/*
 * Adapter for the comment tab's list. Item type 1 maps to the reply layout and is built as a
 * LiveCommentHolder; any other type falls back to the base adapter. On each bind the holder gets
 * the item and the adapter's current report listener.
 */
package com.dorrorel.comp.live.comment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.ILiveCommentReportListener
import com.dorrorel.comp.live.comment.data.CommentReplyEntity
import com.dorrorel.comp.live.comment.holder.LiveCommentHolder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

/**
 * 评论选项卡Fragment列表适配器
 */
class LiveCommentAdapter(datas: List<CommentReplyEntity>?) : LoadMoreAdapter<CommentReplyEntity, BaseViewHolder>(datas) {
    /**
     * 用户点击举报按钮时回调
     */
    var onReportListener: ILiveCommentReportListener? = null

    init {
        // Registers type 1 with the reply layout, which onCreateDefViewHolder inflates for the
        // same type.
        addItemType(1, R.layout.live_comment_reply_item)
    }

    override fun convert(helper: BaseViewHolder?, item: CommentReplyEntity?) {
        // Holders from the base fallback and null items are skipped, so only LiveCommentHolder
        // rows are bound.
        if (helper !is LiveCommentHolder || item == null) return

        with(helper) {
            onBindView(itemView.context, item)
            // The listener is reassigned on every bind, so a new onReportListener reaches a row
            // once it is rebound.
            listener = onReportListener
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.live_comment_reply_item, parent, false)
                LiveCommentHolder(this, view)
            }
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }
}
