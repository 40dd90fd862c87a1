/*
 * Binds one feed entry that carries a video into a list row. It fills the header, text, relay
 * block and bottom bar, then sets up the embedded player. The player gets a play-count label,
 * duration, link, title and thumbnail, plus a click callback that opens the detail view.
 * setListener supplies the click listener and source value that onBindView hands to the header and
 * to the content, relay and bottom setup calls, so it must run before binding. The entry from the
 * last bind is kept so that starPlay can skip entries still under audit and report the others.
 */
package com.dorrorel.activity.ui.xbb.viewholder

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface
import com.dorrorel.activity.ui.base.PreAdapter
import com.dorrorel.activity.ui.xbb.XbbListFragment
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder
import com.dorrorel.activity.ui.xbb.view.XbbBottomLayout
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout
import com.dorrorel.activity.ui.xbb.view.XbbPraiseAnimView
import com.dorrorel.activity.view.text.ExpandableTextView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.XbbItemInfo
import com.dorrorel.lib.widgets.view.LinksClickableTextView
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import java.util.Locale

/**
 * The row is inflated without attaching to parent, so the list itself adds the view.
 */
class XBBSelfMediaVideoHolder constructor(parent: ViewGroup) : VideoPlayViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_xbb_self_media_video, parent, false)), RecommendInterestedInterface, XbbRecyclerHolderBinder<XbbItemInfo>, XbbFeedContentBinder {

    private val mHeader: XbbHeaderLayout by bindView(R.id.headera)

    private val mTvContent: ExpandableTextView by bindView(com.dorrorel.bbs.R.id.tv_content)

    private val mTvWhole: TextView by bindView(R.id.tv_whole)

    private val mFlVideo: FrameLayout by bindView(R.id.fl_video)

    private val mBottom: XbbBottomLayout by bindView(R.id.bottom)

    private val mLlItem: LinearLayout by bindView(R.id.ll_item)

    private val mViewPraiseAnim: XbbPraiseAnimView by bindView(R.id.view_praise_anim)

    val mVideoJc: IListNorraRelPlayer by bindView(com.dorrorel.bbs.R.id.video_jc)

    private val mTvCommentVideoTitle: TextView by bindView(R.id.tv_comment_video_title)

    private val mRelayOriginContent: LinksClickableTextView by bindView(com.dorrorel.bbs.R.id.relay_origin_content)

    private val mLinearRelayOrigin: LinearLayout by bindView(R.id.linear_relay_origin)

    private val mRelayDivider: View by bindView(R.id.relay_divider)

    private val mTvDelete: TextView by bindView(com.dorrorel.bbs.R.id.tv_delete)

    /**
     * Set only through setListener; while null, the content click and the detail callback do
     * nothing.
     */
    private var mListener: XbbListAdapter.OnItemClickListener? = null

    /**
     * Exposes the header's delete frame; setViewGone hides that same frame, and only if it is
     * currently visible.
     */
    override fun getView(): View = mHeader.frameDelete

    override fun setViewGone() {
        if (mHeader.frameDelete.visibility == View.VISIBLE) {
            mHeader.frameDelete.visibility = View.GONE
        }
    }

    private var from: Int = 0

    private var itemInfo: XbbItemInfo? = null

    fun setListener(listener: XbbListAdapter.OnItemClickListener, mFrom: Int) {
        this.mListener = listener
        this.from = mFrom
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onBindView(context: Context?, data: XbbItemInfo?, adapter: PreAdapter<*, *>?) {
        // A null context or entry returns before any view is touched, so a recycled row keeps its
        // previous content.
        if (context == null || data == null) return
        itemInfo = data
        // An empty count clears the label, while any other value is placed into the localized
        // template using the device's default locale.
        if (data.videoPlayCount.isEmpty()) {
            mVideoJc.setPlayVideoCount("")
        } else {
            mVideoJc.setPlayVideoCount(String.format(Locale.getDefault(), context.getString(R.string.text_video_play_count), data.videoPlayCount))
        }
        setVideoPlayer(mVideoJc)
        mHeader.setListener(mListener)
        mHeader.setHolder(this)
        // The position and source are passed as they stand at bind time, so the header does not
        // track later moves.
        mHeader.setData(adapter, data, adapterPosition, from)
        mBottom.visibility = View.GONE
        // The listener is read when the click happens, so a listener set after binding still
        // receives it.
        mTvContent.setOnClickListener { mListener?.onItemClick((adapter as SmartRecyclerAdapter<*, *>), it, adapterPosition, data) }
        setupContent(context, mTvContent, mTvWhole)
        setupRelay(context, mTvContent, mRelayDivider, mRelayOriginContent, mLinearRelayOrigin, mTvWhole, mListener, data)
        onShowPlayIcon(true)
        val itemDetail = data.info
        mVideoJc.setVideoTime(itemDetail.timeLength)
        mVideoJc.setUp(itemDetail.videoLink, 1, data.info.title)
        if (!TextUtils.isEmpty(itemDetail.imageUrl)) {
            mVideoJc.setThumbnail(Uri.parse(itemDetail.imageUrl))
        }
        mVideoJc.setRestorable(true, data.info.videoLink)
        mVideoJc.setVideoClickListener(object : VideoClickListener {
            override fun onWifiNotifyShow(isTips: Boolean) {}

            override fun onComplete() {}

            // Acts only when a listener exists: it stops every player first, then reports the
            // entry, its row position and this player's current position.
            override fun onDetailIn(v: View) {
                mListener?.let {
                    INorraRelPlayerViewUtil.releaseAllVideos()
                    it.onDetailVideoInClick(data, adapterPosition, mVideoJc.currentPosition)
                }
            }

            override fun goFullScreen() {}
        })
        setupBottom(mBottom, mTvDelete, mListener, data, XbbListFragment.XBB_PAGE_FOCUS)
    }

    /**
     * Left empty, because binding needs the adapter that only the three-argument overload
     * receives.
     */
    override fun onBindView(context: Context?, data: XbbItemInfo?) {
    }


    override fun starPlay(position: Int) {
        // Uses the entry from the last bind. An entry whose audit state is AUDITSTATE_EXAMINE
        // returns before super.starPlay, so it neither plays nor is reported. Other entries are
        // reported to onVideoPlayed before playback starts, and with no entry bound yet, playback
        // goes ahead unreported.
        itemInfo?.let { if (it.auditstate == XbbItemInfo.AUDITSTATE_EXAMINE) return; mListener?.onVideoPlayed(it) }
        super.starPlay(position)
    }

    override fun onShowCover() {
        // Showing the cover hides the player's mobile-data notice.
        mVideoJc.hideUINeed4G()
    }

}
