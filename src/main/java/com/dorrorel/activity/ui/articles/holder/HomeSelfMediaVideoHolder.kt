/*
 * Binds one self-media video entry to a feed row. The row has a list video player, the title, play
 * count, author avatar, name and authentication flag, and a bottom author bar. onBindView fills
 * every view from the entity and attaches the listeners. Title taps go through ItemClickListener
 * to the feed listener, and bottom-bar taps go through PersonalPageClickListener to
 * openPersonalPage. The player's detail callback stops all playback before it reports the item
 * along with the current playback position.
 */
package com.dorrorel.activity.ui.articles.holder

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.bbs.R
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.base.BaseVideoHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount
import com.dorrorel.holder.utils.trackAppClick

/**
 * mWidth and mHeight come from the caller: mHeight fixes the player height, and both size the
 * thumbnail, while the width set in the layout is left untouched.
 */
class HomeSelfMediaVideoHolder(parent: ViewGroup, val mWidth: Int, val mHeight: Int) :
        BaseVideoHolder<SelfMediaEntity>(LayoutInflater.from(parent.context).inflate(com.dorrorel.activity.R.layout.item_home_self_media_video, parent, false)) {

    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mSdv by bindView<SimpleDraweeView>(R.id.sdv)
    private val mVideo by bindView<IListNorraRelPlayer>(R.id.video_jc)
    private val mSdvIcon by bindView<SimpleDraweeView>(R.id.sdv_icon)
    private val mIvFlag by bindView<ImageView>(com.dorrorel.activity.R.id.iv_flag)
    private val mTvName by bindView<TextView>(R.id.tv_name)
    private val mTvCount by bindView<TextView>(com.dorrorel.activity.R.id.tv_play_count)
    private val mRlBottom by bindView<RelativeLayout>(R.id.rl_bottom)

    /**
     * A null data returns before any view is touched, so the row keeps whatever an earlier bind
     * left in it.
     */
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: SelfMediaEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        val context = itemView.context
        val entity = data?:return

        initClick(adapter, listener, entity)
        mTvTitle.text = entity.title
        mTvTitle.setOnClickListener(ItemClickListener(context, this, entity, adapter, listener))

        mTvCount.setTvCount(data)

        // Reassigning layoutParams rather than only mutating them makes the view request a new
        // layout, so a recycled row with mHeight 400 re-measures its player to 400 pixels.
        val lp = mVideo.layoutParams
        lp.height = mHeight //强制把播放器高度写死
        mVideo.layoutParams = lp
        mVideo.setVideoTime(entity.duration)
        mVideo.setPlayVideoCount("")
        setVideoPlayer(mVideo)
        mVideo.setUp(entity.tvLink, 1, entity.title)

        val imgUrlList = entity.imageUrlList
        // Only the first image URL becomes the thumbnail; with a null or empty list no thumbnail
        // is set on this bind.
        if (!imgUrlList.isNullOrEmpty()) {
            mVideo.setThumbnail(Uri.parse(imgUrlList[0]), mWidth, mHeight)
        }
        // Restoring is keyed by the same tvLink passed to setUp, so it follows the video URL.
        mVideo.setRestorable(true, entity.tvLink)
        mVideo.setVideoClickListener(object : VideoClickListener {
            override fun goFullScreen() {

            }

            override fun onWifiNotifyShow(isShowing: Boolean) {

            }

            override fun onComplete() {

            }

            // When no listener was supplied, the detail click does nothing and playback is not
            // released.
            override fun onDetailIn(clickView: View) {
                if (listener != null) {
                    // Every player is released before the listener is notified, and the position
                    // read from mVideo on the next line is passed along with the item.
                    INorraRelPlayerViewUtil.releaseAllVideos()
                    listener.onItemInnerClick(4, clickView, getAdapterPosition(), entity, mVideo.getCurrentPosition())
                }
            }
        })
        mVideo.onThemeChange()

        mTvName.text = entity.userName
        mSdvIcon.setImageURI(entity.headPortrait)

        mIvFlag.setSelfMediaAuthenticationIcon(context, entity.mediaType)

        mRlBottom.setOnClickListener(PersonalPageClickListener(context, this, entity, adapter, listener))
        // footPrint receives the entity's type and id together with the title and name views.
        footPrint(context, entity.type, entity.id, mTvTitle, mTvName)
    }

    class PersonalPageClickListener(private val context: Context,
                                    private val holder: HomeSelfMediaVideoHolder,
                                    private val entity: SelfMediaEntity,
                                    private val adapter: RecyclerView.Adapter<*>?,
                                    private val listener: BaseFeedListener<BaseFeedEntity>?) : View.OnClickListener {
        /**
         * When click(v) yields null, the tap is dropped and no page opens.
         */
        override fun onClick(v: View) {
            if (click(v) == null)
                return
            else
                holder.openPersonalPage(context, entity)
        }
    }

    private fun openPersonalPage(context: Context, entity: SelfMediaEntity) {
        // The numeric uid is converted to a string for personalPage, and the click is tracked only
        // after navigation is requested.
        personalPage(context, entity.uid.toString(), entity.userName)
        trackAppClick("mediaUser")
    }

    class ItemClickListener(private val context: Context,
                            private val holder: HomeSelfMediaVideoHolder,
                            private val entity: SelfMediaEntity,
                            private val adapter: RecyclerView.Adapter<*>?,
                            private val listener: BaseFeedListener<BaseFeedEntity>?) : View.OnClickListener {
        /**
         * The position is read from the holder when the tap happens, not when the listener was
         * created during binding.
         */
        override fun onClick(v: View) {
            if (click(v) == null)
                return
            else
                listener?.onItemClick(adapter, v, holder.adapterPosition, entity)
        }

    }
}
