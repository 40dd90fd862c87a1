/*
 * Binds one XBBReplyDetailItem to the parent-row layout: author avatar, name, time and VIP badge,
 * review status and praise state, an optional image and the content text. The init block runs once
 * per holder, attaching the content view's copy and report selection menu and registering the
 * clickable view ids. onBindView then calls bindUserInfo, onBindAction and bindImageAndContent in
 * turn on each bind. Unlike the child holder, it has no highlight handling, no mentioned user, and
 * no click or select toggling on the content.
 */
package com.dorrorel.activity.ui.xbb.viewholder

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.xbb.adapter.XBBDetailReplyDetailAdapter
import com.dorrorel.activity.ui.xbb.data.XBBReplyDetailItem
import com.dorrorel.activity.ui.xbb.inter.IXBBDetailReplyReportListener
import com.dorrorel.basic.ext.clip
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.fresco.setImageUrl
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

class XBBDetailReplyDetailParentHolder(adapter: XBBDetailReplyDetailAdapter
                                       , parent: ViewGroup)
    : BaseHolder(adapter, LayoutInflater.from(parent.context).inflate(R.layout.xbb_fragment_xbbdetail_reply_detail_parent, parent, false))
        , RecyclerHolderBinder<XBBReplyDetailItem> {

    init {
        // Captured once here, so the report branch checks the context the row was inflated with,
        // not one fetched at click time.
        val context = itemView.context
        itemView.findViewById<ExpressionsSelectableTextView>(R.id.xbb_etv_content).also { view ->
            view.setSelectableMenuClickListener(object : SelectableMenuClickListener {
                override fun onMenuItemClicked(itemId: Int, selectedText: String) {
                    // Only menu ids 0 (copy) and 1 (report) are handled; any other id does
                    // nothing.
                    when (itemId) {
                        // copy the text
                        0 -> {
                            sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.article_text_content_clip_label), view.text.toString())
                        }
                        // report the reply
                        1 -> {
                            // adapterPosition is NO_POSITION once the holder has no bound
                            // position, so the report is skipped instead of asking the adapter for
                            // that position.
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                val item = adapter.getItem(adapterPosition)
                                // The report goes out only when the adapter returns an item and
                                // the context implements IXBBDetailReplyReportListener; otherwise
                                // nothing happens.
                                if (null != item && context is IXBBDetailReplyReportListener) {
                                    context.onReport(item)
                                }
                            }
                        }
                    }
                }
            })
        }
        // Seven ids are registered here. Among them are the comment icon, the image and
        // xbb_actv_reply_sort, which the child holder does not register.
        addOnClickListener(R.id.xbb_sdv_avatar)
        addOnClickListener(R.id.xbb_actv_user_name)
        addOnClickListener(R.id.xbb_cl_praise_count)
        addOnClickListener(R.id.xbb_aciv_comment)
        addOnClickListener(R.id.xbb_etv_content)
        addOnClickListener(R.id.xbb_sdv_image)
        addOnClickListener(R.id.xbb_actv_reply_sort)
    }

    override fun onBindView(context: Context?, data: XBBReplyDetailItem) {
        bindUserInfo(data)
        onBindAction(data)
        bindImageAndContent(data)

    }

    private fun bindUserInfo(item: XBBReplyDetailItem) {
        itemView.findViewById<SimpleDraweeView>(R.id.xbb_sdv_avatar).also {
            view -> setImageUrl(view, item.icon)
        }
        itemView.findViewById<AppCompatTextView>(R.id.xbb_actv_user_name).also {
            view -> view.text = item.userName
        }
        itemView.findViewById<AppCompatTextView>(R.id.xbb_actv_time).also {
            view -> view.text = item.time
        }
        // The badge uses INVISIBLE rather than GONE, so it keeps its space in the layout when
        // hidden.
        itemView.findViewById<AppCompatImageView>(R.id.xbb_aciv_vip).also {
            view -> view.visibility = if (item.isAuthorized) VISIBLE else INVISIBLE
        }
    }

    /**
     * Same review rule as the child holder, applied to the xbb_cl_action_praise container. The
     * waiting label shows only for items neither local nor checked, and praise shows only for
     * checked, non-local items.
     */
    fun onBindAction(data: XBBReplyDetailItem) {
        itemView.findViewById<AppCompatTextView>(R.id.xbb_actv_wating_for_check).also {
            it.visibility = if (data.isLocal || data.isCheckOkay) GONE else VISIBLE
        }
        itemView.findViewById<ConstraintLayout>(R.id.xbb_cl_action_praise).also {
            if (data.isCheckOkay && !data.isLocal) {
                it.visibility = VISIBLE
                it.findViewById<AppCompatImageView>(R.id.xbb_aciv_praise).isSelected = data.isPraised
                // A zero count leaves the label empty instead of showing 0; any other count goes
                // through format with Level.W.
                it.findViewById<AppCompatTextView>(R.id.xbb_actv_praise_count).text =
                        if (data.praiseCount == 0) "" else data.praiseCount.format(Level.W)
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * The image and the content each collapse with GONE when their string is empty, so the missing
     * part takes no space. Example: an empty imageUrl with non-empty content hides the image and
     * shows the text.
     */
    private fun bindImageAndContent(item: XBBReplyDetailItem) {
        itemView.findViewById<SimpleDraweeView>(R.id.xbb_sdv_image).also {
                view ->
            if (item.imageUrl.isEmpty()) {
                view.visibility = GONE
            } else {
                view.visibility = VISIBLE
                setImageUrl(view, item.imageUrl)
            }
        }
        itemView.findViewById<ExpressionsSelectableTextView>(R.id.xbb_etv_content).also { view ->
            if (item.content.isEmpty()) {
                view.visibility = GONE
            } else {
                view.visibility = VISIBLE
                // Unlike the child holder, no mentioned user is set or cleared here, and
                // clickability and select mode stay as the view already had them.
                view.setContent(item.content)
            }
        }
    }
}
