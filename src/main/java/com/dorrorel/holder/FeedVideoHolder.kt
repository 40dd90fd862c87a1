/*
 * Binds a feed entry to a list row built around a video player, with title, label, author, view
 * count and an authentication icon. onBindView sets the views from the entity and the extra
 * arguments, and sizes the player to a 16:9 box. It passes the player to the inherited
 * setVideoPlayer and installs click handlers that report to the BaseFeedListener with the row's
 * adapterPosition.
 */
package com.dorrorel.holder

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.fromHtml
import com.dorrorel.basic.ext.screenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.data.model.XbbEntity
import com.dorrorel.holder.base.BaseVideoHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount

class FeedVideoHolder(context: Context, parent: ViewGroup) : BaseVideoHolder<BaseFeedEntity>(
        LayoutInflater.from(context).inflate(R.layout.holder_common_video, parent, false)) {

    /**
     * Holds the context used to inflate the row. onBindView later reads it to set the
     * authentication icon.
     */
    var context: Context = context

    private val mSdvUser: SimpleDraweeView by bindView(R.id.sdv_user)
    private val mVideoJc: IListNorraRelPlayer by bindView(R.id.video_jc)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvLabel: TextView by bindView(R.id.tv_label)
    private val mTvUserName: TextView by bindView(R.id.tv_user_name)
    private val mTvCount: TextView by bindView(R.id.tv_browse_count)
    private val mIvIcon: ImageView by bindView(R.id.iv_icon)
    /**
     * This view is not private, and it is the view handed to the listener when the user area of a
     * type 19 entry is clicked.
     */
    internal val mRlHead: RelativeLayout by bindView(R.id.rl_sdv)
    private val mRlUser: RelativeLayout by bindView(R.id.rl_user)
    private val mDivider10: View by bindView(R.id.divider)
    private val mDivider05: View by bindView(R.id.view_divider)
    private val mTvTop: TextView by bindView(R.id.tv_top)

    /**
     * When data is null no view is touched, so a recycled row keeps what the previous bind left in
     * it.
     */
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (data != null) {
            // The first extra argument chooses the divider. Only a Boolean true, or the string
            // "true" in any case, shows the 10 divider. A missing, null or other value shows the
            // 05 one.
            if (java.lang.Boolean.parseBoolean(args.getOrNull(0)?.toString())) {
                mDivider10.visibility = View.VISIBLE
                mDivider05.visibility = View.GONE
            } else {
                mDivider10.visibility = View.GONE
                mDivider05.visibility = View.VISIBLE
            }
            mTvTop.visibility = if (data.isTop) View.VISIBLE else View.GONE
            initClick(adapter, listener, data)
            val layoutParams = mVideoJc.layoutParams
            // The height is the screen width minus 24.dp2px, times 9/16, in integer math. For
            // example, a width of 1080 with 24.dp2px of 72 gives 1008 * 9 / 16 = 567.
            layoutParams.height = (itemView.context.screenWidth - 24.dp2px) * 9 / 16
            mVideoJc.layoutParams = layoutParams
            mVideoJc.setVideoTime(data.duration) //设置视频的时长
            mVideoJc.setPlayVideoCount("")
            mTvTitle.text = data.title.fromHtml()
            mTvCount.setTvCount(data)
            setVideoPlayer(mVideoJc)

            mTvUserName.text = data.userName
            // Type 4 is tested before the class. So an entry that is both type 4 and a PostEntity
            // shows its label text, not its forum name.
            if (data.type == 4 || data is PostEntity) {
                if (data.label.isEmpty()) {
                    mTvLabel.visibility = View.GONE
                } else {
                    mTvLabel.visibility = View.VISIBLE
                }
                if (data.type == 4) {
                    mTvLabel.text = data.label
                } else if (data is PostEntity) {
                    // For posts, the forum name's emptiness decides visibility and overrides the
                    // label check just above.
                    if (data.forumName.isEmpty()) {
                        mTvLabel.visibility = View.GONE
                    } else {
                        mTvLabel.visibility = View.VISIBLE
                        mTvLabel.text = data.forumName
                    }
                }

                mVideoJc.setUp(data.tvLink, 1, data.title)
                mVideoJc.setRestorable(true, data.tvLink)
                mRlHead.visibility = View.GONE;
            } else if (data is SelfMediaEntity || data is XbbEntity) {
                mRlHead.visibility = View.VISIBLE
                mTvLabel.visibility = View.GONE
                mSdvUser.setImageURI(data.headPortrait)
                mVideoJc.setUp(data.tvLink, 1, data.title)
                mVideoJc.setRestorable(true, data.tvLink)
            }

            // Only the first image is used as the thumbnail. When the list is null or empty, the
            // thumbnail is cleared.
            if (!data.imageUrlList.isNullOrEmpty()) {
                mVideoJc.setThumbnail(Uri.parse(data.imageUrlList!![0]))
            } else {
                mVideoJc.setThumbnail(null)
            }

            // Only self-media entries pass their own mediaType. All other entries pass 0.
            if (data is SelfMediaEntity) {
                mIvIcon.setSelfMediaAuthenticationIcon(context, data.mediaType, true)
            } else {
                mIvIcon.setSelfMediaAuthenticationIcon(context, 0, true)
            }
            // A new listener replaces the old one on every bind. A click is forwarded as code 18
            // with mRlHead only for type 19 entries; otherwise it does nothing.
            mRlUser.setOnClickListener {
                if (data.type == 19)
                    listener?.onItemInnerClick(18, mRlHead, adapterPosition, data)
            }
            mVideoJc.setVideoClickListener(object : VideoClickListener {
                override fun goFullScreen() {

                }

                override fun onWifiNotifyShow(show: Boolean) {

                }

                override fun onDetailIn(view: View?) {
                    // Code 27 is forwarded with the player's current position, but only when the
                    // view is non-null and its click() result is non-null.
                    if (view != null && view.click() != null) {
                        listener?.onItemInnerClick(27, view, adapterPosition, data, mVideoJc.currentPosition)
                    }
                }

                override fun onComplete() {

                }

            })

            // This call runs last, after the title text is set, and receives the entry type, the
            // id and the title view.
            footPrint(itemView.context, data.type, data.id, mTvTitle)
        }
    }

    /**
     * This is the only method here that callers outside onBindView can use to reach the player,
     * and it just clears its text.
     */
    fun updatePlayUI() {
        mVideoJc.clearText()
    }
}
