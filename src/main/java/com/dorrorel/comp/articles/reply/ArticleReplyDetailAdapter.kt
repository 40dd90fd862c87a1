/*
 * Feeds a reply-detail list with two row kinds. Type 1 inflates a parent-comment holder and type 2
 * a child-reply holder. Binding is delegated to each holder's onBindView. A praise change redraws
 * only the action area of the matching on-screen row. A new reply is inserted at position 1, right
 * after the first item. Child rows drop any pending highlight when they leave the window.
 */
package com.dorrorel.comp.articles.reply

import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleReplyDetailItem
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class ArticleReplyDetailAdapter(data: List<ArticleReplyDetailItem>? = null) :
        LoadMoreAdapter<ArticleReplyDetailItem, BaseViewHolder>(data) {

    init {
        // These type ids must match the cases handled in onCreateDefViewHolder. Any other id falls
        // back to the base adapter.
        addItemType(1, R.layout.article_fragment_article_reply_detail_parent)
        addItemType(2, R.layout.article_fragment_article_reply_detail_child)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.article_fragment_article_reply_detail_parent, parent, false)
                ArticleReplyDetailParentHolder(this, view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.article_fragment_article_reply_detail_child, parent, false)
                ArticleReplyDetailChildHolder(this, view)

            }
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: ArticleReplyDetailItem?) {
        if (null != item) {
            // Only holders implementing RecyclerHolderBinder get bound. The unchecked cast assumes
            // such a holder binds ArticleReplyDetailItem.
            if (helper is RecyclerHolderBinder<*>) {
                @Suppress("UNCHECKED_CAST")
                (helper as RecyclerHolderBinder<ArticleReplyDetailItem>).onBindView(helper.itemView.context, item)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Cancels the timed highlight removal and resets the background, so a recycled view does
        // not carry the tint or a stale callback.
        if (holder is ArticleReplyDetailChildHolder) {
            holder.removeHighlight()
        }
    }

    fun onPraise(data: ArticleReplyDetailItem) {
        // Matches the item with indexOf. If that row is not on screen,
        // findViewHolderForAdapterPosition returns null and nothing is redrawn until the next
        // normal bind.
        val index = getData().indexOf(data)
        if (index != -1) {
            val rv = recyclerView
            val holder = rv.findViewHolderForAdapterPosition(index)
            when (holder) {
                is ArticleReplyDetailParentHolder -> holder.onBindAction(data)
                is ArticleReplyDetailChildHolder-> holder.onBindAction(data)
            }
        }
    }

    fun onReply(data: ArticleReplyDetailItem) {
        addData(1, data)
    }
}
