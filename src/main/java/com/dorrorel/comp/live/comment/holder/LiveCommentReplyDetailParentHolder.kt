/*
 * Binds the parent comment at the top of a reply-detail list, using the same item type as the
 * reply rows. onBindView hides the reply-sort label, then fills the header, the review status and
 * praise area, and finally the image and text content. It keeps no state of its own between binds
 * and has no highlight, user-link or selection-mode handling. Its selection menu copies or reports
 * the comment the same way the child holder does. More views, including the comment button, image
 * and sort label, are registered for clicks with the base holder.
 */
package com.dorrorel.comp.live.comment.holder

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.adapter.LiveCommentReplyDetailAdapter
import com.dorrorel.comp.live.comment.data.LiveCommentReplyDetailItem
import com.dorrorel.comp.live.comment.view.IArticleReplyReportListener
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.fresco.setImageUrl
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

class LiveCommentReplyDetailParentHolder(adapter: LiveCommentReplyDetailAdapter, itemView: View) : BaseHolder(adapter, itemView), RecyclerHolderBinder<LiveCommentReplyDetailItem> {

    init {
        val contentView = itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content)
        contentView.setSelectableMenuClickListener(object : SelectableMenuClickListener {
            override fun onMenuItemClicked(which: Int, item: String) {
                val context = itemView.context
                when (which) {
                    // Index 0 copies the current text to the clipboard under a label string via
                    // the application context.
                    0 -> sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.live_comment_text_content_clip_label), contentView.text.toString())
                    1 -> {
                        // Guards getItem against a holder that no longer maps to an adapter
                        // position; reporting also needs the row's context to implement
                        // IArticleReplyReportListener.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            val item = adapter.getItem(adapterPosition)
                            if (item != null && context is IArticleReplyReportListener)
                                context.onReport(item)
                        }
                    }
                }
            }
        })
        addOnClickListener(R.id.article_sdv_avatar)
        addOnClickListener(R.id.article_actv_user_name)
        addOnClickListener(R.id.article_cl_praise_count)
        // Clicks on these ids are registered with BaseHolder and handled outside this holder.
        addOnClickListener(R.id.article_aciv_comment)
        addOnClickListener(R.id.article_etv_content)
        addOnClickListener(R.id.article_sdv_image)
        addOnClickListener(R.id.article_actv_reply_sort)
    }

    override fun onBindView(context: Context, data: LiveCommentReplyDetailItem) {
        // The reply-sort label is hidden on every bind of this row, whatever the item holds.
        itemView.findViewById<AppCompatTextView>(R.id.article_actv_reply_sort).visibility = View.GONE
        bindHeader(data)
        onBindAction(data)
        bindImageAndContent(data)

    }

    private fun bindHeader(item: LiveCommentReplyDetailItem) {
        val icon = itemView.findViewById<SimpleDraweeView>(R.id.article_sdv_avatar)
        icon.setImageUrl(item.icon)

        val userName = itemView.findViewById<AppCompatTextView>(R.id.article_actv_user_name)
        userName.text = item.userName

        val time = itemView.findViewById<AppCompatTextView>(R.id.article_actv_time)
        time.text = item.time

        val vip = itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip)
        vip.visibility = if (item.isAuthorized) View.VISIBLE else View.INVISIBLE
    }

    fun onBindAction(data: LiveCommentReplyDetailItem) {
        val statusView = itemView.findViewById<AppCompatTextView>(R.id.article_actv_wating_for_check)
        // The label is visible only for an item that is neither local nor approved yet.
        statusView.visibility = if (data.isLocal || data.isCheckOkay) View.GONE else View.VISIBLE

        // The praise group is shown only for a remote, approved item; its icon selection and count
        // are looked up inside this container.
        val actionPraise = itemView.findViewById<ConstraintLayout>(R.id.article_cl_action_praise)
        if (data.isCheckOkay && !data.isLocal) {
            actionPraise.visibility = View.VISIBLE
            actionPraise.findViewById<AppCompatImageView>(R.id.article_aciv_praise).isSelected = data.isPraised
            // Zero praises leave the count text empty; other counts are formatted with Level.W.
            actionPraise.findViewById<AppCompatTextView>(R.id.article_actv_praise_count).text =
                    if (data.praiseCount == 0) "" else format(data.praiseCount, Level.W)
        } else {
            actionPraise.visibility = View.GONE
        }
    }

    private fun bindImageAndContent(item: LiveCommentReplyDetailItem) {
        val imageUrl = itemView.findViewById<SimpleDraweeView>(R.id.article_sdv_image)
        // Visibility is set in both branches, so a recycled row that showed an image hides it when
        // the new item's URL is empty.
        if (item.imageUrl.isEmpty()) {
            imageUrl.visibility = View.GONE
        } else {
            imageUrl.visibility = View.VISIBLE
            imageUrl.setImageUrl(item.imageUrl)
        }

        val content = itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content)
        // The same reset applies to the text: empty content hides the view instead of keeping the
        // previous item's text.
        if (item.content.isEmpty()) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
            content.setContent(item.content)
        }
    }
}
