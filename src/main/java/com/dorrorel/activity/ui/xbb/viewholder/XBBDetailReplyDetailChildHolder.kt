/*
 * Binds one XBBReplyDetailItem to an inflated reply row: avatar, name, time, VIP badge, review
 * status, praise state, and content text that may carry a mentioned parent user. The init block
 * runs once per holder, wiring the content view's copy and report selection menu and registering
 * clickable view ids. onBindView then runs bindUserInfo, onBindAction and bindContent on each
 * bind. Items flagged isHighlight get a highlight background that a posted Runnable clears after
 * 2000 ms through removeHighlight, and that flag is then reset on the item. A click on a user
 * inside the content is passed to personalPage.
 */
package com.dorrorel.activity.ui.xbb.viewholder

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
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
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.fresco.setImageUrl
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.IUserClickListener
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

class XBBDetailReplyDetailChildHolder(adapter: XBBDetailReplyDetailAdapter
                                      , parent: ViewGroup)
    : BaseHolder(adapter, LayoutInflater.from(parent.context).inflate(R.layout.xbb_fragment_xbb_reply_detail_child, parent, false))
        , RecyclerHolderBinder<XBBReplyDetailItem>
        , IUserClickListener {

    /**
     * Holds the clear-highlight task posted in onBindView. Non-null means the highlight background
     * is set and not yet cleared, and removeHighlight uses it both to cancel the post and as its
     * guard.
     */
    private var highlightRunnable: Runnable? = null

    init {
        // Captured once here, so the report branch checks the context the row was inflated with,
        // not one fetched at click time.
        val context = itemView.context
        itemView.findViewById<ExpressionsSelectableTextView>(R.id.xbb_etv_content).also { view ->
            view.setSelectableMenuClickListener(object : SelectableMenuClickListener {
                override fun onMenuItemClicked(itemId: Int, selectedText: String) {
                    // Only menu ids 0 and 1 are handled; any other id does nothing.
                    when (itemId) {
                        // copy the text
                        0 -> {
                            // The clipped value is the whole text of the view, and the label is
                            // read from string resources.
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
                                // the tap does nothing.
                                if (item != null && context is IXBBDetailReplyReportListener) {
                                    context.onReport(item)
                                }
                            }
                        }
                    }
                }
            })
        }
        // These ids are registered through BaseHolder for the avatar, name, praise area and
        // content. The parent-row holder also registers the comment icon, image and sort label.
        addOnClickListener(R.id.xbb_sdv_avatar)
        addOnClickListener(R.id.xbb_actv_user_name)
        addOnClickListener(R.id.xbb_cl_praise_count)
        addOnClickListener(R.id.xbb_etv_content)
    }

    override fun onBindView(context: Context, data: XBBReplyDetailItem) {
        bindUserInfo(data)
        onBindAction(data)
        bindContent(data)

        // Example: an item bound with isHighlight true gets the highlight color now and a
        // transparent background 2000 ms later. Clearing the flag on the item keeps a later rebind
        // of it from highlighting again.
        if (data.isHighlight) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.article_color_item_highlight))
            highlightRunnable = Runnable { removeHighlight() }
            itemView.postDelayed(highlightRunnable, 2000)
            data.isHighlight = false
        }
    }

    /**
     * The VIP badge uses INVISIBLE rather than GONE, so it keeps its space in the layout when
     * hidden.
     */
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
        itemView.findViewById<AppCompatImageView>(R.id.xbb_aciv_vip).also {
            view -> view.visibility = if (item.isAuthorized) VISIBLE else INVISIBLE
        }
    }

    /**
     * Both views follow one review rule. The praise area shows only for checked, non-local items,
     * and the waiting-for-check label shows only when the item is neither local nor checked.
     * Example: isLocal false and isCheckOkay false shows the label and hides praise, while isLocal
     * true hides both.
     */
    fun onBindAction(data: XBBReplyDetailItem) {
        with(itemView.findViewById<AppCompatTextView>(R.id.xbb_actv_wating_for_check)) {
            visibility = if (data.isLocal || data.isCheckOkay) GONE else VISIBLE
        }
        with(itemView.findViewById<ConstraintLayout>(R.id.xbb_cl_praise_count)) {
           if (data.isCheckOkay && !data.isLocal) {
                visibility = VISIBLE
                with(findViewById<AppCompatImageView>(R.id.xbb_aciv_praise)){
                    isSelected = data.isPraised
                }
                with(findViewById<AppCompatTextView>(R.id.xbb_actv_praise_count)){
                    // A zero count leaves the label empty instead of showing 0; any other count
                    // goes through format with Level.W.
                    text = if (data.praiseCount == 0) "" else data.praiseCount.format(Level.W)
                }
            } else {
                visibility = GONE
            }
        }

    }

    private fun bindContent(item: XBBReplyDetailItem) {
        itemView.findViewById<ExpressionsSelectableTextView>(R.id.xbb_etv_content).also { view ->
            if (item.content.isEmpty()) {
                view.visibility = GONE
            } else {
                view.visibility = VISIBLE
                // A non-zero parentUserId hands that user's id and name to the view. clearUser
                // covers the zero case, so a recycled holder does not keep the user from a
                // previous row.
                if (item.parentUserId != 0L) {
                    view.setUsers(-1L,
                            "", item.parentUserId, item.parentUserName)
                } else {
                    view.clearUser()
                }
                view.setContent(item.content)
                view.setUserClickListener(this)
            }

            view.also {
                // The condition equals isCheckOkay && !isLocal, so selection mode and clicks are
                // on only for checked, non-local items. Example: isLocal false with isCheckOkay
                // true gives true, and any local item gives false.
                view.isClickable = if (!(item.isLocal || !item.isCheckOkay)) {
                    view.setSelectModeEnable(true)
                    true
                } else {
                    view.setSelectModeEnable(false)
                    false
                }
            }
        }
    }

    /**
     * Cancels the posted task if it is still pending and resets the background. It does nothing
     * when no highlight is active, so a second call has no further effect.
     */
    fun removeHighlight() {
        if (highlightRunnable != null) {
            itemView.removeCallbacks(highlightRunnable)
            itemView.setBackgroundColor(Color.TRANSPARENT)
            highlightRunnable = null
        }
    }

    //点击评论中用户名称时，跳转到用户的个人页
    override fun onUserClick(userId: Long, name: String) {
        // The id is passed as its decimal string together with the shown name; for example, 1024L
        // becomes "1024".
        personalPage(itemView.context, userId.toString(), name)
    }
}
