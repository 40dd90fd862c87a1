/*
 * Binds one child-reply row: avatar, name, time, badge, text content, and the praise and comment
 * actions, which are shown or hidden by review state. onBindView runs the three bind steps. For a
 * highlighted item it also tints the row and schedules the tint's removal after two seconds. The
 * adapter calls onBindAction alone to refresh praise state, and calls removeHighlight when the row
 * detaches. Text selection offers copy and report, and user names inside the text open that user's
 * page.
 */
package com.dorrorel.comp.articles.reply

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
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleReplyDetailItem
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

class ArticleReplyDetailChildHolder(adapter: ArticleReplyDetailAdapter, itemView: View) :
        BaseHolder(adapter, itemView), RecyclerHolderBinder<ArticleReplyDetailItem>, IUserClickListener {

    /**
     * Pending runnable that clears the highlight. It is non-null only between a highlighted bind
     * and the tint's removal, and removeHighlight uses it as its flag.
     */
    private var highlightTask: Runnable? = null

    init {
        val view = itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content)
        view.setSelectableMenuClickListener(object : SelectableMenuClickListener {
            override fun onMenuItemClicked(which: Int, item: String) {
                val context = itemView.context
                when (which) {
                    // Menu index 0 copies the whole content text to the clipboard through the
                    // application context.
                    0 -> {
                        sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.article_text_content_clip_label), view.text.toString())
                    }
                    1 -> {
                        // Index 1 reports the reply. The position check skips rows already removed
                        // from the adapter. The report is delivered only if the view's context
                        // implements IArticleReplyReportListener; otherwise nothing happens.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            val data = adapter.getItem(adapterPosition)
                            if (null != data && context is IArticleReplyReportListener) {
                                context.onReport(data)
                            }
                        }
                    }
                }
            }
        })
        addOnClickListener(R.id.article_sdv_avatar)
        addOnClickListener(R.id.article_actv_user_name)
        addOnClickListener(R.id.article_cl_praise_count)
        addOnClickListener(R.id.article_etv_content)
        addOnClickListener(R.id.article_aciv_comment)
    }


    override fun onBindView(context: Context, data: ArticleReplyDetailItem) {
        bindUserInfo(data)
        onBindAction(data)
        bindContent(data)

        // The flag is cleared after one use, so rebinding the same item later, for example after
        // scrolling back, shows no tint.
        if (data.isHighlight) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.article_color_item_highlight))
            highlightTask = Runnable { removeHighlight() }
            // Fires after 2000 ms unless removeHighlight cancels it first.
            itemView.postDelayed(highlightTask, 2000)
            data.isHighlight = false
        }
    }

    private fun bindUserInfo(item: ArticleReplyDetailItem) {
        val icon = itemView.findViewById<SimpleDraweeView>(R.id.article_sdv_avatar)
        icon.setImageUrl(item.icon)
        val name = itemView.findViewById<AppCompatTextView>(R.id.article_actv_user_name)
        name.text = item.userName

        val time = itemView.findViewById<AppCompatTextView>(R.id.article_actv_time)
        time.text = item.time

        val vip = itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip)
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // between users.
        vip.visibility = if (item.isAuthorized) View.VISIBLE else View.INVISIBLE
    }

    fun onBindAction(data: ArticleReplyDetailItem) {
        val waiting = itemView.findViewById<AppCompatTextView>(R.id.article_actv_wating_for_check)
        // Review state drives the actions. The waiting label hides for local or approved replies,
        // while comment and praise show only for approved, non-local ones. For example,
        // isLocal=true and isCheckOkay=false hides all three.
        waiting.visibility = if (data.isLocal || data.isCheckOkay) View.GONE else View.VISIBLE

        val comment = itemView.findViewById<AppCompatImageView>(R.id.article_aciv_comment)
        comment.visibility = if (data.isCheckOkay && !data.isLocal) View.VISIBLE else View.GONE

        val praiseCount = itemView.findViewById<ConstraintLayout>(R.id.article_cl_praise_count)
        if (data.isCheckOkay && !data.isLocal) {
            praiseCount.visibility = View.VISIBLE
            val aciv = praiseCount.findViewById<AppCompatImageView>(R.id.article_aciv_praise)
            aciv.isSelected = data.isPraised
            val actv = praiseCount.findViewById<AppCompatTextView>(R.id.article_actv_praise_count)
            // A zero count shows an empty label instead of "0". Other counts are formatted with
            // Level.W.
            actv.text = if (data.praiseCount == 0) "" else data.praiseCount.format(Level.W)
        } else {
            praiseCount.visibility = View.GONE
        }
    }

    private fun bindContent(item: ArticleReplyDetailItem) {
        val view = itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content)
        // Empty content hides the text view, but selection and clickability below are still
        // updated.
        if (item.content.isEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            // A parentUserId of 0 means there is no reply target. clearUser then removes any
            // target left on a recycled view.
            if (0L != item.parentUserId) {
                view.setUsers(-1, "", item.parentUserId, item.parentUserName)
            } else {
                view.clearUser()
            }
            view.setContent(item.content)
            //文本用户点击
            view.setUserClickListener(this)
        }

        // Selection and taps on the text are enabled only for approved, non-local replies,
        // matching onBindAction.
        val isCheckOkay = !item.isLocal && item.isCheckOkay
        view.setSelectModeEnable(isCheckOkay)
        view.isClickable = isCheckOkay
    }


    fun removeHighlight() {
        // With no pending task this does nothing, so repeated calls leave the background
        // untouched.
        if (null != highlightTask) {
            itemView.removeCallbacks(highlightTask)
            itemView.setBackgroundColor(Color.TRANSPARENT)
            highlightTask = null
        }
    }

    /**
     * Opens the tapped user's personal page, passing the id as a string.
     */
    override fun onUserClick(uid: Long, name: String) {
        val context = itemView.context
        personalPage(context, uid.toString(), name)
    }
}
