/*
 * Renders the parent comment at the top of a reply-detail list: avatar, name, time, badge, review
 * status, praise count, optional image and text. The init block runs once per holder. It wires the
 * content text's selection menu and registers child views with the base holder's click handling.
 * onBindView then applies one item through three bind steps. onBindAction is public and touches
 * only the review-notice and praise views.
 */
package com.dorrorel.comp.self.media.detail

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyDetailItem
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.core.utils.fresco.setImageUrl
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

/**
 * <p>Title:  评论第1行 </p>
 */
class SelfMediaReplyDetailParentHolder(
        adapter: SelfMediaReplyDetailAdapter,
        itemView: View
) : BaseHolder(adapter, itemView), RecyclerHolderBinder<SelfMediaReplyDetailItem> {

    init {
        val view = itemView.findViewById<ExpressionsSelectableTextView>(R.id.self_media_etv_content)
        // Menu index 0 copies the whole text through the application context, and index 1 reports
        // the bound item. Any other index is ignored.
        view.setSelectableMenuClickListener(object : SelectableMenuClickListener {
            override fun onMenuItemClicked(which: Int, item: String) {
                val context = itemView.context
                when (which) {
                    0 -> sGetApplicationContext().clip(
                            sGetApplicationContext().getString(R.string.self_media_text_content_clip_label),
                            view.text.toString()
                    )
                    1 -> {
                        // A holder that is detached or awaiting layout has NO_POSITION. Returning
                        // here avoids looking up a negative index. A null item also ends quietly.
                        // The report reaches the host only if the view's context implements
                        // ISelfMediaReplyReportListener.
                        if (adapterPosition == RecyclerView.NO_POSITION) return
                        val item = adapter.getItem(adapterPosition)
                                ?: return
                        (context as? ISelfMediaReplyReportListener)?.onReport(item)
                    }
                }
            }
        })

        addOnClickListener(R.id.self_media_sdv_avatar)
        addOnClickListener(R.id.self_media_actv_user_name)
        addOnClickListener(R.id.self_media_cl_praise_count)
        addOnClickListener(R.id.self_media_aciv_comment)
        addOnClickListener(R.id.self_media_etv_content)
        addOnClickListener(R.id.self_media_sdv_image)
        addOnClickListener(R.id.self_media_actv_reply_sort)
    }

    /**
     * Each bind step sets visibility in every branch it controls. This matters because recycled
     * holders keep state from the previous item.
     */
    override fun onBindView(context: Context, data: SelfMediaReplyDetailItem) {
        bindUserInfo(context, data)
        onBindAction(data)
        bindImageAndContent(data)
    }


    private fun bindUserInfo(context: Context, item: SelfMediaReplyDetailItem) {
        itemView.findViewById<SimpleDraweeView>(R.id.self_media_sdv_avatar).setImageUrl(item.icon)
        itemView.findViewById<AppCompatTextView>(R.id.self_media_actv_user_name).text = item.userName
        itemView.findViewById<AppCompatTextView>(R.id.self_media_actv_time).text = item.time

        // Media types 1 and 2 leave the badge entirely to setSelfMediaAuthenticationIcon. For any
        // other type, isAuthorized chooses the VIP icon or INVISIBLE. INVISIBLE keeps the badge's
        // space in the layout.
        if (item.mediaType == 1 || item.mediaType == 2) {
            itemView.findViewById<AppCompatImageView>(R.id.self_media_aciv_vip).setSelfMediaAuthenticationIcon(context, item.mediaType)
        } else {
            if (item.isAuthorized) {
                itemView.findViewById<AppCompatImageView>(R.id.self_media_aciv_vip).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(R.id.self_media_aciv_vip).setImageResource(R.drawable.self_media_ic_vip_user)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.self_media_aciv_vip).visibility = View.INVISIBLE
            }
        }
    }

    fun onBindAction(data: SelfMediaReplyDetailItem) {
        // Only server items that have not yet passed review show the pending notice, and praise is
        // hidden for them. For example, isLocal=false and isCheckOkay=false gives a VISIBLE notice
        // and a GONE praise layout. Local items never show either.
        itemView.findViewById<AppCompatTextView>(R.id.self_media_actv_wating_for_check).visibility = if (!data.isLocal && !data.isCheckOkay) View.VISIBLE else View.GONE

        val layoutParise = itemView.findViewById<ConstraintLayout>(R.id.self_media_cl_action_praise)
        if (data.isCheckOkay && !data.isLocal) {
            layoutParise.visibility = View.VISIBLE
            layoutParise.findViewById<AppCompatImageView>(R.id.self_media_aciv_praise).isSelected = data.isPraised
            // A count of zero shows an empty label, so only the icon remains. Other counts go
            // through format with Level.W.
            layoutParise.findViewById<AppCompatTextView>(R.id.self_media_actv_praise_count).text = if (data.praiseCount == 0) "" else data.praiseCount.format(Level.W)
        } else {
            layoutParise.visibility = View.GONE
        }
    }

    private fun bindImageAndContent(item: SelfMediaReplyDetailItem) {
        val img = itemView.findViewById<SimpleDraweeView>(R.id.self_media_sdv_image)
        // An empty imageUrl hides the image view instead of loading a blank URL.
        if (item.imageUrl.isEmpty()) {
            img.visibility = View.GONE
        } else {
            img.visibility = View.VISIBLE
            img.setImageUrl(item.imageUrl)
        }

        val content = itemView.findViewById<ExpressionsSelectableTextView>(R.id.self_media_etv_content)
        // Empty content hides the text view, so the row collapses to the user info and image.
        if (item.content.isEmpty()) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
            content.setContent(item.content)
        }
    }
}
