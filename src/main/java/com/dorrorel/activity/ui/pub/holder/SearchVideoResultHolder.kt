/*
 * Shows one search-result video row: the title, author and view count sit above an inline player
 * that fills the screen width minus a margin, at a 16:9 ratio. The player's size is computed once
 * in init and reused on every bind. onBindView stores the click listener, fills the texts, sizes
 * and configures the player, and then wires the clicks. Each click reports the adapter position at
 * the moment of the tap and records a feed-click event.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norrarel.library.inter.VideoClickListener
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.interactor.SearchVideoClickListener
import com.dorrorel.activity.ui.xbb.viewholder.VideoPlayViewHolder
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.fromHtml
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.SearchVideoEntity
import com.dorrorel.holder.utils.setTvCount
import kotlinx.android.synthetic.main.fragment_search_video_result_item.view.*

class SearchVideoResultHolder constructor(context: Context, parent: ViewGroup, height: Int) : VideoPlayViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_search_video_result_item, parent, false)) {

    // This field is replaced on every bind, and the click lambdas read it when tapped, so they
    // call the most recently bound listener. If it is null, only the tracking call runs.
    private var listener: SearchVideoClickListener? = null
    private var itemWidth = 0
    private var itemHeight = 0

    init {
        // Example: if 24.dp2px() is 72 on a 1080px screen, itemWidth is 1008 and itemHeight is
        // 1008 / 16 * 9 = 567.
        itemWidth = context.getScreenWidth() - 24.dp2px()
        // 16:9 player height
        itemHeight = (itemWidth / 16f * 9).toInt()
    }

    fun onBindView(context: Context, data: SearchVideoEntity, listener: SearchVideoClickListener) {
        this.listener = listener

        itemView.tv_name.text = data.videoTitle.fromHtml()
        itemView.tv_author.text = data.authorName
        itemView.tv_views.setTvCount(data.browseCount, data.copywriter)

        // The params object is assigned back so the view requests a new layout; changing height on
        // the existing object alone would not re-measure the player.
        val layoutParams = itemView.video_jc.layoutParams
        layoutParams.height = itemHeight
        itemView.video_jc.layoutParams = layoutParams
        itemView.video_jc.setVideoTime(data.duration)
        itemView.video_jc.setPlayVideoCount("")
        setVideoPlayer(itemView.video_jc)
        itemView.video_jc.setUp(data.tvlink, 1, data.videoTitle)
        // The thumbnail is requested at the same computed width and height as the player, so it
        // matches the box sized above.
        itemView.video_jc.setThumbnail(Uri.parse(data.videoPic), itemWidth, itemHeight)
        itemView.video_jc.setRestorable(true, data.tvlink)

        // Items whose videoId FootprintManager already holds under 4 get the secondary colour.
        // Both branches set a colour, so a recycled row never keeps the previous item's colour.
        if (FootprintManager.contains(4, data.videoId)) {
            itemView.tv_name.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            itemView.tv_name.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }
        bindClickListeners(data)
    }

    private fun bindClickListeners(data: SearchVideoEntity) {
        // adapterPosition is read when the tap happens, not at bind time, so it follows the item
        // if it moves in the list.
        itemView.ll_video.setOnClickListener { v ->
            listener?.onItemClick(data, adapterPosition)
            trackFeedClick(v, 6, adapterPosition, data.videoId)
        }
        itemView.video_jc.setVideoClickListener(object : VideoClickListener {
            override fun onComplete() {

            }

            override fun onWifiNotifyShow(show: Boolean) {

            }

            // Taps that the player sends to its detail callback go to onVideoClick instead of
            // onItemClick, with the same tracking call as the row.
            override fun onDetailIn(view: View?) {
                listener?.onVideoClick(data, adapterPosition)
                trackFeedClick(view, 6, adapterPosition, data.videoId)
            }

            override fun goFullScreen() {

            }
        })
    }

    fun updatePlayUI() {
        itemView.video_jc.clearText()
        itemView.video_jc.hideUINeed4G()
    }

}
