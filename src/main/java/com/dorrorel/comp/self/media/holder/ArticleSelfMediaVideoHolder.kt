/*
 * Binds one SelfMediaEntity into a row with a title, an inline video player and an author footer.
 * onBindView fills the texts, sizes the player to a full-width 16:9 box, loads the stream and an
 * optional thumbnail, and attaches click handlers. Each handler checks the runtime type of the
 * untyped listener, so the holder serves both ArticleSelfMediaAdapter and SelfMediaWeekHotAdapter
 * callbacks.
 */
package com.dorrorel.comp.self.media.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.ArticleSelfMediaAdapter
import com.dorrorel.comp.self.media.adapter.SelfMediaWeekHotAdapter
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.utils.setTvCount

class ArticleSelfMediaVideoHolder(parent: ViewGroup) : BaseVideoHolder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_video, parent, false)) {

    private var screenWidth = getScreenWidth(sGetApplicationContext())
    /**
     * Height of a 16:9 box at full screen width, computed once per holder. A width of 1080 gives
     * 1080 × 0.0625 × 9 = 607.5, which is truncated to 607.
     */
    private var videoHeight = (screenWidth * (1f / 16) * 9).toInt()

    init {
        addOnClickListener(R.id.rl_container)
    }

    /**
     * Does nothing when entity is null, so the row keeps whatever a previous bind set. A null
     * listener matches the first branch of each when, and the safe call then makes the tap a
     * no-op.
     */
    fun onBindView(context: Context, entity: SelfMediaEntity?, listener: Any?) {
        if (entity != null) {
            mTvTitle.text = entity.title

            // adapterPosition is read when the tap happens, not when the row is bound, so it
            // reflects any later moves of the row.
            mLinearContainer.setOnClickListener {
                when (listener) {
                    null, is ArticleSelfMediaAdapter.OnArticleSelfMediaListener ->{
                        (listener as ArticleSelfMediaAdapter.OnArticleSelfMediaListener?)?.onVideoTitleItemClick(mLinearContainer,
                                adapterPosition, entity)
                    }
                    null, is SelfMediaWeekHotAdapter.OnWeekHotClickListener ->{
                        (listener as SelfMediaWeekHotAdapter.OnWeekHotClickListener?)?.onVideoTitleClick(mLinearContainer,
                                entity as BaseFeedEntity, adapterPosition)
                    }
                }
            }

            // The height is written back through the layoutParams setter so the new size takes
            // effect. The width is left as the layout defines it.
            val layoutParams = mJcVideo.layoutParams
            layoutParams.height = videoHeight
            mJcVideo.layoutParams = layoutParams

            setVideoPlayer(mJcVideo)
            mJcVideo.setUp(entity.tvLink, 1)
            mJcVideo.setRestorable(true, entity.tvLink)
            // A thumbnail is set only when the image list has at least one entry. It uses the
            // first URL, sized to the player's width and height.
            if ((entity.imageUrlList?.size ?: 0) > 0)
                mJcVideo.setThumbnail(UriUtil.parseUriOrNull(entity.imageUrlList?.get(0) ?: ""), screenWidth, videoHeight)

            mTvName.text = entity.userName
            mSdvPortrait.setImageURI(entity.headPortrait)
            mTvComments.setTvCount(entity as BaseFeedEntity)
            //logo显示
            mIvIcon.setSelfMediaAuthenticationIcon(context, entity.mediaType)

            //视频状态监听
            mJcVideo.setVideoClickListener(object : VideoClickListener {
                // INorraRelPlayerViewUtil.releaseAllVideos is called before the listener is told
                // about the detail tap.
                override fun onDetailIn(view: View) {
                    INorraRelPlayerViewUtil.releaseAllVideos()

                    when (listener) {
                        null, is ArticleSelfMediaAdapter.OnArticleSelfMediaListener ->{
                            (listener as ArticleSelfMediaAdapter.OnArticleSelfMediaListener?)?.onVideoItemClick(mJcVideo, adapterPosition, entity)
                        }
                        null, is SelfMediaWeekHotAdapter.OnWeekHotClickListener ->{
                            (listener as SelfMediaWeekHotAdapter.OnWeekHotClickListener?)?.onVideoDetailClick(mJcVideo, entity as BaseFeedEntity, adapterPosition)
                        }
                    }

                }

                override fun goFullScreen() {
                }

                override fun onComplete() {
                }

                override fun onWifiNotifyShow(show: Boolean) {
                }

            })

            mJcVideo.setVideoTime(entity.duration)

            // The title is drawn in the secondary color when FootprintManager.contains(19,
            // entity.id) is true and in the primary color otherwise. Both branches set a color, so
            // a reused row never keeps the previous entry's color.
            if (FootprintManager.contains(19, entity.id)) {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
            } else {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
            }

            // Taps go through click, and nothing happens when it returns null. Article listeners,
            // or a null listener, receive the uid as a Long plus the user name. Any other listener
            // is cast to OnWeekHotClickListener and receives the entity and position.
            mTvName.setOnClickListener {
                click(it)?.let { view ->
                    when (listener) {
                        null, is ArticleSelfMediaAdapter.OnArticleSelfMediaListener ->{
                            (listener as ArticleSelfMediaAdapter.OnArticleSelfMediaListener?)?.onHomePageClick(view,
                                    entity.uid.toLong(), entity.userName)
                        }
                        else ->{
                            (listener as SelfMediaWeekHotAdapter.OnWeekHotClickListener?)?.onHomePageClick(view,
                                    entity as BaseFeedEntity, adapterPosition)
                        }
                    }
                }
            }
        }

    }

    /**
     * The child views below are looked up by id through bindView delegates on the inflated
     * self_media_item_video layout.
     */
    private val mTvTitle: TextView by bindView(R.id.title)

    private val mJcVideo: IListNorraRelPlayer by bindView(R.id.video_jc)

    private val mIvIcon: ImageView by bindView(R.id.iv_icon)


    private val mTvName: TextView by bindView(R.id.tv_name)

    private val mTvComments: TextView by bindView(R.id.tv_comments)

    private val mSdvPortrait: SimpleDraweeView by bindView(R.id.sdv_portrait)

    private val mRlBottom: RelativeLayout by bindView(R.id.rl_bottom)

    private val mLinearContainer: LinearLayout by bindView(R.id.ll_container)
}
