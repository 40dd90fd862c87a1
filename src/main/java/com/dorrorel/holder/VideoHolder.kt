/*
 * Binds a BaseFeedEntity to a feed row holding an inline list video player, a title, a label, a
 * count and a divider. onBindView sets up the player first: its size, duration, source, thumbnail,
 * and click and tracker listeners. It then styles the label, divider, count and title from the
 * entity's top, ad and footprint state. A new VideoTrackListener is attached on every bind, so
 * completion tracking reports the entity bound at that moment.
 */
package com.dorrorel.holder

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.norrarel.library.inter.VideoTrackerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.XtvVideoEntity
import com.dorrorel.holder.base.BaseVideoHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount
import com.dorrorel.holder.utils.videoClickTrack

class VideoHolder(context: Context, parent: ViewGroup, val mWidth: Int, val mHeight: Int)
    : BaseVideoHolder<BaseFeedEntity>(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false)) {

    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvLabel: TextView by bindView(R.id.tv_label)
    /**
     * Read once from the inflated layout when the holder is built, before any bind restyles the
     * label; the non-top, non-ad branch puts these back so a recycled row loses earlier top or ad
     * styling.
     */
    private val mLabelDefaultColors = mTvLabel.textColors
    private val mLabelDefaultBackground = mTvLabel.background
    private val mTvCount: TextView by bindView(R.id.tv_count)
    private val mDivider: View by bindView(R.id.view_divider)

    private var entity :BaseFeedEntity? = null

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        val context = itemView?.context
        // A missing context or null data leaves the row as an earlier bind left it.
        if (context == null || data == null) {
            return
        }
        entity = data
        initClick(adapter, listener, data)
        mTvTitle.text = data.title

        // Reassigning layoutParams rather than only changing the object makes the view lay out
        // again with the fixed mHeight; width is left as the layout sets it.
        mVideo.layoutParams = mVideo.layoutParams.apply { height = mHeight }
        mVideo.setVideoTime(data.duration)
        mVideo.setPlayVideoCount("")
        setVideoPlayer(mVideo)
        mVideo.setUp(data.tvLink,1,data.title)

        // Only the first image URL is used. The thumbnail is cleared when the list is null or
        // empty.
        if(!data.imageUrlList.isNullOrEmpty()){
            mVideo.setThumbnail(Uri.parse(data.imageUrlList?.get(0)),mWidth,mHeight)
        } else {
            mVideo.setThumbnail(null)
        }
        mVideo.setRestorable(true,data.tvLink)
        mVideo.setVideoClickListener(object :VideoClickListener{
            override fun goFullScreen() {
            }

            override fun onComplete() {
            }

            override fun onWifiNotifyShow(show: Boolean) {
            }

            // Opening the detail first stops every list video, then passes code 4, the adapter
            // position, the data and the player's current position to the listener.
            override fun onDetailIn(view: View) {
                listener?.let {
                    INorraRelPlayerViewUtil.releaseAllVideos()
                    it.onItemInnerClick(4,view,adapterPosition,data, mVideo.currentPosition)
                }
            }
        })
        mVideo.setVideoTrackerListener(VideoTrackListener(data, context, this, data, adapter, listener, args))
        mVideo.onThemeChange()
        mTvCount.setTvCount(data)

        when {
            data.isTop -> {
                mDivider.visibility = View.GONE
                mTvLabel.visibility = View.VISIBLE
                mTvLabel.text = context.getString(R.string.text_type_top)
                mTvLabel.setTextColor(context.resources.getColor(R.color.color_blue_normal))
                mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_top_label_primary, R.drawable.bg_top_label_primary))
            }
            else -> {
                if (data.isAd) {
                    mTvLabel.setTextColor(context.resources.getColor(R.color.color_text_secondary_dark))
                    mTvLabel.setBackgroundResource(R.drawable.bg_top_ads_label)
                } else {
                    mTvLabel.setTextColor(mLabelDefaultColors)
                    mTvLabel.background = mLabelDefaultBackground
                }
                // Non-top rows need args to hold at least one element; a true first value shows
                // the divider, false hides it, and a non-Boolean throws on the cast.
                args[0]?.let {
                    if (it as Boolean) mDivider.visibility = View.VISIBLE else mDivider.visibility = View.GONE
                }
                mTvLabel.text = data.label
            }
        }

        // INVISIBLE hides the count on ads while keeping its space, so the row layout does not
        // shift.
        mTvCount.visibility = if (data.isAd) View.INVISIBLE else View.VISIBLE

        // Entities found in FootprintManager by type and id get the secondary title color, others
        // the primary; both come from the current theme, with a fallback color.
        if(FootprintManager.contains(data.type, data.id)) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }
    }

    /**
     * Reports playback completion for the entity captured at bind time; only an XtvVideoEntity
     * leads to a tracking call, other types do nothing.
     */
    private class VideoTrackListener(
            val entity: BaseFeedEntity, val context: Context, val holder: VideoHolder,
            val entity1: BaseFeedEntity, val adapter: RecyclerView.Adapter<*>?, val listener: BaseFeedListener<BaseFeedEntity>?, val os: Array<out Any>) : VideoTrackerListener {
        override fun onVideoCompleteTrackEvent() {
            when (entity) {
                is XtvVideoEntity -> {
                    holder.mVideo?.let {
                        // The position is integer-divided by 1000 before sending, so 12500 becomes
                        // "12"; the id and durationNum go as strings next to fixed codes.
                        videoClickTrack(entity.id.toString(), "3", "1", entity.durationNum.toString(), (holder.mVideo!!.currentPosition/1000).toString(), "1")
                    }
                }
            }
        }

    }

    private val mVideo: IListNorraRelPlayer by bindView(R.id.video_jc)

    /**
     * Clears only the player's text, leaving the other views as onBindView set them.
     */
    fun updatePlayUI(){
        mVideo.clearText()
    }
}
