/*
 * Fills a ViewFlipper with one small title-and-time card per upcoming live notice. It hides the
 * whole notice container when the list is empty and animates only when there is more than one
 * card. Every bind rebuilds the flipper's children from scratch, so a recycled row never shows
 * stale cards.
 */
package com.dorrorel.activity.ui.articles.live.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.live.data.ArticleLive

/**
 * Description : 直播预告列表。
 */
class ArticleLiveNoticeHolder(var context: Context?, parent: ViewGroup?)
    : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article_live_notice, parent, false)) {

    /**
     * The data is untyped and is cast unchecked to a list of LiveNoticeItem. A null value leaves
     * the row untouched.
     */
    fun onBind(data: Any?) {
        if (null != data) {
            val noticeList = data as List<ArticleLive.LiveNoticeItem>
            if (noticeList.isEmpty()) {
                itemView.findViewById<FrameLayout>(R.id.ll_notice).visibility = View.GONE
            } else {
                itemView.findViewById<FrameLayout>(R.id.ll_notice).visibility = View.VISIBLE
                // Removing the old children first keeps a rebind from adding cards on top of the
                // previous list.
                itemView.findViewById<ViewFlipper>(R.id.vf_live).removeAllViews()
                for (liveNoticeItem in noticeList) {
                    // Each card is inflated with no parent and then attached to the flipper, one
                    // per notice, in list order.
                    val view = View.inflate(context, R.layout.item_article_live_notice_detail, null)
                    view.findViewById<TextView>(R.id.tv_title).text = liveNoticeItem.title
                    view.findViewById<TextView>(R.id.tv_time).text = liveNoticeItem.playTime
                    itemView.findViewById<ViewFlipper>(R.id.vf_live).addView(view)
                }
                // A single card is never flipped, and auto-start is switched off so that attaching
                // the view cannot restart it. With two or more cards, flipping starts right away
                // and also resumes whenever the view is attached again.
                if (noticeList.size == 1) {
                    itemView.findViewById<ViewFlipper>(R.id.vf_live).isAutoStart = false
                    itemView.findViewById<ViewFlipper>(R.id.vf_live).stopFlipping()
                } else {
                    itemView.findViewById<ViewFlipper>(R.id.vf_live).isAutoStart = true
                    itemView.findViewById<ViewFlipper>(R.id.vf_live).startFlipping()
                }

            }
        }
    }
}
