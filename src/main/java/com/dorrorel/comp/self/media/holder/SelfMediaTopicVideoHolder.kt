/*
 * Binds one topic-detail list row that shows an inline video player with author, title and
 * play-count details. onBindView sizes the player to a 16:9 box of the screen width, passes it to
 * setVideoPlayer, loads the link and thumbnail, fills the text and image views, then wires click
 * handlers. Every handler forwards to the OnSelfMediaTopicListener given at bind time.
 * Portrait-container and name clicks share dispatchHomePageClick, so both send the same uid and
 * media name.
 */
package com.dorrorel.comp.self.media.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.SelfMediaTopicDetailAdapter.OnSelfMediaTopicListener
import com.dorrorel.comp.self.media.data.SelfMediaDetailTopicItem
import com.dorrorel.comp.self.media.utils.createIndentedText
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon

/**
 * 话题详情视频item
 *
 */
class SelfMediaTopicVideoHolder(parent: ViewGroup) :
        BaseVideoHolder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_topic_detail_video, parent, false)) {
    private val screenWidth = sGetApplicationContext().getScreenWidth()
    /**
     * Height is 9/16 of the screen width and truncated by toInt, e.g. a width of 1080 gives 1080 /
     * 16f * 9 = 607.5, stored as 607.
     */
    private val videoHeight = (screenWidth / 16f * 9).toInt()
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mSdvPortrait: SimpleDraweeView by bindView(R.id.sdv_portrait)
    private val mIvIcon: ImageView by bindView(R.id.iv_icon)
    private val mTvName: TextView by bindView(R.id.tv_name)
    private val mTvComments: TextView by bindView(R.id.tv_comments)
    private val mSdvContainer: RelativeLayout by bindView(R.id.rl_sdv)
    private val mTvTag: TextView by bindView(R.id.tv_tag)
    private val mRlVideo: RelativeLayout by bindView(R.id.rl_video)
    private val mJcVideo: IListNorraRelPlayer by bindView(R.id.video_jc)
    private val mTvPlayTime: TextView by bindView(R.id.tv_play_time)

    /**
     * A null item returns at once, so the recycled views keep whatever an earlier bind put in
     * them.
     */
    fun onBindView(context: Context, data: SelfMediaDetailTopicItem?, listener: OnSelfMediaTopicListener?) {
        data ?: return
        // The player height is set explicitly on every bind, so each row gets the same 16:9 box
        // whatever the inflated layout declared.
        val lp = mJcVideo.getLayoutParams()
        lp.height = videoHeight
        mJcVideo.setLayoutParams(lp)
        setVideoPlayer(mJcVideo)
        mJcVideo.setUp(data.tvLink, 1)
        // Restoring is keyed by the same link passed to setUp.
        mJcVideo.setRestorable(true, data.tvLink)
        // Only the first image is used as the thumbnail, and only when the list is non-null and
        // non-empty; otherwise the thumbnail is cleared.
        if (data.imageUrl?.size ?: 0 > 0) {
            mJcVideo.setThumbnail(UriUtil.parseUriOrNull(data.imageUrl?.get(0) ?: ""), screenWidth, videoHeight)
        } else {
            mJcVideo.setThumbnail(null)
        }
        mSdvPortrait.setImageURI(data.mediaPortrait)
        // Only isRecommend == 1 shows the tag and indents a non-empty title by 40dp. Any other
        // value hides the tag with INVISIBLE, which keeps its space, and shows the title
        // unindented.
        if (data.isRecommend == 1) {
            mTvTag.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(data.title)) {
                mTvTitle.text = createIndentedText(data.title, dp2px(40), 0)
            } else {
                mTvTitle.text = data.title
            }
        } else {
            mTvTag.visibility = View.INVISIBLE
            mTvTitle.text = data.title
        }
        mTvName.text = data.mediaName
        mTvComments.text = context.getString(R.string.self_media_play_count)?.format(data.playCount)
        mTvPlayTime.text = data.duration
        mIvIcon.setSelfMediaAuthenticationIcon(context, data.icon)

        mJcVideo.setVideoClickListener(object : VideoClickListener {
            override fun onDetailIn(view: View) {
                // All players are released before the listener gets the row position and item.
                INorraRelPlayerViewUtil.releaseAllVideos()
                listener?.onVideoClick(adapterPosition, data)
            }

            override fun goFullScreen() {

            }

            override fun onWifiNotifyShow(show: Boolean) {

            }

            override fun onComplete() {

            }
        })
        mJcVideo.setVideoTime(data.duration)
        // The title color depends on whether FootprintManager holds this item's id under key 17.
        // Both branches set a color, so a recycled row never keeps the previous item's color.
        if (FootprintManager.contains(17, data.id)) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
        }
        // The listeners are replaced on every bind so that they capture the current item rather
        // than the one bound before.
        mTvTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onVideoTitleClick(data)
            }
        })

        mSdvContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dispatchHomePageClick(listener, v, data.uid, data.mediaName)
            }
        })
        mTvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dispatchHomePageClick(listener, v, data.uid, data.mediaName)
            }
        })
    }

    private fun dispatchHomePageClick(listener: OnSelfMediaTopicListener?, view: View, uid: Long, mediaName: String) {
        // The listener is notified only when view.click() returns a non-null view; a null result
        // drops the click.
        val v = view.click()
        if (v != null) {
            listener?.onHomePageClick(v, uid, mediaName)
        }
    }
}
