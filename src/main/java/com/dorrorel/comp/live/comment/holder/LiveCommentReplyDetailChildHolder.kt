/*
 * Binds one reply row of the reply-detail list to its views and wires what the row does when
 * touched. onBindView fills three areas in order: the header, then the review status and praise
 * area, then the text content. If the item is flagged for highlighting, it also tints the row and
 * schedules removeHighlight for two seconds later. The only state kept between calls is the
 * pending highlight Runnable. The text's selection menu copies or reports the reply, and tapping a
 * user name inside the text opens that user's personal page.
 */
package com.dorrorel.comp.live.comment.holder

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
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
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.fresco.setImageUrl
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.IUserClickListener
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

class LiveCommentReplyDetailChildHolder(adapter: LiveCommentReplyDetailAdapter, itemView: View) : BaseHolder(adapter, itemView), RecyclerHolderBinder<LiveCommentReplyDetailItem>, IUserClickListener {

    /**
     * Non-null only while a highlight clear is pending; removeHighlight uses it both to cancel the
     * posted callback and as the sign that a highlight is active.
     */
    private var highlightRunnable: Runnable? = null

    init {
        val contentView = itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content)
        contentView.setSelectableMenuClickListener(object : SelectableMenuClickListener {
            override fun onMenuItemClicked(which: Int, item: String) {
                val context = itemView.context
                when (which) {
                    // Menu index 0 copies the displayed text to the clipboard under a label
                    // string, going through the application context rather than the row's context.
                    0 -> sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.live_comment_text_content_clip_label), contentView.text.toString())
                    1 -> {
                        // The holder may no longer map to an adapter row when the menu item is
                        // chosen, so NO_POSITION guards getItem; a null item, or a context that
                        // isn't an IArticleReplyReportListener, turns the tap into a no-op.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            val item = adapter.getItem(adapterPosition)
                            if (item != null && context is IArticleReplyReportListener)
                                context.onReport(item)
                        }
                    }
                }
            }
        })
        // These ids are registered through BaseHolder's addOnClickListener; how their clicks are
        // handled is decided outside this holder.
        addOnClickListener(R.id.article_sdv_avatar)
        addOnClickListener(R.id.article_actv_user_name)
        addOnClickListener(R.id.article_cl_praise_count)
        addOnClickListener(R.id.article_etv_content)
    }

    override fun onBindView(context: Context, data: LiveCommentReplyDetailItem) {
        bindHeader(data)
        onBindAction(data)
        bindContent(data)
        // The flag is reset on the item after tinting, so a later rebind of the same item, such as
        // scrolling away and back, won't tint it again.
        if (data.isHighlight) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.live_comment_color_item_highlight))
            // Kept in the field so removeHighlight can cancel this exact callback with
            // removeCallbacks.
            highlightRunnable = Runnable { removeHighlight() }
            itemView.postDelayed(highlightRunnable, 2000)
            data.isHighlight = false
        }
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
        // The waiting-for-check label shows only when isLocal is false and isCheckOkay is false;
        // any other combination gives GONE.
        statusView.visibility = if (data.isLocal || data.isCheckOkay) View.GONE else View.VISIBLE

        val actionPraise = itemView.findViewById<ConstraintLayout>(R.id.article_cl_praise_count)
        if (data.isCheckOkay && !data.isLocal) {
            actionPraise.visibility = View.VISIBLE
            actionPraise.findViewById<AppCompatImageView>(R.id.article_aciv_praise).isSelected = data.isPraised
            // A count of 0 shows an empty string instead of "0"; any other count is rendered by
            // format with Level.W.
            actionPraise.findViewById<AppCompatTextView>(R.id.article_actv_praise_count).text =
                    if (data.praiseCount == 0) "" else format(data.praiseCount, Level.W)
        } else {
            actionPraise.visibility = View.GONE
        }
    }

    private fun bindContent(item: LiveCommentReplyDetailItem) {
        val content = itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content)
        if (item.content.isEmpty()) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE

            // Holders are recycled, so a zero parentUserId must clear any user set by a previous
            // bind rather than leave it in place.
            if (item.parentUserId != 0L) {
                content.setUsers(-1, "", item.parentUserId, item.parentUserName)
            } else {
                content.clearUser()
            }

            content.setContent(item.content)
            // User taps inside the text are routed to onUserClick below.
            content.setUserClickListener(this)
        }
        // Computed outside the empty-content branch, so selection and clickability are reset even
        // when the text is hidden; both are on only for a remote, approved item.
        val isCheckOkay = !item.isLocal && item.isCheckOkay
        content.setSelectModeEnable(isCheckOkay)
        content.isClickable = isCheckOkay
    }

    /**
     * Does nothing unless a highlight is pending. Otherwise it cancels the posted callback, so an
     * early call clears the tint at once and the delayed run never happens.
     */
    fun removeHighlight() {
        highlightRunnable?.let {
            itemView.removeCallbacks(it)
            itemView.setBackgroundColor(Color.TRANSPARENT)
            highlightRunnable = null
        }
    }

    override fun onUserClick(id: Long, name: String) {
        // The numeric user id is passed to personalPage as a string, together with the display
        // name.
        personalPage(itemView.context, id.toString(), name)
    }
}
