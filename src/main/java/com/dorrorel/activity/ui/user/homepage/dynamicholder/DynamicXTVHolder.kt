/*
 * Binds a video post into a RecyclerView row, showing a post header, an optional linked-text
 * title, a list video player boxed at 16:9, a play count, relay content, a deletion state and an
 * image explanation. The constructor inflates the layout and works out the player size once.
 * onBindView then fills every view from the entity and passes clicks and player events to the
 * BaseFeedListener along with adapterPosition. setTime, setShowType and setDelStatus only store
 * values that onBindView reads later, so they take effect on the next bind.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.norrarel.library.inter.VideoTrackerListener
import com.dorrorel.activity.R
import com.dorrorel.activity.view.text.ExpandableTextView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.screenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.XtvVideoEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvWhole
import com.dorrorel.holder.utils.videoClickTrack
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class DynamicXTVHolder(parent: ViewGroup) : BaseDynamicHolder<XtvVideoEntity>(
        LayoutInflater.from(parent.context).inflate(R.layout.holder_item_dynamic_xtv, parent, false)) {

    private val mHeader: PostHeaderLayout by bindView(R.id.layout_header)
    private val mTvTitle: LinksClickableTextView by bindView(com.dorrorel.bbs.R.id.tv_title)
    private val mTvWhole: TextView by bindView(R.id.tv_whole)
    private val mVideo: IListNorraRelPlayer by bindView(com.dorrorel.bbs.R.id.video_jc)
    private val mLlContent: LinearLayout by bindView(R.id.ll_content)
    private val mRelayContent: ExpandableTextView by bindView(R.id.relay_content)
    private val mTvRelayWhole: TextView by bindView(R.id.tv_relay_whole)
    private val mLlRelayContent: LinearLayout by bindView(R.id.ll_relay_content)
    private val mLlDelete: LinearLayout by bindView(com.dorrorel.bbs.R.id.ll_delete)
    private val ivDeleteIcon: ImageView by bindView(R.id.iv_delete_icon)
    private val tvDeleteDesc: TextView by bindView(R.id.tv_delete_desc)
    private val llImgexplain: LinearLayout by bindView(R.id.ll_imgexplain)
    private val tvImgexplain: TextView by bindView(R.id.tv_imgexplain)
    private val tvImge: TextView by bindView(R.id.tv_imge)

    /**
     * Stays null until setShowType is called and is passed to the header as it is.
     */
    private var showType: PostHeaderLayout.ShowType? = null

    private var delStatus: Boolean = false

    private var contentWidth: Int = 0
    private var videoHeight: Int = 0

    /**
     * One instance is reused and overwritten by fillPostEntity on each bind, so the header always
     * receives the same object.
     */
    var mPData: PostEntity = PostEntity()

    private var time: String = ""

    init {
        // Screen width minus a 12dp margin on each side. On a 1080px screen at density 3, 12dp is
        // 36px, giving 1080 - 72 = 1008 and a height of 1008 / 16 * 9 = 567.
        contentWidth = parent.context.screenWidth - 12.dp2px() * 2
        videoHeight = (contentWidth / 16f * 9).toInt()
    }

    /**
     * A null entity leaves every view untouched, so a recycled row keeps whatever it showed
     * before.
     */
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, entity: XtvVideoEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (entity != null) {
            mHeader.setShowLevel(true)
            mHeader.setShowType(showType)
            mHeader.bindData(fillPostEntity(entity), listener, adapterPosition)
            // With an empty title, both the title and its whole-text label are hidden, and only
            // the relay content gets a click handler.
            if (entity.title.isEmpty()) {
                mTvTitle.visibility = View.GONE
                mTvWhole.visibility = View.GONE
                mRelayContent.setOnClickListener {
                    // The listener is told only when click() on the view returns non-null.
                    if (it.click() != null) {
                        listener?.onItemClick(adapter, it, adapterPosition, entity)
                    }
                }
            } else {
                mTvTitle.visibility = View.VISIBLE
                mTvTitle.setText(entity.title, object : LinksClickableTextView.SpanClickListener {
                    override fun onClick(widget: View?, spanType: Int, content: String?) {
                        listener?.onItemInnerClick(5, widget, spanType, entity, content)
                    }

                })
                mTvTitle.setOnClickListener {
                    if (it.click() != null) {
                        listener?.onItemClick(adapter, it, adapterPosition, entity)
                    }
                }
                // The relay content's click handler is set in both branches.
                mRelayContent.setOnClickListener {
                    if (it.click() != null) {
                        listener?.onItemClick(adapter, it, adapterPosition, entity)
                    }
                }

                // Reads args[0], so callers must pass at least one vararg whenever the title is
                // non-empty.
                mTvWhole.setTvWhole(args[0], mTvTitle.text)
            }

            // The height is reapplied on every bind because a recycled row may have been laid out
            // elsewhere.
            val layoutParams = mVideo.layoutParams
            layoutParams.height = videoHeight
            mVideo.layoutParams = layoutParams
            setVideoPlayer(mVideo)
            mVideo.setUp(entity.tvLink, 1, entity.title)
            // Only the first image becomes the thumbnail. A null or empty list leaves the
            // thumbnail unset.
            entity.imageUrlList?.also {
                if (it.isNotEmpty()) {
                    mVideo.setThumbnail(Uri.parse(it[0]))
                }
            }
            mVideo.setRestorable(true, entity.tvLink)
            mVideo.setVideoClickListener(object : VideoClickListener {
                override fun goFullScreen() {

                }

                // All playing videos are released before the listener gets the current playback
                // position.
                override fun onDetailIn(view: View) {
                    listener?.apply {
                        INorraRelPlayerViewUtil.releaseAllVideos()
                        onItemInnerClick(4, view, adapterPosition, entity, mVideo.currentPosition)
                    }
                }

                override fun onWifiNotifyShow(isShow: Boolean) {

                }

                override fun onComplete() {

                }

            })
            mVideo.setVideoTrackerListener(object : VideoTrackerListener {
                override fun onVideoCompleteTrackEvent() {
                    // currentPosition is divided by 1000 before being turned into text, so 65400
                    // is reported as "65".
                    videoClickTrack(entity.id.toString(), "3", "1", entity.duration,
                            (mVideo.currentPosition / 1000).toString(), "2")
                }
            })
            // An empty count or "-1" shows an empty label. Any other value is shown with the
            // copywriter text appended, for example "120" followed by that text.
            if (entity.browseCount.isNotEmpty() && entity.browseCount != "-1") {
                mVideo.setPlayVideoCount(entity.browseCount + entity.copywriter)
            } else {
                mVideo.setPlayVideoCount("")
            }
            mVideo.setVideoTime(entity.duration)
            initClick(adapter, listener, entity)
            footPrint(itemView.context, entity.type, entity.id, mTvTitle)

            applyDelStatusStyle(delStatus, mTvTitle, mLlContent, mLlContent)

            // The title color, padding and background are set after applyDelStatusStyle on every
            // bind, so these values are the ones that remain.
            mTvTitle.setTextColor(sGetApplicationContext().getResources().getColor(R.color.color_xbb_origin_content))
            mLlContent.setPadding(0, 12, 0, 0)
            mLlContent.setBackgroundColor(sGetApplicationContext().getResources().getColor(R.color.color_background_pressed))

            initRelayContent(args, listener, entity, mRelayContent, mTvRelayWhole, mLlRelayContent)

            showDelUIStatus(entity, mLlDelete, tvDeleteDesc, ivDeleteIcon, mLlContent, ICON_TYPE_VIDEO, mHeader)

            showPicCommentStatus(llImgexplain, tvImgexplain, tvImge, listener)
        }
    }

    /**
     * Copies the user name, id, portrait and uid from the entity, plus the time from setTime,
     * which is empty until set.
     */
    private fun fillPostEntity(entity: XtvVideoEntity): PostEntity {
        mPData.userName = entity.userName
        mPData.id = entity.id
        mPData.headPortrait = entity.headPortrait
        mPData.time = time
        mPData.uid = entity.uid
        return mPData
    }

    fun setTime(time: String) {
        this.time = time
    }

    fun setShowType(showType: PostHeaderLayout.ShowType) {
        this.showType = showType
    }

    /**
     * Only a value of 2 marks the post as deleted. Any other value clears the flag.
     */
    fun setDelStatus(showstatus: Int) {
        delStatus = showstatus == 2
    }

    private fun applyDelStatusStyle(delStatus: Boolean, view: LinksClickableTextView, layout: LinearLayout, layout1: LinearLayout) {
    }
}
