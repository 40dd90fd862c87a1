/*
 * Binds one child reply row and wires its interactions. The init block sets up the selectable
 * text's menu: one entry copies the text and the other reports the reply. It also registers the
 * row's tappable child views. onBindView fills in user info, the like and comment actions and the
 * content, then highlights the row once for two seconds. The adapter reuses onBindAction to
 * refresh likes and calls removeHighlight when the row detaches. Taps on a user name inside the
 * text open that user's personal page.
 */
package com.dorrorel.comp.self.media.detail

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.navigator.groups.personalPage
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
import com.dorrorel.lib.widgets.view.text.IUserClickListener
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

class SelfMediaReplyDetailChildHolder(adapter: SelfMediaReplyDetailAdapter, itemView: View) :
    BaseHolder(adapter, itemView), RecyclerHolderBinder<SelfMediaReplyDetailItem>, IUserClickListener {

    init {
        itemView.findViewById<ExpressionsSelectableTextView>(R.id.self_media_etv_content)
                .let { view ->
                    view.setSelectableMenuClickListener(object : SelectableMenuClickListener {
                      // Menu index 0 copies the visible text to the clipboard under a
                      // string-resource label. Index 1 reports the item this row currently shows.
                      // Other indexes do nothing.
                      override fun onMenuItemClicked(listener: Int, item: String) {
                        when (listener) {
                            0 -> sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.self_media_text_content_clip_label), view.text.toString())
                            1 -> {
                                // adapterPosition is -1 when the holder is no longer tied to a
                                // list item, so the report is dropped.
                                if (adapterPosition == -1) return
                                adapter.getItem(adapterPosition)
                                        ?.let { selfMediaReplyDetailItem ->
                                            itemView.context
                                                    .let {
                                                        // The report is only delivered when the row's
                                                        // context implements ISelfMediaReplyReportListener;
                                                        // otherwise the tap has no effect.
                                                        if (it is ISelfMediaReplyReportListener)
                                                            it.onReport(selfMediaReplyDetailItem)
                                                    }
                                        }
                            }
                        }
                      }
                    })
                }

        // These ids are registered for the adapter's child-click handling, so taps on the avatar,
        // name, like area, text and comment icon are reported through the adapter.
        addOnClickListener(R.id.self_media_sdv_avatar)
        addOnClickListener(R.id.self_media_actv_user_name)
        addOnClickListener(R.id.self_media_cl_praise_count)
        addOnClickListener(R.id.self_media_etv_content)
        addOnClickListener(R.id.self_media_aciv_comment)
    }

    /**
     * onBindAction runs before bindContent. The highlight is applied last, after all views hold
     * the new item's data.
     */
    override fun onBindView(context: Context, data: SelfMediaReplyDetailItem) {
        bindUserInfo(context, data)

        onBindAction(data)

        bindContent(data)

        // Highlight the item once, then clear it after two seconds
        if (data.isHighlight) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.self_media_color_item_highlight))
            highlightRunnable = Runnable {
                removeHighlight()
            }
            itemView.postDelayed(highlightRunnable, 2 * 1000)
            // The flag is cleared on the item itself, so scrolling back to this row rebinds it
            // without highlighting it again.
            data.isHighlight = false
        }
    }

    private fun bindUserInfo(context: Context, item: SelfMediaReplyDetailItem) {
        itemView.findViewById<SimpleDraweeView>(R.id.self_media_sdv_avatar)
                .setImageUrl(item.icon)
        itemView.findViewById<AppCompatTextView>(R.id.self_media_actv_user_name)
                .text = item.userName
        itemView.findViewById<AppCompatTextView>(R.id.self_media_actv_time)
                .text = item.time

        // Media types 1 and 2 get their badge from setSelfMediaAuthenticationIcon. Any other type
        // shows the VIP drawable when isAuthorized is true. Otherwise the badge is INVISIBLE, so
        // it still keeps its space in the layout.
        if (item.mediaType == 1
                || item.mediaType == 2
        )
            itemView.findViewById<AppCompatImageView>(R.id.self_media_aciv_vip).setSelfMediaAuthenticationIcon(context, item.mediaType)
        else {
            if (item.isAuthorized) {
                itemView.findViewById<AppCompatImageView>(R.id.self_media_aciv_vip)
                        .visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(R.id.self_media_aciv_vip)
                        .setImageResource(R.drawable.self_media_ic_vip_user)
            } else
                itemView.findViewById<AppCompatImageView>(R.id.self_media_aciv_vip)
                        .visibility = View.INVISIBLE
        }
    }

    /**
     * Visibility follows isLocal and isCheckOkay. For example, isLocal false with isCheckOkay
     * false shows the waiting label and hides the comment icon and like area. isLocal false with
     * isCheckOkay true hides the label and shows both. A local item hides all three. A like count
     * of 0 is shown as empty text rather than "0".
     */
    fun onBindAction(data: SelfMediaReplyDetailItem) {
        itemView.findViewById<AppCompatTextView>(R.id.self_media_actv_wating_for_check)
                .visibility = if (data.isLocal || data.isCheckOkay) View.GONE else View.VISIBLE
        itemView.findViewById<AppCompatImageView>(R.id.self_media_aciv_comment)
                .visibility = if (!data.isCheckOkay || data.isLocal) View.GONE else View.VISIBLE
        itemView.findViewById<ConstraintLayout>(R.id.self_media_cl_praise_count)
                .let { layout ->
                    if (!data.isCheckOkay || data.isLocal) {
                        layout.visibility = View.GONE
                    } else {
                        layout.visibility = View.VISIBLE
                        layout.findViewById<AppCompatImageView>(R.id.self_media_aciv_praise)
                                .isSelected = data.isPraised
                        layout.findViewById<AppCompatTextView>(R.id.self_media_actv_praise_count)
                                .text = if (data.praiseCount == 0) "" else data.praiseCount.format(Level.W)
                    }
                }
    }

    private fun bindContent(item: SelfMediaReplyDetailItem) {
        itemView.findViewById<ExpressionsSelectableTextView>(R.id.self_media_etv_content)
                .apply {
                    if (TextUtils.isEmpty(item.content)) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE

                        // A parentUserId of 0 means the reply has no target user. The target is
                        // cleared in that case so a reused holder does not keep the previous
                        // item's user.
                        if (item.parentUserId != 0L) {
                            this.setUsers(-1, "", item.parentUserId, item.parentUserName)
                        } else {
                            this.clearUser()
                        }
                        this.setContent(item.content)

                        setUserClickListener(this@SelfMediaReplyDetailChildHolder)
                    }

                    // This runs whether or not the content is empty. Text selection and clicks are
                    // only enabled for items that are checked and not local.
                    if (!item.isLocal && item.isCheckOkay) {
                        setSelectModeEnable(true)
                        isClickable = true
                    } else {
                        setSelectModeEnable(false)
                        isClickable = false
                    }
                }
    }

    /**
     * Holds the runnable that clears the highlight. It is non-null only while a highlight is
     * showing and waiting to be cleared.
     */
    private var highlightRunnable: Runnable? = null

    /**
     * Does nothing unless a highlight is pending, so calling it again, or on a row that was never
     * highlighted, leaves the background untouched. Otherwise it cancels the delayed call, resets
     * the background to transparent and drops the reference.
     */
    fun removeHighlight() {
        if (highlightRunnable != null) {
            itemView.removeCallbacks(highlightRunnable)
            itemView.setBackgroundColor(Color.TRANSPARENT)
            highlightRunnable = null
        }
    }

    /**
     * The user id is passed to personalPage as a decimal string, together with the name from the
     * text span.
     */
    override fun onUserClick(userId: Long, userName: String) {
        itemView.context
                .personalPage("$userId", userName)
    }
}
