/*
 * Binds one notice entry (cover, title, type, start time and a reminder toggle) inside the
 * detail_right container of item_live_notice_list_holder. The reminder button's look comes from
 * isNotifyOn() through updateNotifyButton, and taps are handed to the adapter's
 * OnNotifyClickListener along with the item. Resource lookups use the nullable context, so the
 * start time and button styling are set only when a context is present.
 */
package com.dorrorel.activity.ui.articles.live.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.live.adapter.ArticleLiveNoticeListAdapter
import com.dorrorel.activity.ui.articles.live.data.ArticleLiveNoticeItemDetail

class ArticleLiveNoticeItemDetailHolder(var context: Context?, parent: ViewGroup?) :
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_notice_list_holder, parent, false)) {
    /**
     * The listener may be null, in which case taps on the reminder button do nothing.
     */
    fun onBind(data: ArticleLiveNoticeItemDetail?, listener: ArticleLiveNoticeListAdapter.OnNotifyClickListener?) {
        if (data != null) {
            (itemView.findViewById<LinearLayout>(R.id.detail_right) as View).findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(data.imgurl)
            (itemView.findViewById<LinearLayout>(R.id.detail_right) as View).findViewById<TextView>(R.id.tv_title).setText(data.title)
            (itemView.findViewById<LinearLayout>(R.id.detail_right) as View).findViewById<TextView>(R.id.tv_live_type).setText(data.type)
            // The start time and the button state need a context for string formatting, so both
            // are skipped when it is null.
            context?.let {
                (itemView.findViewById<LinearLayout>(R.id.detail_right) as View).findViewById<TextView>(R.id.tv_live_play_time).setText(it.getString(R.string.text_xbb_live_notice_start_live, data.playTime))
                val tv_notify: TextView = (itemView.findViewById<LinearLayout>(R.id.detail_right) as View).findViewById<TextView>(R.id.live_notice_notify)
                updateNotifyButton(tv_notify, data.isNotifyOn())
            }
            (itemView.findViewById<LinearLayout>(R.id.detail_right) as View).findViewById<TextView>(R.id.live_notice_notify).setOnClickListener {
                // The adapter position is read at tap time rather than at bind time, so it
                // reflects any moves made after binding.
                listener?.onNotifyClick(adapterPosition, data)
            }
        }
    }

    /**
     * Switches the button between a grey "reminded" state and a blue "remind" state, changing the
     * background, text colour, icon, label and clickability together.
     */
    private fun updateNotifyButton(button: TextView, isOnNotify: Boolean) {
        if (isOnNotify) {
            button.setBackgroundResource(R.drawable.drawable_gray_frame)
            context?.resources?.let { button.setTextColor(it.getColor(R.color.color_text_secondary)) }
            button.setCompoundDrawablesWithIntrinsicBounds(context?.resources?.getDrawable(R.drawable.ic_live_notify_closed), null, null, null)
            button.setText(context?.getString(R.string.text_culture_live_reminded))
            // The reminded state is marked non-clickable, and the open state below re-enables
            // clicks.
            button.isClickable = false
        } else {
            button.setBackgroundResource(R.drawable.drawable_blue_frame)
            context?.resources?.let { button.setTextColor(it.getColor(R.color.color_button_result_check_pressed)) }
            button.setCompoundDrawablesWithIntrinsicBounds(context?.resources?.getDrawable(R.drawable.ic_live_notify_open), null, null, null)
            button.isClickable = true
            button.setText(context?.getString(R.string.text_culture_live_remind))
        }

    }
}
