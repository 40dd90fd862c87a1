/*
 * Binds a top-level reply into its row: onBindView fills the author block, then the moderation and
 * praise area, then the image and text content. The constructor wires the content text's selection
 * menu to copy or report, and registers taps on the avatar, name, praise, comment, content, image
 * and sort views through BaseHolder's addOnClickListener. Those taps are handled outside this
 * holder. Views are looked up by id on every bind rather than kept in fields.
 */
package com.dorrorel.comp.articles.reply

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleReplyDetailItem
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.fresco.setImageUrl
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

class ArticleReplyDetailParentHolder(adapter: ArticleReplyDetailAdapter, itemView: View)
    : BaseHolder(adapter, itemView), RecyclerHolderBinder<ArticleReplyDetailItem> {

    init {
        val contentView = itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content)
        contentView.setSelectableMenuClickListener(object : SelectableMenuClickListener {

            // Index 0 copies the visible text to the clipboard under a localized label. Index 1
            // reports the item bound to this row. Any other index does nothing.
            override fun onMenuItemClicked(which: Int, item: String) {
                // 0: copy the content, 1: report the reply
                when(which) {
                    0 -> sGetApplicationContext().clip(
                            sGetApplicationContext().getString(R.string.article_text_content_clip_label),
                            contentView.text.toString())
                    1 -> {
                        // The guard skips the report while the holder has no current adapter
                        // position, such as during a pending removal, so no wrong or missing item
                        // is fetched.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            // The safe cast means a hosting context that does not implement
                            // IArticleReplyReportListener drops the report silently.
                            adapter.getItem(adapterPosition)?.let {
                                (itemView.context as? IArticleReplyReportListener)?.onReport(it)
                            }
                        }
                    }
                }
            }
        })

        addOnClickListener(R.id.article_sdv_avatar)
        addOnClickListener(R.id.article_actv_user_name)
        addOnClickListener(R.id.article_cl_praise_count)
        addOnClickListener(R.id.article_aciv_comment)
        addOnClickListener(R.id.article_etv_content)
        addOnClickListener(R.id.article_sdv_image)
        addOnClickListener(R.id.article_actv_reply_sort)
    }

    /**
     * Each helper sets visibility on every branch, so a recycled row never keeps state from the
     * item it showed before.
     */
    override fun onBindView(context: Context, data: ArticleReplyDetailItem) {
        bindUserInfo(data)
        onBindAction(data)
        bindContent(data)
    }

    /**
     * The badge follows a fixed precedence: mediaType 1 shows the personal badge, then 2 the
     * enterprise badge, then isAuthorized the vip badge. For example, mediaType 2 with
     * isAuthorized true shows the enterprise badge. With no badge the view becomes INVISIBLE, so
     * it keeps its layout space.
     */
    private fun bindUserInfo(item: ArticleReplyDetailItem) {
        itemView.findViewById<SimpleDraweeView>(R.id.article_sdv_avatar).setImageUrl(item.icon)
        itemView.findViewById<AppCompatTextView>(R.id.article_actv_user_name).text = item.userName
        itemView.findViewById<AppCompatTextView>(R.id.article_actv_time).text = item.time
        if (item.mediaType == 1) {
            itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip).setImageResource(R.drawable.ic_public_self_media_personal_v10)
        } else if (item.mediaType == 2) {
            itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip).setImageResource(R.drawable.ic_public_self_media_enterprise_v10)
        } else if (item.isAuthorized) {
            itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip).setImageResource(R.drawable.article_ic_vip_user)
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip).visibility = View.INVISIBLE
        }
    }

    fun onBindAction(data: ArticleReplyDetailItem) {
        // The pending label shows only for an item that is neither local nor approved. For
        // example, isLocal false and isCheckOkay false shows it; either flag true hides it.
        itemView.findViewById<AppCompatTextView>(R.id.article_actv_wating_for_check).visibility = if (data.isLocal || data.isCheckOkay) View.GONE else View.VISIBLE

        val actionView = itemView.findViewById<ConstraintLayout>(R.id.article_cl_action_praise)
        // Praise controls appear only for approved items from the server. A local item stays
        // hidden even when isCheckOkay is true.
        if (data.isCheckOkay && !data.isLocal) {
            actionView.visibility = View.VISIBLE

            val praiseView = actionView.findViewById<AppCompatImageView>(R.id.article_aciv_praise)
            praiseView.isSelected = data.isPraised

            val praiseCountView = actionView.findViewById<AppCompatTextView>(R.id.article_actv_praise_count)
            // A count of 0 shows empty text rather than "0". Other counts go through
            // format(Level.W).
            praiseCountView.text = if (data.praiseCount == 0) "" else data.praiseCount.format(Level.W)
        } else {
            actionView.visibility = View.GONE
        }
    }

    private fun bindContent(item: ArticleReplyDetailItem) {
        val imageView = itemView.findViewById<SimpleDraweeView>(R.id.article_sdv_image)
        // An empty URL or empty content uses GONE, so the slot collapses and takes no space in the
        // row.
        if (item.imageUrl.isEmpty()) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            imageView.setImageUrl(item.imageUrl)
        }

        val contentView = itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content)
        if (item.content.isEmpty()) {
            contentView.visibility = View.GONE
        } else {
            contentView.visibility = View.VISIBLE
            contentView.setContent(item.content)
        }
    }
}
