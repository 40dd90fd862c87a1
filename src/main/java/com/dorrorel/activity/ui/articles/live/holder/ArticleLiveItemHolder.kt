/*
 * Binds one live-stream entry (cover image, title, type, view count and a status badge) from an
 * ArticleLiveItem into a RecyclerView row inflated from item_article_live. onBind fills the plain
 * fields and passes the numeric playing value to setLiveStatusBtn, which restyles the badge. Every
 * resource lookup goes through the nullable context, so with a null context text comes out empty
 * and colours and icons are left unset.
 */
package com.dorrorel.activity.ui.articles.live.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.live.data.ArticleLiveItem

/**
 * Description : 直播详情Holder。
 */
@Deprecated("replaced by LiveHolder")
class ArticleLiveItemHolder(var context: Context?, parent: ViewGroup?)
    : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article_live, parent, false)) {
    /**
     * Status codes matched against ArticleLiveItem.playing: 0 is a preview, 1 is live now and 2 is
     * finished.
     */
    var STATUS_NOTICE: Int = 0 //预告
        private set
    val STATUS_START: Int = 1//正在直播
    val STATUS_FINISH: Int = 2//直播结束

    /**
     * A null item leaves the row exactly as its previous binding left it, because nothing is
     * reset.
     */
    fun onBind(data: ArticleLiveItem?) {
        if (data != null) {
            itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(data.imgurl)
            itemView.findViewById<TextView>(R.id.tv_title).text = data.title
            val status: Int = data.playing
            val liveStatus: TextView = itemView.findViewById<TextView>(R.id.tv_live_status)
            setLiveStatusBtn(status, liveStatus)
            // The count arrives as a string, so both an empty value and the literal "0" hide the
            // label. For example "1200" shows the formatted play-count string, while "0" hides it.
            if (!TextUtils.isEmpty(data.views) && data.views != "0") {
                itemView.findViewById<TextView>(R.id.tv_live_play_num).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_live_play_num).text = context?.getString(R.string.text_video_play_count, data.views)
            } else {
                itemView.findViewById<TextView>(R.id.tv_live_play_num).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tv_live_type).text = data.type
        }
    }

    /**
     * Sets the badge text, text colour, background and leading icon together for one status. A
     * value other than 0, 1 or 2 matches no branch, so a recycled row keeps the previous item's
     * badge.
     */
    fun setLiveStatusBtn(i: Int, liveStatus: TextView) {
        when (i) {
            STATUS_NOTICE -> {
                //预告
                liveStatus.text = context?.getString(R.string.text_culture_live_notice)
                context?.resources?.let { liveStatus.setTextColor(it.getColor(R.color.color_text_white)) }
                liveStatus.setBackgroundResource(R.drawable.bg_culture_notice)
                liveStatus.setCompoundDrawablesWithIntrinsicBounds(context?.resources?.getDrawable(R.drawable.ic_dot_white), null, null, null)
            }
            STATUS_START -> {
                //正在直播
                liveStatus.text = context?.getString(R.string.text_culture_live_start)
                context?.resources?.let { liveStatus.setTextColor(it.getColor(R.color.color_green)) }
                liveStatus.setBackgroundResource(R.drawable.bg_culture_liveing)
                liveStatus.setCompoundDrawablesWithIntrinsicBounds(context?.resources?.getDrawable(R.drawable.ic_culture_live), null, null, null)
            }
            STATUS_FINISH -> {
                //直播结束
                liveStatus.text = context?.resources?.getString(R.string.text_culture_live_finish)
                context?.resources?.let { liveStatus.setTextColor(it.getColor(R.color.color_orange)) }
                // The finished badge uses the same background as the live badge and differs only
                // in its orange colour and dot icon.
                liveStatus.setBackgroundResource(R.drawable.bg_culture_liveing)
                liveStatus.setCompoundDrawablesWithIntrinsicBounds(context?.resources?.getDrawable(R.drawable.ic_dot_orange), null, null, null)
            }
        }
    }
}
