/*
 * Drives a video detail screen. It reads a video id and type from its arguments, asks
 * VideoDetailPresenter for the video info, binds the player, introduction, series cards and
 * recommendations, and then requests the comment list; the presenter answers through the
 * VideoDetailInteractor callbacks. Playback and barrage move together: player callbacks start,
 * pause, replay and stop barrage through the shared BarrageUtils, and a network receiver
 * registered from onResume to onPause restarts or pauses playback when the connection changes.
 * Actions that need a logged-in user call presenter.checkOrLogin with a request code, and
 * onActivityResult repeats the action after login, using the pending fields. A HeaderScrollView
 * moves between the video header and the comment area, and mScrollStatus tracks which one is
 * shown.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.DynamicLayout
import android.text.Layout
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.VideoDetailNorraRelPlayer
import com.norrarel.library.IBaseNorraRelPlayer
import com.norrarel.library.inter.VideoBarrageListener
import com.norrarel.library.inter.VideoPlayerListener
import com.norrarel.library.inter.VideoStatusListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.receiver.NetStateReceiver
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.articles.barrage.BarrageUtils
import com.dorrorel.activity.ui.articles.video.detail.adapter.VideoDetailAdapter
import com.dorrorel.activity.ui.articles.video.detail.adapter.VideoRecommendListAdapter
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.view.text.ExpandableTextView
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.showSnackBar
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.account.LoginRegisterSelectActivity
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.isAskPriceEnable
import com.dorrorel.comp.articles.IActivityResult
import com.dorrorel.comp.articles.IActivityResultHelper
import com.dorrorel.comp.articles.detail.IArticleReportListener
import com.dorrorel.comp.articles.reply.IArticleChildReplyListListener
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItemList
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.navigator.groups.images.CarSeriesChannelType
import com.dorrorel.comp.navigator.groups.images.navigateLocalImages
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.comp.share.ShareActionListener
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.share.picture.DrawSharePicUtil
import com.dorrorel.comp.share.picture.PicShareInteractor
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.floating.FloatSortView
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.comp.views.floating.FloatSortViewItemClickListener
import com.dorrorel.comp.views.floating.MissionCompleteWindow
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.reply.ParticipateView
import com.dorrorel.comp.views.scroll.HeaderScrollHelper
import com.dorrorel.comp.views.scroll.HeaderScrollView
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.core.utils.attentionTracker
import com.dorrorel.core.utils.favoriteTracker
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.supportTracker
import com.dorrorel.core.utils.runnable.UIRunnable
import com.dorrorel.core.utils.runnable.UIRunnableHelper
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.utils.runnable.UIRunnableUtil
import com.dorrorel.data.entity.NoteImageEntity
import com.dorrorel.data.entity.SeriesInfo
import com.dorrorel.data.entity.VideoDetailInfo
import com.dorrorel.data.entity.VideoInfo
import com.dorrorel.data.entity.VideoRecommend
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.vp.ViewPagerIndicator

import me.grantland.widget.AutofitTextView

import nucleus5.factory.RequiresPresenter

/**
 * The annotation makes the base class create a VideoDetailPresenter, reachable as presenter. The
 * interfaces make this one fragment the listener for the player, the barrage, the comment and
 * recommendation adapters, the share-picture flow, the header scroll view, load-more paging and
 * activity results, so each of those collaborators calls straight back into the methods below.
 */
@RequiresPresenter(VideoDetailPresenter::class)
class VideoDetailFragment : BaseFragment<VideoDetailPresenter>(), VideoBarrageListener,
        VideoPlayerListener,
        VideoStatusListener,
        BaseQuickAdapter.OnItemChildClickListener,
        VideoDetailInteractor,
        VideoDetailAdapter.ClickListener,
        VideoRecommendListAdapter.ExpandListener,
        IActivityResult,
        IArticleReportListener,
        IArticleChildReplyListListener,
        PicShareInteractor,
        HeaderScrollHelper.ScrollableContainer,
        ILoadMoreListener {
    /**
     * Request codes passed to presenter.checkOrLogin. When a login started by one of them returns
     * RESULT_OK, onActivityResult matches the code and repeats the action that was interrupted.
     * Each value is distinct, so each code reaches exactly one branch there.
     */
    private val replyRequestCode = 1001
    private val replyItemRequestCode = 1002
    private val childReplyRequestCode = 1003
    val topicRequestCode = 1004
    private val praiseRequestCode = 11001
    private val favoriteRequestCode = 11002
    private val praiseReplyRequestCode = 11003
    private val followRequestCode = 11004
    private val reportRequestCode = 11005
    /**
     * Sort key sent with every comment request. The sort menu replaces mCurrentSortType, and the
     * retry, load-more and first-page loads all reuse it. A click on a recommended video sets it
     * back to this default.
     */
    private val defaultSortType = "ups"
    private var mCurrentSortType = defaultSortType
    private val mDefaultStateLocation = -1   //评论区域
    private val mDefaultStateTop = -2        //视频区域
    /**
     * Starts in the video-area state. commentLoaction and the header scroll listener are the only
     * places that switch it between the two values above.
     */
    private var mScrollStatus = mDefaultStateTop
    private var mSortMenu: FloatSortView? = null
    var isClicked: Boolean = false
    private var mIsRequested: Boolean = false
    private var mCommentRequested: Boolean = false
    var mVideoDetailInfo: VideoDetailInfo? = null
    private var mCommentAdapter: VideoDetailAdapter? = null
    private var mRecommendAdapter: VideoRecommendListAdapter? = null
    private var mCityMemory: CityMemory? = null
    private var mCurrentCity: CurrentCity? = null
    private var runnableUI: UIRunnableImpl? = null
    /**
     * Mutes the first empty barrage result after a video starts. While it is true, an empty list
     * only switches barrage off without a message. It is set to false after that first result and
     * by onOpenBarrage, so an empty list after the user turns barrage on does show the "no
     * comment" snackbar. onVideoItemClick sets it back to true for the next video.
     */
    private var flag: Boolean = true
    /**
     * Receives barrage pages from BarrageUtils. A non-empty page is handed back to
     * BarrageUtils.beginBarrage with mBarragePlayerCallback, which then asks for more pages or for
     * a replay through that callback.
     */
    val mBarrageCallback: BarrageUtils.BarrageCallback = object : BarrageUtils.BarrageCallback {
        override fun onLoadBarrageSuccess(list: List<String>?, hasMore: Boolean?) {
            // An empty or null page ends the barrage for this round: it turns the player's barrage
            // switch off and returns before beginBarrage. The snackbar appears only when flag is
            // already false (see flag).
            if (list.isNullOrEmpty()) {
                if (!flag){
                    showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl),
                            getString(R.string.text_no_comment))
                }
                flag = false
                mVideoPlayer.setBarrageSwitch(false)
                return
            }
            BarrageUtils.beginBarrage(list, hasMore, mBarragePlayerCallback)
        }

        // On a network failure the error snackbar is shown. Any barrage already held in
        // barrageList is still played, with hasMore passed as false.
        override fun onLoadBarrageFailure(barrageList: MutableList<String>) {
            UIUtils.showFailSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl),
                    getString(R.string.text_net_error))
            if (barrageList.isNotEmpty()) BarrageUtils.beginBarrage(barrageList,false,mBarragePlayerCallback)
        }
    }

    /**
     * Called by BarrageUtils while barrage plays. onLoadMoreBarrage requests the next page for the
     * current type, and types other than 4 and 19 request nothing. onCycleBarrage replays a
     * finished non-empty list after a delay, through scheduleBarrage.
     */
    val mBarragePlayerCallback: BarrageUtils.BarragePlayerCallback = object : BarrageUtils.BarragePlayerCallback {
        override fun onLoadMoreBarrage() {
            when (mType) {
                4 -> BarrageUtils.loadBarrage(false, mBarrageCallback)
                19 -> BarrageUtils.loadSelfMediaBarrage(false, mBarrageCallback)
            }
        }

        override fun onCycleBarrage(list: MutableList<String>?) {
            if (!list.isNullOrEmpty()) scheduleBarrage(list)
        }

    }
    var sharePicUtil: DrawSharePicUtil? = null
    /**
     * Video id and type start from the fragment arguments. onLoadVideoInfoSuccess replaces them
     * with the values of the loaded video, so after a recommendation click they describe the new
     * video.
     */
    var mVid: Long = 0
    var mType: Int = 0
    /**
     * Follow state of the video's author: 0 and 2 are drawn as not followed, 1 as followed and 3
     * as mutual (see setFollowColor and isFollow).
     */
    private var mFollowStatus: Int = 0
    private var mFollowDialog: AlertDialog? = null
    /**
     * The view that getScrollableView hands to HeaderScrollView. It is the comment
     * MultiStateLayout while comments are empty, failed or not yet loaded, and the RecyclerView
     * once comments are shown.
     */
    private var mScrollableView: View? = null
    /**
     * Registered in onResume and unregistered in onPause, so connection changes affect playback
     * only while the screen is resumed.
     */
    private var mNetworkRec: VideoDetailNetStateReceiver = VideoDetailNetStateReceiver()

    /**
     * Each of these lazy lookups calls requireView on its first access, so none may be read before
     * onViewCreated. After that first access the found view is kept for the life of the fragment.
     */
    private val mVideoPlayer by lazy {
        requireView().findViewById<VideoDetailNorraRelPlayer>(R.id.video_detail_player)
    }
    private val mMSL by lazy { requireView().findViewById<MultiStateLayout>(R.id.msl) }
    private val mHeaderScrollView by lazy { requireView().findViewById<HeaderScrollView>(R.id.scroll_view) }
    private val mCommentMsl by lazy { requireView().findViewById<MultiStateLayout>(R.id.msl_comment) }
    private val mCommentRv by lazy { requireView().findViewById<LoadMoreRecyclerView>(R.id.rv_comment) }
    val mParticipateView by lazy { requireView().findViewById<ParticipateView>(R.id.video_detail_reply_view) }
    private val mFurtherActionView by lazy { requireView().findViewById<FurtherActionView>(R.id.video_detail_further_view) }
    /**
     * Not cancelable, so it stays on screen until hideProgress is called. The message is filled in
     * by showProgress.
     */
    private val mProgressDialog by lazy { ProgressDialog(context).apply{this.setMessage(null); this.setCancelable(false) }}
    /**
     * Confirmation shown before sharing to XBB. Yes checks the XBB input text with
     * presenter.isTopicTooLong: if it is too long, the topic-length dialog is shown next;
     * otherwise the text is shared for mVid. No dismisses the dialog and reopens the XBB input so
     * the user can edit.
     */
    val mExpressionsDialog by lazy { context?.let { AlertDialog.Builder(it)
            .setMessage(R.string.article_text_expressions_warning)
            .setPositiveButton(R.string.article_text_yes) { dialog, _ ->
                if (presenter.isTopicTooLong(requireView().findViewById<ParticipateView>(R.id.article_activity_detail_ptv_xbb).text.toString()))
                mTopicLengthDialog?.show()
                else presenter.shareToXBB(this,mVid,requireView().findViewById<ParticipateView>(R.id.article_activity_detail_ptv_xbb).text.toString())
                dialog.dismiss()}
            .setNegativeButton(R.string.article_text_no) { dialog, _ ->
                dialog.dismiss()
                requireView().findViewById<ParticipateView>(R.id.article_activity_detail_ptv_xbb).open()
            }
            .create()}
    }
    /**
     * Second confirmation, for a topic that is too long. Yes shares the text as it is, and No
     * reopens the XBB input for editing. Both lazy dialogs are null when no context is attached at
     * first access.
     */
    val mTopicLengthDialog by lazy { context?.let { AlertDialog.Builder(it)
            .setMessage(R.string.article_text_topic_is_too_long)
            .setPositiveButton(R.string.article_text_yes) { dialog, _ ->
                presenter?.shareToXBB(this,mVid,requireView().findViewById<ParticipateView>(R.id.article_activity_detail_ptv_xbb).text.toString())
                dialog.dismiss()}
            .setNegativeButton(R.string.article_text_no) { dialog, _ ->
                dialog.dismiss()
                requireView().findViewById<ParticipateView>(R.id.article_activity_detail_ptv_xbb).open()
            }
            .create()}}
    private val mMissionCompleteWindow by lazy { MissionCompleteWindow(context) }
    private val mReplySort by lazy { requireView().findViewById<AppCompatTextView>(R.id.reply_sort) }
    private val mLayoutFollow: LinearLayout by lazy { requireView().findViewById<LinearLayout>(R.id.ll_follow) }
    private val mIvFocus: ImageView by bindView(R.id.iv_focus)
    private val mTvFocus: TextView by bindView(R.id.tv_focus)
    private val mProgress: ProgressBar  by bindView(R.id.follow_progress)
    val mExpandInfo by lazy { requireView().findViewById<ExpandableTextView>(R.id.introduce_detail_info) }
    val mExpandAction by lazy { requireView().findViewById<TextView>(R.id.introduce_expand_action) }
    /**
     * An introduction whose laid-out text runs past this many lines gets the expand action (see
     * showIntroduce and countLines).
     */
    private val DEFAULT_MAXLINE_INFO = 2
    /**
     * Comes from the key_comment_location argument. While it is true, each finished comment load,
     * success or failure, scrolls the header away so the comment area is shown. onVideoItemClick
     * clears it, so a recommended video opens at the top.
     */
    private var isCommentLocation = false

    /**
     * Only reads arguments and starts the city lookup; views are not touched here because the lazy
     * view fields need requireView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give 0, and loadVideoInfo sends no request when mVid or mType is not
        // positive, so the screen then stays in its initial state.
        mVid = arguments?.getLong("key_video_id") ?: 0
        mType = arguments?.getInt("key_video_type") ?: 0
        isCommentLocation = arguments?.getBoolean("key_comment_location")?: false
        mCityMemory = CityMemory()
        // The city arrives asynchronously. Until onSuccess stores a non-null city, loadVideoInfo
        // and onVideoItemClick send city id 0.
        mCityMemory?.get(object : CityMemory.Listener {
            override fun onSuccess(currentCity: CurrentCity?) {
                if (currentCity != null)
                    mCurrentCity = currentCity
            }
        })
        // Maps video type to the presenter's content type: type 4 uses 5 and type 19 uses 14. Any
        // other type leaves the presenter's setting unchanged. onLoadVideoInfoSuccess repeats this
        // mapping with the loaded type.
        when (mType) {
            4 -> presenter.setCType(5)
            19 -> presenter.setCType(14)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(inflater.inflate(R.layout.fragment_video_detail, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setHasOptionsMenu(true)
        (activity as? IActivityResultHelper)?.registerIActivityResult(this)

        // The player is sized to 16:9 before any content is loaded.
        adjustPlayerHeight()
        // Gives HeaderScrollView a scrollable target before comments exist: getScrollableView
        // returns mScrollableView, so it must be set before setCurrentScrollableContainer(this).
        mScrollableView = mCommentMsl
        mHeaderScrollView.setCurrentScrollableContainer(this)
        // When the two reported values are equal, the screen counts as showing the comment area.
        // When they differ, it falls back to the video-area state, so the comment button's next
        // toggle scrolls down again.
        mHeaderScrollView.setOnScrollListener(HeaderScrollView.OnScrollListener { scrollX, scrollY ->
            if (scrollX == scrollY) {
                mScrollStatus = mDefaultStateLocation
            } else if (mScrollStatus != mDefaultStateTop) {
                mScrollStatus = mDefaultStateTop
            }
        })

        // The reply box, the share and report panel, and the XBB share input are wired before the
        // first load so their callbacks are ready when data arrives.
        initReplyView()
        initFav()
        initXBBPtv()
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mCommentRv.layoutManager = linearLayoutManager
        mCommentRv.setListener(this)

        // The failure views retry only their own part: the whole video info, or only the comment
        // list.
        mMSL.failureView.setOnClickListener { loadVideoInfo() }
        mCommentMsl.failureView.setOnClickListener { loadVideoComment() }
        loadVideoInfo()
        view.findViewById<AppCompatTextView>(R.id.video_detail_actv_write_reply).setOnClickListener { reply() }
        view.findViewById<AppCompatImageView>(R.id.video_detail_aciv_reply).setOnClickListener {
            trackAppClick("videoComments")
            // With neither flag set, commentLoaction toggles: from the video area it scrolls down
            // to the comments, and from the comment area it goes back to the top.
            commentLoaction(forceTop = false, forceLocation = false) }
        view.findViewById<AppCompatImageView>(R.id.video_detail_aciv_praise).setOnClickListener {
            trackAppClick("videopraises")
            praiseVideo() }
        view.findViewById<AppCompatImageView>(R.id.video_detail_aciv_favorite).setOnClickListener {
            trackAppClick("videoCollections")
            favoriteVideo() }
        view.findViewById<AppCompatImageView>(R.id.video_detail_aciv_share).setOnClickListener {
            trackAppClick("videoShares")
            // A second tap on share closes the open panel. Otherwise the panel opens on the share
            // action with its share-to-XBB entry turned off.
            val furtherActionView = mFurtherActionView
            if (furtherActionView.isShowing) {
                furtherActionView.close()
            } else {
                if (mVideoDetailInfo == null || mVideoDetailInfo?.videoInfo == null || mVideoDetailInfo?.videoInfo?.type == 19) {
                    furtherActionView.setShowShareToXbb(false)
                } else {
                    furtherActionView.setShowShareToXbb(false)
                }
                furtherActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
            }
        }

        // Picking a sort option stores its value in mCurrentSortType, so later retries and
        // load-more pages use the same order. It also updates the label and reloads the first
        // comment page.
        mSortMenu = FloatSortView(context, presenter.getSortData(), object : FloatSortViewItemClickListener {
            override fun onItemClicked(anchor: View, data: FloatSortViewData, position: Int) {
                mCurrentSortType = data.value
                mReplySort.text = data.name
                presenter.loadVideoComment(this@VideoDetailFragment, mVid, data.value)
            }
        })
        // mReplySort.isSelected mirrors whether the sort menu is open. The click sets it, dismiss
        // clears it, and onBackPressedSupport reads it to close the menu first.
        mSortMenu?.setOnDismissListener(PopupWindow.OnDismissListener { mReplySort.isSelected = false })
        mReplySort.setOnClickListener {
            mReplySort.isSelected = true
            mSortMenu?.show(mReplySort, (-30).dp2px(),0)
        }
        // The player reports play, pause, stop and completion to this fragment, and barrage open
        // and close go to onOpenBarrage and onCloseBarrage.
        mVideoPlayer.setVideoPlayerListener(this)
        mVideoPlayer.setVideoBarrageListener(this)
        // BarrageUtils is called statically, so its player and video id are shared state. They are
        // set here, and onVideoItemClick changes the id before the next video loads.
        BarrageUtils.setPlayer(mVideoPlayer)
        BarrageUtils.setVid(mVid)


    }

    /**
     * Home finishes the screen but still falls through to the base class, whose return value is
     * passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Scrolls between the video header and the comment list. forceTop wins over forceLocation: it
     * returns to the top and resets the list to its first item. forceLocation scrolls by
     * headHeight so the header is hidden. With neither flag set, the call toggles based on
     * mScrollStatus. In every branch mScrollStatus is set to the state being shown.
     */
    fun commentLoaction(forceTop: Boolean, forceLocation: Boolean) {
        when {
            forceTop -> {
                mScrollStatus = mDefaultStateTop
                mHeaderScrollView.scrollTo(0, 0)
                mCommentRv.scrollToPosition(0)
            }
            forceLocation ->{
                mScrollStatus = mDefaultStateLocation
                mHeaderScrollView.scrollTo(0, mHeaderScrollView.headHeight)
            }
            else -> {
                if (mScrollStatus == mDefaultStateTop) {
                    mScrollStatus = mDefaultStateLocation
                    mHeaderScrollView.scrollTo(0, mHeaderScrollView.headHeight)
                } else {
                    mScrollStatus = mDefaultStateTop
                    mHeaderScrollView.scrollTo(0, 0)
                    mCommentRv.scrollToPosition(0)
                }
            }
        }
    }

    //点赞
    private fun praiseVideo() {
        // The shown praise state does not change here. The presenter is told the current isSupport
        // value, and onPraiseSuccess flips the local state only after the request succeeds.
        // Without a login, checkOrLogin starts login with praiseRequestCode and onActivityResult
        // calls this method again. Before the video info has loaded, nothing is sent.
        context?.let {
            if (!presenter.checkOrLogin(it, praiseRequestCode)) {
                return
            }
            mVideoDetailInfo?.let {
                val isSupport = it.videoInfo.isSupport
                presenter.videoPraise(mVid, isSupport)
            }
        }
    }

    //收藏
    private fun favoriteVideo() {
        // Works like praiseVideo: sends the current isCollected value, leaves the selection to
        // onFavoriteSuccess, and is called again after a login that returns RESULT_OK for
        // favoriteRequestCode.
        context?.let {

            if (!presenter.checkOrLogin(it, favoriteRequestCode)) {
                return
            }

            mVideoDetailInfo?.let {
                presenter.addOrRemoveFavorite(mVid, it.videoInfo.isCollected)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the double-tap guard used by the series card clicks, so the user can navigate
        // again after returning from the page that opened.
        isClicked = false
        mParticipateView.onResume()

        // On these two device models playback is started again with startPlay. Every other device
        // continues with resumePlay.
        if(Build.MODEL == "HUAWEI NXT-TL00" || Build.MODEL == "OPPO R9m"){
            mVideoPlayer.startPlay(true)
        }else{
            mVideoPlayer.resumePlay()
        }
        BarrageUtils.resumeBarrage()
        // Sets the player volume to full on every resume, as setupPlayer does for a new video.
        NorraRelPlayerUtil.setVolume(100)
        mNetworkRec.register(context)
    }

    /**
     * Pauses the player and barrage and unregisters the network receiver that onResume registered,
     * so the two calls stay paired.
     */
    override fun onPause() {
        super.onPause()
        mVideoPlayer.onPause()
        BarrageUtils.pauseBarrage(false)
        mParticipateView.onPause()
        mNetworkRec.unregister(context)
    }

    /**
     * Hides the follow control when the logged-in user is the author of the loaded video. With no
     * video loaded it stays visible. showIntroduce applies the same rule when data first arrives.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (mVideoDetailInfo != null && mVideoDetailInfo!!.videoInfo != null && LoginUtil.getInstance().uid == mVideoDetailInfo!!.videoInfo.uid) {
            requireView().findViewById<RelativeLayout>(R.id.rl_follow).visibility =View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_follow).visibility =View.VISIBLE
        }
    }

    /**
     * Stops this player and releases every video view and the shared barrage state. disposed
     * helpers must not be used again, so this runs only as the fragment ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        sharePicUtil?.dispose()
        mVideoPlayer.stopPlay()
        mParticipateView.dispose()
        INorraRelPlayerViewUtil.releaseAllVideos()
        BarrageUtils.releaseBarrage()
    }

    /**
     * Dispatches clicks inside a comment row by child view id. Each branch works only when the
     * adapter item at position is an ArticleReplyItem, and any other item is ignored.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.article_sdv_avatar, R.id.article_actv_user_name -> {
                (adapter?.getItem(position) as? ArticleReplyItem)?.let {
                    val postcard = ARouter.getInstance().build("/app/account/personalPage")
                            .withString("uid", it.userId.toString())
                            .withString("name", it.userName)
                    postcard.navigate(context)
                }
            }
            R.id.article_aciv_comment, R.id.article_etv_content -> {
                (adapter?.getItem(position) as? ArticleReplyItem)?.let {
                    reply(it)
                }

            }
            R.id.article_cl_praise_count -> {
                (adapter?.getItem(position) as? ArticleReplyItem)?.let {
                    // Undoing a praise needs no login check. The count is decremented at once and
                    // the request is sent. A new praise requires login first.
                    if (it.isPraised) {
                        it.praiseCount--
                        presenter.removePraise(it.id)
                    } else {
                        context?.let { ctx ->

                            if (!presenter.checkOrLogin(ctx, praiseReplyRequestCode)) {
                                // This return leaves onItemChildClick itself, because let is
                                // inline. The toggle and redraw below are skipped, and the item
                                // waits in pendingPraiseItem until onActivityResult completes the
                                // praise after login.
                                pendingPraiseItem = it
                                return
                            }
                            it.praiseCount++
                            presenter.addPraise(it.id)
                        }
                    }
                    // Runs after either branch and flips the flag locally before any server reply.
                    // The row's icon and count are then updated in place, without notifying the
                    // adapter.
                    it.isPraised = !it.isPraised

                    view!!.findViewById<AppCompatImageView>(R.id.article_aciv_praise).isSelected = it.isPraised
                    // A count of 0 shows an empty label instead of "0". For example, undoing the
                    // only praise takes the count from 1 to 0 and the label becomes empty.
                    view.findViewById<AppCompatTextView>(R.id.article_actv_praise_count).text = if (it.praiseCount == 0) "" else
                        com.dorrorel.core.utils.format(it.praiseCount, Level.W)
                }
            }
            // The image viewer is opened with a one-item list holding the comment image, and that
            // item is also the starting image.
            R.id.article_sdv_image -> {
                (adapter?.getItem(position) as? ArticleReplyItem)?.let {
                    val images = ArrayList<NoteImageEntity>()
                    val noteImageEntity = NoteImageEntity(it.imageUrl, null)
                    images.add(noteImageEntity)
                    context.navigateLocalImages(images, noteImageEntity)
                }
            }
        }
    }

    override fun onLoadVideoInfoStart() {
        mMSL.state = MultiStateLayout.STATE_LOADING
    }

    /**
     * Turning barrage off pauses it with true. Player pauses use pauseBarrage(false) instead.
     */
    override fun onCloseBarrage() {
        BarrageUtils.pauseBarrage(true)
    }

    /**
     * Sets flag to false so that an empty result after the user turns barrage on shows the "no
     * comment" snackbar. It then resumes any paused barrage and loads the first page for type 4 or
     * 19.
     */
    override fun onOpenBarrage() {
        flag = false
        BarrageUtils.resumeBarrage()
        when (mType) {
            4 -> BarrageUtils.loadBarrage(true, mBarrageCallback)
            19 -> BarrageUtils.loadSelfMediaBarrage(true, mBarrageCallback)
        }
    }

    /**
     * Replays a finished list 5000 ms later on the UI thread. runnableUI is overwritten, so only
     * the most recently scheduled replay can be cancelled by cancelBarrage.
     */
    private fun scheduleBarrage(barrageList: List<String>) {
        runnableUI = object : UIRunnableImpl() {
            override fun uiRun() {
                BarrageUtils.beginBarrage(barrageList, false, mBarragePlayerCallback)}}
        postDelay(runnableUI, 5000)
    }
    private fun cancelBarrage() {
        // Removes the pending replay, if any. The cast requires this fragment to be a
        // UIRunnableHelper.
        runnableUI?.let { UIRunnableUtil.remove(this as UIRunnableHelper, runnableUI as UIRunnable) }
    }
    /**
     * A new start drops any replay still waiting from the previous run. When barrage is enabled
     * for this video, it loads the first page again.
     */
    override fun onStartPlayer() {
        cancelBarrage()
        if (mVideoPlayer.isBarrageEnable)
            when (mType) {
                4 -> BarrageUtils.loadBarrage(true, mBarrageCallback)
                19 -> BarrageUtils.loadSelfMediaBarrage(true, mBarrageCallback)
            }
    }

    override fun onPausePlayer() {
        BarrageUtils.pauseBarrage(false)
    }

    override fun onResumePlayer() {
        // Barrage resumes with the player only when the player reports barrage as enabled.
        if (mVideoPlayer.isBarrageEnable)
            BarrageUtils.resumeBarrage()
    }

    /**
     * Cancels the pending replay before BarrageUtils stops barrage on this player, so no delayed
     * replay starts after the stop.
     */
    override fun onStopPlayer() {
        if (mVideoPlayer != null) {
            cancelBarrage()
            BarrageUtils.stopBarrage(mVideoPlayer)
        }
    }

    /**
     * On completion the pending replay is cancelled and barrage is paused with the same true flag
     * that onCloseBarrage uses.
     */
    override fun onCompletePlayer() {
        cancelBarrage()
        BarrageUtils.pauseBarrage(true)
    }

    /**
     * Handles a loaded video in a fixed order: store the info and its id and type, map the content
     * type, set up and start playback, bind the details and the bottom counters, then build a
     * fresh comment adapter and request the first comment page with the current sort type.
     */
    override fun onLoadVideoInfoSuccess(videoDetailInfo: VideoDetailInfo) {
        // The title bar is hidden as soon as a response arrives, including an empty one.
        // onLoadVideoInfoFailure shows it again.
        requireView().findViewById<View>(R.id.title_bar).visibility =View.GONE
        if (videoDetailInfo.videoInfo == null) {//没有解析的视频展示数据错误
            mMSL.state = MultiStateLayout.STATE_EMPTY
            return
        }
        mMSL.state = MultiStateLayout.STATE_CONTENT
        mVideoDetailInfo = videoDetailInfo
        // Replaces the argument values with the loaded video's id and type. The comment request,
        // the barrage callbacks and the type checks read these fields afterwards.
        mVid = videoDetailInfo.videoInfo.id
        mType = videoDetailInfo.videoInfo.type
        when (mType) {
            4 -> presenter.setCType(5)
            19 -> presenter.setCType(14)
        }
        setupPlayer(videoDetailInfo.videoInfo)
        bindVideoDetails(videoDetailInfo)
        mVideoDetailInfo?.run {
            showReplyCount(videoDetailInfo.videoInfo.commentCount)
            showPraiseCount(videoDetailInfo.videoInfo.praiseCount)
            setPraiseSelected(videoDetailInfo.videoInfo.isSupport)
            setFavoriteSelected(videoDetailInfo.videoInfo.isCollected, videoDetailInfo.videoInfo.id)
        }
        // A new adapter is created for every loaded video, so comments of an earlier video are
        // dropped after a recommendation click. Its cType starts at 5, and
        // onLoadVideoCommentSuccess sets it again from mType.
        mCommentAdapter = VideoDetailAdapter(null)
        mCommentAdapter?.setChildReplyListener(this)
        mCommentAdapter?.setReportListener(this)
        mCommentAdapter?.onItemChildClickListener = this
        mCommentAdapter?.setCType(5)
        mCommentAdapter?.setVid(mVid)
        mCommentRv.adapter = mCommentAdapter
        // Load-more stays off until the first comment page reports hasMore.
        mCommentRv.setLoadMoreEnable(false)
        presenter.loadVideoComment(this, videoDetailInfo.videoInfo.id, mCurrentSortType)
        mVideoPlayer.setBarrageEnable(videoDetailInfo.videoInfo.barrageEnable())
    }

    /**
     * Shows the title bar and the failure view; tapping that view calls loadVideoInfo again.
     */
    override fun onLoadVideoInfoFailure(errorMsg: String) {
        requireView().findViewById<View>(R.id.title_bar).visibility =View.VISIBLE
        mMSL.state = MultiStateLayout.STATE_FAILURE
        requireView().findViewById<CoordinatorLayout>(R.id.mCl).showSnackBar(errorMsg)
    }

    //显示评论数
    private fun showReplyCount(commentCount: Int?) {
        // A null count leaves the label as it was. A count of 0 or less makes the label INVISIBLE,
        // so it keeps its space. For example, 0 hides it, while 12 shows AppUtil.formatNumber(12).
        commentCount?.let {
            if (it <= 0) {
                requireView().findViewById<AppCompatTextView>(R.id.video_detail_actv_reply_count).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.video_detail_actv_reply_count).text = AppUtil.formatNumber(it)
                requireView().findViewById<AppCompatTextView>(R.id.video_detail_actv_reply_count).visibility = View.VISIBLE
            }
        }
    }

    //显示点赞数
    private fun showPraiseCount(praiseCount: Int?) {
        // Same rules as showReplyCount, for the praise label: null changes nothing, and a count of
        // 0 or less hides it.
        praiseCount?.let {
            if (it <= 0) {
                requireView().findViewById<AppCompatTextView>(R.id.video_detail_actv_praise_count).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.video_detail_actv_praise_count).text = AppUtil.formatNumber(it)
                requireView().findViewById<AppCompatTextView>(R.id.video_detail_actv_praise_count).visibility = View.VISIBLE
            }
        }
    }


    //设置点赞状态
    private fun setPraiseSelected(selected: Boolean) {
        requireView().findViewById<AppCompatImageView>(R.id.video_detail_aciv_praise).isSelected = selected
    }


    //设置收藏状态
    private fun setFavoriteSelected(selected: Boolean, videoId: Long) {
        requireView().findViewById<AppCompatImageView>(R.id.video_detail_aciv_favorite).isSelected = selected
    }


    /**
     * State kept across a login round trip. The praise item and the reply parents are stored
     * before checkOrLogin, and onActivityResult uses them after login to finish the praise or
     * reopen the reply box for the same comment.
     */
    private var pendingPraiseItem: ArticleReplyItem? = null
    private var pendingReplyParent: ArticleReplyItem? = null
    private var pendingChildReplyParent: ArticleChildReplyItem? = null

    /**
     * Sets the thumbnail and source link, volume and status listener before startPlayback, which
     * decides by network type whether to play now.
     */
    private fun setupPlayer(videoInfo: VideoInfo) {
        mVideoPlayer.setThumbnail(Uri.parse(videoInfo.screenshotBig))
        NorraRelPlayerUtil.setVolume(100)
        mVideoPlayer.setUp(videoInfo.tvLink, 1)
        mVideoPlayer.setVideoStatusListener(this)
        startPlayback()
    }

    private fun bindVideoDetails(videoDetailInfo: VideoDetailInfo) {
        showIntroduce(videoDetailInfo.videoInfo)
        showSeriesRecommend(videoDetailInfo.seriesInfoList)
        showVideoRecommend(videoDetailInfo.videoRecommendList)
    }

    override fun expandData(view: View) {
        mRecommendAdapter?.expandData()
        trackAppClick("more", view)
    }

    /**
     * Fewer than 3 recommendations hide the list. For example, 2 items hide it and 3 show it. The
     * adapter is created once and reused, and initData replaces its contents for each video.
     */
    private fun showVideoRecommend(list: List<VideoRecommend>) {
        if (list.size < 3) {
            requireView().findViewById<RecyclerView>(R.id.rv_video_commend).visibility = View.GONE
            return
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_video_commend).visibility = View.VISIBLE
        }
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_video_commend).layoutManager = linearLayoutManager
        if (mRecommendAdapter == null) {
            mRecommendAdapter = VideoRecommendListAdapter()
        }
        requireView().findViewById<RecyclerView>(R.id.rv_video_commend).adapter = mRecommendAdapter
        mRecommendAdapter?.setClickListener(this)
        mRecommendAdapter?.setExpandListener(this)
        mRecommendAdapter?.initData(list)
    }

    /**
     * The card pager is hidden when the list is empty. The page indicator is attached and shown
     * only for more than one series, and a single card gets no indicator.
     */
    private fun showSeriesRecommend(serieslist: List<SeriesInfo>) {
        if (serieslist.isEmpty()) {
            requireView().findViewById<View>(R.id.layout_series_recommend_card).visibility =  View.GONE
            return
        } else {
            requireView().findViewById<View>(R.id.layout_series_recommend_card).visibility =  View.VISIBLE
        }
        requireView().findViewById<ViewPager>(R.id.vp_recommend_series).adapter = ViewPagerAdapter(serieslist)
        requireView().findViewById<ViewPager>(R.id.vp_recommend_series).currentItem = 0
        if (serieslist.size > 1) {
            requireView().findViewById<ViewPagerIndicator>(R.id.vp_indicator).setViewPager(requireView().findViewById<ViewPager>(R.id.vp_recommend_series))
            requireView().findViewById<ViewPagerIndicator>(R.id.vp_indicator).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ViewPagerIndicator>(R.id.vp_indicator).visibility = View.GONE
        }
    }

    /**
     * Pages for the series cards. Each page view is its own key object: instantiateItem returns
     * the inflated view, isViewFromObject compares by identity, and destroyItem removes that same
     * view.
     */
    inner class ViewPagerAdapter constructor(seriesEntityList: List<SeriesInfo>?) : PagerAdapter() {
        private var seriesList: List<SeriesInfo>? = null

        init {
            seriesList = seriesEntityList
        }

        override fun isViewFromObject(view: View, ob: Any): Boolean {
            return view == ob
        }

        override fun getCount(): Int {
            return seriesList?.size ?: 0
        }

        override fun destroyItem(container: ViewGroup, position: Int, ob: Any) {
            container.removeView(ob as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Each page is inflated fresh and added to the container before its fields are bound.
            // A null list entry leaves the texts null and the image URI empty.
            val viewRoot = LayoutInflater.from(container.context).inflate(R.layout.item_series_recommend_card, null)
            container.addView(viewRoot)
            val series = seriesList?.get(position)
            viewRoot.setOnClickListener { onCarSeriesCardClick(series) }

            // A non-empty cutPrice switches the card to the sales layout: red price text, the
            // "more cut" action and the sales channel. Otherwise the secondary-color text and the
            // plain series action are used.
            val hasCutPrice = !series?.cutPrice.isNullOrEmpty()
            val price = series?.startPrice ?: ""

            viewRoot.findViewById<TextView>(R.id.item_recommend_name).text = series?.seriesName
            viewRoot.findViewById<SimpleDraweeView>(R.id.item_recommend_sdv).setImageURI(series?.imageUrl ?: "")
            // The start price is shown when present, and otherwise the guide price.
            viewRoot.findViewById<TextView>(R.id.item_recommend_price_low).text = if (!price.isEmpty()) price else series?.guidePrice
            val itemRecommendPriceHigh = viewRoot.findViewById<AutofitTextView>(R.id.item_recommend_price_high)
            val itemRecommendMore = viewRoot.findViewById<TextView>(R.id.item_recommend_more)

            if (hasCutPrice) {
                itemRecommendPriceHigh.text = container.context.resources.getString(R.string.article_text_cut_info_tips, series?.cutPrice)
                viewRoot.findViewById<AutofitTextView>(R.id.item_recommend_price_high).setTextColor(ThemeUtil.getColor(container.context, R.attr.color_red, R.color.color_red))
                itemRecommendMore.text = container.context.resources.getString(R.string.article_text_more_cut_info)
                itemRecommendMore.setOnClickListener {
                    trackAppClick("video_detail_moreSale_click", itemRecommendMore)
                    onCutInfoClick(series)
                }
            } else {
                itemRecommendPriceHigh.text = container.context.resources.getString(R.string.article_text_no_cut)
                viewRoot.findViewById<AutofitTextView>(R.id.item_recommend_price_high).setTextColor(ThemeUtil.getColor(container.context, R.attr.color_text_secondary, R.color.color_text_secondary))
                itemRecommendMore.text = container.context.resources.getString(R.string.article_text_more_series_info)
                itemRecommendMore.setOnClickListener {
                    trackAppClick("video_detail_moreCar_click", itemRecommendMore)
                    onMoreInfoClick(series)
                }
            }
            val itemRecommendAskPrice = viewRoot.findViewById<TextView>(R.id.item_recommend_ask_price)
            // The ask-price button is enabled according to isAskPriceEnable. A missing sale type
            // is passed as 6.
            itemRecommendAskPrice.isEnabled = isAskPriceEnable(series?.saleType ?: 6)
            itemRecommendAskPrice.setOnClickListener {
                trackAppClick("video_detail_askPrice_click", itemRecommendAskPrice)
                onAskPriceClick(series)
            }
            return viewRoot
        }
    }

    /**
     * Switches the screen to another video without leaving it. It stops the current player, points
     * BarrageUtils at the new id, resets flag, the comment-location mode and the sort order,
     * requests the new info and scrolls back to the top. mVid and mType change only when
     * onLoadVideoInfoSuccess arrives.
     */
    override fun onVideoItemClick(videoRecommend: VideoRecommend) {
        mVideoPlayer.stopPlay()
        BarrageUtils.setVid(videoRecommend.id)
        flag = true
        isCommentLocation = false
        mCurrentSortType = defaultSortType
        val cityid = mCurrentCity?.cityId
        presenter.loadVideoInfo(this, videoRecommend.id, videoRecommend.type, cityid?.toInt()?:0)
        commentLoaction(forceTop = true,forceLocation = false)
        // mType still holds the previous video's type here, so the tracked event follows the
        // screen being left.
        if (mType == 19) {
            trackAppClick("mediaVideoRelevantRecommendations")
        } else {
            trackAppClick("xtvMediaVideoRelevantRecommendations")
        }
    }

    override fun onLoadVideoCommentStart() {
        mCommentMsl.state = MultiStateLayout.STATE_LOADING
    }

    /**
     * An empty page shows the empty state and makes the MultiStateLayout the header's scroll
     * target. Otherwise the listeners, video type, cType and vid are set on the adapter again, the
     * adapter is attached, and the RecyclerView becomes the scroll target before the first page is
     * set.
     */
    override fun onLoadVideoCommentSuccess(result: ArticleReplyItemList, hasMore: Boolean?) {
        if (result.items.isEmpty()) {
            mCommentMsl.state = MultiStateLayout.STATE_EMPTY
            mScrollableView = mCommentMsl
            return
        }
        mCommentAdapter?.setChildReplyListener(this@VideoDetailFragment)
        mCommentAdapter?.setReportListener(this@VideoDetailFragment)
        mCommentAdapter?.setOnItemChildClickListener(this@VideoDetailFragment)
        mCommentAdapter?.setVideoType(mType)
        when (mType) {
            4 -> mCommentAdapter?.setCType(5)
            19 -> mCommentAdapter?.setCType(14)
        }
        mCommentAdapter?.setVid(mVid)
        mCommentRv?.adapter = mCommentAdapter
        // From here getScrollableView returns the list, so HeaderScrollView hands scrolling over
        // to the comments.
        mScrollableView = mCommentRv
        mCommentMsl.state = MultiStateLayout.STATE_CONTENT

        mCommentAdapter?.setNewData(result.items)
        // A null hasMore counts as no more pages.
        mCommentRv.setLoadMoreEnable(hasMore?:false)
        mCommentRv.smoothScrollToPosition(0)
        // When the screen was opened from a comment entry, this moves to the comments after each
        // load.
        if (isCommentLocation) commentLoaction(forceTop = false, forceLocation = true)


    }

    /**
     * The failure view becomes the scroll target, and comment-location mode still scrolls to it so
     * the retry is visible.
     */
    override fun onLoadVideoCommentFailure(errorMsg: String) {
        mCommentMsl.state = MultiStateLayout.STATE_FAILURE
        mScrollableView = mCommentMsl
        if (isCommentLocation) commentLoaction(forceTop = false, forceLocation = true)
        requireView().findViewById<CoordinatorLayout>(R.id.mCl).showSnackBar(errorMsg)
    }

    /**
     * onReport and onChildReport both store the reported item as a tag on the action view and
     * clear the other tag, so only one item is tagged. The tags stay set across a login round
     * trip, which lets reportWithLogin reopen the report action afterwards.
     */
    override fun onReport(item: ArticleReplyItem) {
        val furtherAction = mFurtherActionView
        furtherAction.setTag(R.id.article_report_item, item)
        furtherAction.setTag(R.id.article_report_child_item, null)
        reportWithLogin()
    }

    override fun onChildReport(item: ArticleChildReplyItem) {
        val furtherAction = mFurtherActionView
        furtherAction.setTag(R.id.article_report_item, null)
        furtherAction.setTag(R.id.article_report_child_item, item)
        reportWithLogin()
    }

    /**
     * Opens the report action only for a logged-in user. Otherwise login starts with
     * reportRequestCode, and onActivityResult calls this method again.
     */
    private fun reportWithLogin() {
        context?.let {

            if (!presenter.checkOrLogin(it, reportRequestCode)) {
                return
            }
            mFurtherActionView.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }
    }

    override fun getScrollableView(): View? {
        return mScrollableView
    }

    override fun onLoadMore() {
        loadMoreComment()
    }

    override fun onLoadMoreCommentStart() {
        mCommentRv.setLoading()
    }

    /**
     * Appends the page, returns the list footer to idle, and enables paging only while hasMore is
     * true. A null hasMore stops paging.
     */
    override fun onLoadMoreCommentSuccess(result: ArticleReplyItemList, hasMore: Boolean?) {
        mCommentAdapter?.addData(result.items)
        mCommentRv.setIdle()
        mCommentRv.setLoadMoreEnable(hasMore?:false)
    }

    /**
     * Puts the load-more footer in its failure state and shows the error message in a snackbar.
     */
    override fun onLoadMoreCommentFailure(errorMsg: String) {
        mCommentRv.setFailure()
        requireView().findViewById<CoordinatorLayout>(R.id.mCl).showSnackBar(errorMsg)
    }

    /**
     * isClicked blocks repeated navigation until onResume clears it. A missing series gives id 0
     * and an empty name.
     */
    fun onCarSeriesCardClick(data: SeriesInfo?) {
        context?.let {
            if (isClicked) {
                return
            }
            isClicked = true
            toCarSeriesInfo(it, data?.seriesId?.toLong() ?: 0, data?.seriesName ?: "")
            if (mType == 19) {
                trackAppClick("mediaVideoReleventCar")
            }
        }
    }

    fun onMoreInfoClick(data: SeriesInfo?) {
        context ?: return
        if (isClicked) {
            return
        }
        isClicked = true
        context?.let {
            toCarSeriesInfo(it, data?.seriesId?.toLong() ?: 0, data?.seriesName ?: "")
        }
    }

    /**
     * Same guard and defaults as onMoreInfoClick, but opens the series page on its sales channel.
     */
    fun onCutInfoClick(data: SeriesInfo?) {
        context ?: return
        if (isClicked) {
            return
        }
        isClicked = true
        context?.let {
            toCarSeriesInfo(it, data?.seriesId?.toLong() ?: 0, data?.seriesName ?: "", CarSeriesChannelType.CHANNEL_SALES)
        }
    }

    /**
     * Checks the guard but does not set isClicked. It asks CityMemory for the city and hands it to
     * AskPriceCityListener together with this fragment and the series.
     */
    fun onAskPriceClick(data: SeriesInfo?) {
        context?.let {
            if (isClicked) {
                return
            }
            mCityMemory?.get(AskPriceCityListener(it, this, data))
        }
    }

    /**
     * Back closes at most one layer per press, in this order: the action panel, the mission
     * window, fullscreen playback, the reply box, then the sort menu. Only when none of these is
     * open does it release all videos and return false, so the host handles back normally.
     */
    override fun onBackPressedSupport(): Boolean {
        if (mFurtherActionView.onBackPressed()) {
            mFurtherActionView.close()
            return true
        }

        if (mMissionCompleteWindow.isShowing) {
            mMissionCompleteWindow.dismiss()
            return true
        }

        if (INorraRelPlayerViewUtil.FULLSCREEN) {
            mVideoPlayer.quitWindowFullscreen()
            return true
        }

        if (mParticipateView.onBackPressed()) {
            return true
        }

        if (mReplySort.isSelected) {
            mSortMenu?.dismiss()
            return true
        }
        INorraRelPlayerViewUtil.releaseAllVideos()
        return false
    }

    /**
     * Sends no request unless both id and type are positive. The city id is 0 until CityMemory has
     * answered.
     */
    fun loadVideoInfo() {
        mIsRequested = true
        if (mVid > 0 && mType > 0) {
            val cityid = mCurrentCity?.cityId
            presenter.loadVideoInfo(this, mVid, mType, cityid?.toInt()?:0)
        }
    }
    /**
     * Reloads the first comment page with the current sort type. onLoadVideoCommentSuccess then
     * replaces the list.
     */
    fun loadVideoComment() {
        mCommentRequested = true
        if (mVid > 0) {
            presenter.loadVideoComment(this, mVid, mCurrentSortType)
        }
    }

    /**
     * Requests the next page in the current sort order. onLoadMoreCommentSuccess appends it.
     */
    fun loadMoreComment() {
        mCommentRequested = true
        if (mVid > 0) {
            presenter.loadMoreComment(this, mVid, mCurrentSortType)
        }
    }


    /**
     * The bottom action bar is hidden in landscape and shown again in portrait.
     */
    override fun screenDirectionChange(isHorizontal: Boolean) {
        if (isHorizontal){
            requireView().findViewById<RelativeLayout>(R.id.video_detail_rl_bottom).visibility = View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.video_detail_rl_bottom).visibility = View.VISIBLE
        }
    }



    /**
     * Does nothing if the player is already playing. With no connection it shows the error UI. On
     * Wi-Fi it plays. On other networks it shows the mobile-data prompt when NorraRelPlayerUtil
     * asks for one, and otherwise plays, catching an IllegalStateException from startPlay.
     */
    private fun startPlayback() {
        if (mVideoPlayer.isPlaying) return
        if (NetworkUtils.isConnected()) {
            if (NetworkUtils.isWifiConnected()) {
                mVideoPlayer.startPlay(true)
            } else {
                if (NorraRelPlayerUtil.getNeedWifiTip()) {
                    mVideoPlayer.changeUiToNeedMobile()
                } else {
                    try {
                        mVideoPlayer.startPlay(true)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }

                }
            }
        } else {
            mVideoPlayer.currentState = IBaseNorraRelPlayer.CURRENT_STATE_ERROR
            mVideoPlayer.changeUiToError()
        }
    }

    /**
     * Sets the player height to 9/16 of the screen width, using integer division. With no context
     * the width falls back to 1080: 1080 * 9 / 16 = 607.
     */
    private fun adjustPlayerHeight() {
        val width = context?.getScreenWidth() ?: 1080
        val height = width * 9 / 16
        val layoutParams = mVideoPlayer.layoutParams
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = height
        mVideoPlayer.layoutParams = layoutParams
    }

    /**
     * RecyclerView 移动到指定位置，
     *
     * @param rv 要移动的RecyclerView
     * @param position  要跳转的位置
     */
    fun moveToPosition(rv: RecyclerView, position: Int) {
        // A position of -1 means the item was not found and is ignored. For a LinearLayoutManager,
        // scrollToPositionWithOffset with offset 0 then places the item at the top edge instead of
        // merely bringing it into view.
        if (position == -1) {
            return
        }
        rv.scrollToPosition(position)
        if (rv.layoutManager is LinearLayoutManager) {
            val manager = rv.layoutManager as LinearLayoutManager
            manager.scrollToPositionWithOffset(position, 0)
        }
    }


    /**
     * The reply box starts closed, and its sends go to CommentSendListener.
     */
    private fun initReplyView() {
        val replyVew = mParticipateView
        replyVew.close(false)
        replyVew.setListener(CommentSendListener(replyVew, this))
        replyVew.setShowInXbb(true)
    }
    fun showSuccess(s:String){
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), s)
    }


    /**
     * Sets the message on the shared non-cancelable dialog before showing it. hideProgress
     * dismisses the same dialog.
     */
    override fun showProgress(message: String?) {
        mProgressDialog.setMessage(message)
        mProgressDialog.show()
    }

    override fun hideProgress() {
        mProgressDialog.dismiss()
    }

    /**
     * Puts the new comment at the top of the list locally, without reloading. It switches an empty
     * or failed comment area to content, makes the list the scroll target, and scrolls to the
     * comment area.
     */
    override fun onCommentSuccess(item: ArticleReplyItem, message: String) {
        showSuccess(message)
        mScrollableView = mCommentRv
        mParticipateView.clearText()
        mCommentAdapter?.addData(0, item)
        mCommentRv.smoothScrollToPosition(0)
        if (mCommentMsl.state != MultiStateLayout.STATE_CONTENT) {
            mCommentMsl.state = MultiStateLayout.STATE_CONTENT
        }
        commentLoaction(forceTop = false, forceLocation = true)
    }

    //子评论回复成功
    override fun onChildCommentSuccess(item: ArticleReplyItem, message: String) {
        // Clears the input and lets the adapter attach the returned reply to its parent row.
        mParticipateView.clearText()
        mCommentAdapter?.onChildReply(item)
        showSuccess(message)
    }

    /**
     * The window is shown over the fragment's content view, and onBackPressedSupport closes it
     * while it is showing.
     */
    override fun onMissionComplete(score: Int, description: String) {
        mMissionCompleteWindow.show(contentView, score, description)
    }


    //点赞成功
    override fun onPraiseSuccess() {
        // Flips the local praise state only after the server accepted the change, then redraws.
        // The tracker receives the new state. For example, an unpraised video with 10 praises
        // becomes praised with 11.
        val videoDetailInfo = mVideoDetailInfo
        if (videoDetailInfo != null) {
            val support = videoDetailInfo.videoInfo.isSupport
            supportTracker(videoDetailInfo.videoInfo.id, !support, null)
            if (support) {
                videoDetailInfo.videoInfo.setIsSupport(0)
                videoDetailInfo.videoInfo.praiseCount = videoDetailInfo.videoInfo.praiseCount - 1
            } else {
                videoDetailInfo.videoInfo.setIsSupport(1)
                videoDetailInfo.videoInfo.praiseCount = videoDetailInfo.videoInfo.praiseCount + 1
            }
            setPraiseSelected(videoDetailInfo.videoInfo.isSupport)
            showPraiseCount(videoDetailInfo.videoInfo.praiseCount)
        }
    }

    //收藏成功
    override fun onFavoriteSuccess(message: String) {
        // Flips the collected state after success by writing 2 when the video was collected and 1
        // when it was not. The tracker receives the state from before the flip.
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), message)
        val videoDetailInfo = mVideoDetailInfo
        if (videoDetailInfo != null) {
            val isCollected = videoDetailInfo.videoInfo.isCollected
            if (isCollected) {
                videoDetailInfo.videoInfo.setIsCollected(2)
            } else {
                videoDetailInfo.videoInfo.setIsCollected(1)
            }
            //埋点代码
            favoriteTracker(isCollected, videoDetailInfo.videoInfo.id)
            setFavoriteSelected(videoDetailInfo.videoInfo.isCollected, videoDetailInfo.videoInfo.id)
        }
    }

    override fun onFavoriteFailure(errMsg: String) {
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), errMsg)
    }

    override fun onCommentFailure(errMsg: String) {
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), errMsg)
    }

    /**
     * On success the XBB input is cleared and closed before the message is shown.
     */
    override fun onShareToXBBSuccess(message: String) {
        val replyVew = requireView().findViewById<ParticipateView>(R.id.article_activity_detail_ptv_xbb)
        replyVew?.let {
            it.clearText()
            it.close()
            showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), message)
        }
    }

    override fun onShareToXBBFailure(message: String) {
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), message)
    }

    override fun onReportSuccess(message: String) {
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), message)
    }

    override fun onReportFailure(message: String) {
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), message)
    }

    /**
     * The share and report listeners share one FavoriteShareListener bound to this fragment, and
     * ReportItemsProvider supplies the report choices.
     */
    private fun initFav() {
        val furtherActionView = mFurtherActionView
        val listener = FavoriteShareListener(this)
        furtherActionView.setShareActionListener(ShareOptionListener(furtherActionView, this, listener))
        furtherActionView.setReportListener(FavoriteReportListener(furtherActionView, this, listener))
        furtherActionView.setReportProvider(ReportItemsProvider)


    }


    override fun onPicCreateStart() {
    }

    /**
     * An empty image path is ignored. Otherwise the picture is shared, and the result message
     * appears as a success or failure snackbar. Cancel does nothing.
     */
    override fun onPicCreateSuccess(imgPath: String) {
        if (!TextUtils.isEmpty(imgPath)) {
            ShareUtil.sharePicture(2, imgPath, object : ShareActionListener {
                override fun onResult(result: Boolean, message: String?) {
                    if (result) {
                        UIUtils.showSuccessSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), message)
                    } else {
                        UIUtils.showFailSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), message)
                    }
                }

                override fun onCancel() {

                }
            })
        }
    }

    override fun onPicCreateFailure(msg: String) {
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), msg)
    }

    /**
     * Sets up the separate XBB share input: it starts closed, with its own title and hint. Sends,
     * topic clicks and text changes go to the listeners below.
     */
    private fun initXBBPtv() {
        val replyVew = requireView().findViewById<ParticipateView>(R.id.article_activity_detail_ptv_xbb)
        replyVew.close(false)
        replyVew.setTitle(getString(R.string.article_text_share_to_xbb))
        replyVew.setXbbViewVisible(false)
        replyVew.setHint(getString(R.string.article_text_share_to_xbb_hint))
        replyVew.setListener(ReplySendListener(replyVew, this))
        replyVew.setTopicClickListener(TopicClickListener(replyVew, this))
        replyVew.setTextWatcher(TopicTextWatcher(replyVew, this))
    }


    /*登录后打开分享到XBB的输入框*/
    fun openXbbIfLogin() {
        // Opens the XBB input for a logged-in user. Otherwise login starts with topicRequestCode.
        // That code is also the one whose result inserts a chosen topic in onActivityResult.
        context?.let {
            presenter?.run {
                if (!checkOrLogin(it, topicRequestCode)) {
                    return
                }
                requireView().findViewById<ParticipateView>(R.id.article_activity_detail_ptv_xbb).open()
            }
        }
    }

    /**
     * Each branch repeats the action that the matching request code interrupted, and only for
     * RESULT_OK. Other result codes and unknown request codes do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            replyRequestCode -> if (resultCode == Activity.RESULT_OK) {
                //刚登录成功，打开评论框
                reply()
            }
            replyItemRequestCode -> if (resultCode == Activity.RESULT_OK) {
                pendingReplyParent?.let { reply(it) }
            }
            childReplyRequestCode -> if (resultCode == Activity.RESULT_OK) {
                pendingReplyParent?.let { replyChild(it, pendingChildReplyParent) }
            }
            praiseRequestCode -> if (resultCode == Activity.RESULT_OK) {
                //刚登录成功，之前没有的点赞继续点赞
                praiseVideo()
            }
            favoriteRequestCode -> if (resultCode == Activity.RESULT_OK) {
                //刚登录成功，之前没有的收藏自动收藏
                favoriteVideo()
            }
            // Inserts the returned topic at presenter.xbbSelection and puts the cursor after it.
            // For example, text "abcdef", selection 3 and topic "#x#" give "abc#x#def" with the
            // cursor at 6. A missing topic extra returns without changes.
            topicRequestCode -> if (resultCode == Activity.RESULT_OK && data != null) {
                val xbbView = requireView().findViewById<ParticipateView>(R.id.article_activity_detail_ptv_xbb)
                val topic = data.getStringExtra("topic") ?: return
                val text = xbbView.text
                xbbView.setText(text.subSequence(0, presenter.xbbSelection).toString() + topic
                        + text.subSequence(presenter.xbbSelection, text.length).toString())
                xbbView.setSelection(presenter.xbbSelection + topic.length)

                xbbView.open()
            }
            // Finishes the praise held back by onItemChildClick: it increments the count, sends
            // the request, flips the flag and redraws that row if it is still in the adapter. It
            // then clears the pending item so the praise is applied once.
            praiseReplyRequestCode -> if (resultCode == Activity.RESULT_OK && pendingPraiseItem != null) {
                pendingPraiseItem?.let {
                    it.praiseCount++
                    presenter.addPraise(it.id)
                    it.isPraised = !it.isPraised
                    val position = mCommentAdapter?.data?.indexOf(it) ?: -1
                    if (position != -1) {
                        mCommentAdapter?.notifyItemChanged(position)
                    }
                    pendingPraiseItem = null
                }
            }
            followRequestCode ->
                if (resultCode == Activity.RESULT_OK) {
                    mVideoDetailInfo?.videoInfo?.let {
                        onFollowClick(it)
                    }
                }
            reportRequestCode ->
                if (resultCode == Activity.RESULT_OK) {
                    reportWithLogin()
                }

        }

    }

    /**
     * Opens the reply box for a top-level comment. Without a login, replyRequestCode brings the
     * flow back here after login.
     */
    fun reply() {
        context?.let {
            if (!presenter.checkOrLogin(it, replyRequestCode)) {
                return
            }
            val replyVew = mParticipateView
            replyVew.setHint(getString(R.string.article_text_publish_reply))
            showXbbVisibleFor(replyVew)
            replyVew.open()
        }
    }

    private fun showXbbVisibleFor(replyVew: ParticipateView) {
        if (mVideoDetailInfo == null || mVideoDetailInfo?.videoInfo == null) {
            replyVew.setXbbViewVisible(false)
        } else {
            replyVew.setXbbViewVisible(false)
        }
    }

    /**
     * The parent is given to the presenter and stored before the login check, so after login
     * onActivityResult can call this method again with the same parent.
     */
    fun reply(parent: ArticleReplyItem) {
        context?.let {
            presenter.setParentItem(parent)
            pendingReplyParent = parent
            if (!presenter.checkOrLogin(it, replyItemRequestCode)) {
                return
            }
            val replyView = mParticipateView
            replyView.setHint(getString(R.string.article_text_reply_somebody_mask, parent.userName))
            showXbbVisibleFor(replyView)
            replyView.open()
        }
    }

    /**
     * A missing child target cancels the reply. Both parents are given to the presenter and stored
     * before the login check, so childReplyRequestCode can reopen the box for the same child.
     */
    fun replyChild(parent: ArticleReplyItem, childParent: ArticleChildReplyItem?) {
        context?.let {
            if (childParent == null) return
            presenter.setParentItem(parent)
            presenter.setChildParentItem(childParent)
            pendingReplyParent = parent
            pendingChildReplyParent = childParent
            if (!presenter.checkOrLogin(it, childReplyRequestCode)) {
                return
            }
            val replyView = mParticipateView
            replyView.setHint(getString(R.string.article_text_reply_somebody_mask, childParent.userName))
            showXbbVisibleFor(replyView)
            replyView.open()
        }
    }

    /**
     * isPraised is the state before the tap. An undo needs no login. A new praise without a login
     * returns early, with no pending item stored for it. The child's isSupport is set to the new
     * state and the parent row is redrawn.
     */
    override fun onChildReplyListPraised(view: View, parent: ArticleReplyItem, isPraised: Boolean, tag: ArticleChildReplyItem?) {
        tag ?: return
        if (isPraised) {
            tag.praiseCount--
            presenter.removePraise(tag.id)
        } else {
            context?.let {
                if (!presenter.checkOrLogin(it, praiseReplyRequestCode)) {
                    return
                }
                tag.praiseCount++
                presenter.addPraise(tag.id)
            }
        }
        tag.isSupport = if (isPraised) 0 else 1
        val position = mCommentAdapter?.data?.indexOf(parent) ?: -1
        if (position != -1) {
            mCommentAdapter?.notifyItemChanged(position)
        }
    }

    override fun onChildReplyListReply(view: View, parent: ArticleReplyItem, tag: ArticleChildReplyItem?) {
        replyChild(parent, tag)
    }

    /**
     * Does nothing without a login. The follow control is swapped for a progress bar. A followed
     * author needs confirmation before the request, and cancel or back restores the control. An
     * author who is not followed is followed at once. onFollowSuccess or onFollowFailure restores
     * the control when the answer arrives.
     */
    fun onFollowClick(data: VideoInfo) {
        if (LoginUtil.getInstance().checkLogin()) {
            mLayoutFollow.visibility = View.GONE
            mProgress.visibility = View.VISIBLE
            if (isFollow()) {
                mFollowDialog = AlertDialog.Builder(context
                        ?: sGetApplicationContext())
                        .setMessage(getString(R.string.basicui_text_cancel_follow_confirm))
                        .setOnCancelListener {
                            mLayoutFollow.visibility = View.VISIBLE
                            mProgress.visibility = View.GONE
                        }
                        .setOnDismissListener(NoOpDismissListener)
                        .setPositiveButton(getString(R.string.basicui_text_confirm)) { _, _ -> presenter.follow(data.uid.toLong(), mFollowStatus) }
                        .setNegativeButton(getString(R.string.basicui_text_cancel)
                        ) { _, _ ->
                            mLayoutFollow.visibility = View.VISIBLE
                            mProgress.visibility = View.GONE
                        }
                        .create()
                mFollowDialog?.show()
            } else {
                presenter.follow(data.uid.toLong(), mFollowStatus)
            }
        }
    }

    /**
     * Statuses 1 and 3, followed and mutual, count as followed. 0 and 2 do not.
     */
    fun isFollow(): Boolean {
        return mFollowStatus == 1 || mFollowStatus == 3
    }

    /**
     * Redraws the follow control for mFollowStatus. A status outside 0 to 3 leaves the control as
     * it was.
     */
    fun setFollowColor() {
        context?.let {
            when (mFollowStatus) {
            //非粉丝（未关注）
                0, 2 -> {
                    mTvFocus.setText(it.getText(R.string.self_media_add_focus))
                    mIvFocus.visibility = View.VISIBLE
                    mIvFocus.setImageResource(ThemeUtil.getResourcesId(it, R.drawable.ic_xbb_add_focus, R.drawable.ic_xbb_focus_selector))
                    mTvFocus.setTextColor(ThemeUtil.getColor(it, R.attr.color_blue_normal, R.color.color_blue_normal))
                    mLayoutFollow.background = it.resources.getDrawable(R.drawable.self_media_bg_focus_blue)
                }
            //已关注（非好友）
                1 -> {
                    mIvFocus.visibility = View.GONE
                    mTvFocus.setText(it.getText(R.string.self_media_focus_single))
                    mTvFocus.setTextColor(ThemeUtil.getColor(it, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark))
                    mLayoutFollow.background = it.resources.getDrawable(R.drawable.self_media_bg_focus_white)
                }
            //相互关注（好友）
                3 -> {
                    mTvFocus.setText(it.getText(R.string.self_media_focus_each_other))
                    mIvFocus.visibility = View.GONE
                    mTvFocus.setTextColor(ThemeUtil.getColor(it, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark))
                    mLayoutFollow.background = it.resources.getDrawable(R.drawable.self_media_bg_focus_white)
                }
            }
        }

    }

    /**
     * Restores the control, stores the status the server returned and redraws it.
     */
    override fun onFollowSuccess(message: String, followStatus: Int, uid: Long) {
        mProgress.visibility = View.GONE
        mLayoutFollow.visibility = View.VISIBLE
        attentionTracker(followStatus, uid.toString())
        setNewFollowStatus(followStatus)
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), message)
    }

    override fun onFollowFailure(message: String) {
        mProgress.visibility = View.GONE
        mLayoutFollow.visibility = View.VISIBLE
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.mCl), message)
    }

    fun setNewFollowStatus(followStatus: Int) {
        mFollowStatus = followStatus
        setFollowColor()
    }

    /**
     * Type 19 shows the author block with avatar, follow control and profile link, and hides the
     * push-time and author fields of the plain layout. Other types hide the author block and hide
     * each field whose value is empty. Title, play count, category and description are bound for
     * every type.
     */
    private fun showIntroduce(data: VideoInfo) {
        if (data.type == 19) {
            requireView().findViewById<RelativeLayout>(R.id.rl_self_media).visibility = View.VISIBLE
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_user).setImageURI(data.icon)
            requireView().findViewById<ImageView>(R.id.iv_icon).setSelfMediaAuthenticationIcon(context, data.userType)
            requireView().findViewById<TextView>(R.id.self_media_user_name).text = data.userName
            requireView().findViewById<TextView>(R.id.self_media_push_time).text = data.putTime
            mFollowStatus = data.followStatus
            mProgress.visibility = View.GONE
            setFollowColor()
            requireView().findViewById<RelativeLayout>(R.id.rl_self_media_sdv).setOnClickListener {
                // The profile link and the follow control act only when click(it) returns
                // non-null.
                if (click(it) != null) {
                    context?.personalPage(data.uid, data.userName)
                    trackAppClick("mediaVideoUserClick")
                }
            }
            mLayoutFollow.setOnClickListener {
                if (click(it) != null) {
                    if (LoginUtil.getInstance().checkLogin()) {
                        onFollowClick(data)
                    } else {
                        // Opening login for the follow code makes onActivityResult call
                        // onFollowClick for the current video after login.
                        LoginRegisterSelectActivity.openForResult(this, followRequestCode)
                    }
                }

            }
            // The follow control is hidden when the logged-in user is the author.
            if (LoginUtil.getInstance().uid == data.uid) {
                requireView().findViewById<RelativeLayout>(R.id.rl_follow).visibility =  View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_follow).visibility =  View.VISIBLE
            }

            requireView().findViewById<View>(R.id.introduce_dot_1).visibility  = View.GONE
            requireView().findViewById<TextView>(R.id.introduce_push_time).visibility  = View.GONE
            requireView().findViewById<View>(R.id.introduce_dot_2).visibility  = View.GONE
            requireView().findViewById<TextView>(R.id.introduce_auth_name).visibility  = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_self_media).visibility = View.GONE
            if (data.putTime.isNullOrEmpty()) {
                requireView().findViewById<View>(R.id.introduce_dot_1).visibility  = View.GONE
                requireView().findViewById<TextView>(R.id.introduce_push_time).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.introduce_push_time).text = context?.getString(R.string.text_video_push_time, data.putTime)
            }

            if (data.userName.isNullOrEmpty()) {
                requireView().findViewById<View>(R.id.introduce_dot_2).visibility  =  View.GONE
                requireView().findViewById<TextView>(R.id.introduce_auth_name).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.introduce_auth_name).text = data.userName
            }
        }
        requireView().findViewById<TextView>(R.id.introduce_title).text = data.title
        if (data.playCount.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.introduce_play_count).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.introduce_play_count).text = context?.getString(R.string.text_video_play_count, data.playCount)
        }
        if (data.categoryName.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.introduce_type).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.introduce_type).text = data.categoryName
        }


        // An empty description hides the whole introduction block. Otherwise the text is measured
        // at the screen width minus 24 dp, and the expand action is shown only when countLines
        // returns more than DEFAULT_MAXLINE_INFO; for example, 3 lines show it and 2 hide it.
        if (data.desc.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layout_introduce).visibility = View.GONE
        } else {
            context?.let {

                val textAreaWidth = it.getScreenWidth() - 24.dp2px()
                mExpandInfo.setMetrics(textAreaWidth)
            }
            mExpandInfo.visibility = View.VISIBLE
            mExpandInfo.setIText(data.desc, NoOpSpanClickListener)
            mExpandInfo.invalidate()
            context?.let {
                mExpandAction.text = it.resources.getString(R.string.text_expand_text)
                mExpandAction.setCompoundDrawables(null, null, getExpandIcon(it, true), null)
                if (countLines(it, mExpandInfo) > DEFAULT_MAXLINE_INFO) {
                    mExpandAction.visibility = View.VISIBLE
                } else {
                    mExpandAction.visibility = View.GONE
                }
                mExpandAction.setOnClickListener(ExpandToggleListener(it, this))
            }
        }
    }

    /**
     * Lays out the view's current text with its own paint at the screen width minus 24 dp, with no
     * extra line spacing, and returns the line count. The result therefore depends on the text set
     * by setIText before this call.
     */
    private fun countLines(context: Context, v: ExpandableTextView): Int {
        val tp = TextPaint()
        tp.textSize = 16f
        val mLayout = DynamicLayout(v.text, v.paint, UIUtils.getScreenWidth(context) - UIUtils.dip2px(context, 24),
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                false)
        return mLayout.lineCount
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to the
     * minimum size here. Without them the icon would have zero size and not appear.
     */
    fun getExpandIcon(context: Context, expand: Boolean): Drawable {
        val res = if (expand) R.drawable.ic_live_text_expand else R.drawable.ic_live_text_collapse
        val drawable = context.resources.getDrawable(res)
        val w = drawable.minimumWidth
        val h = drawable.minimumHeight
        drawable.setBounds(0, 0, w, h)
        return drawable
    }

    /**
     * viewId comes from the original argument, so it does not follow a recommendation click.
     * action_type is 5 for type 19 and 2 otherwise. Non-null entries from the base class are added
     * last and replace keys with the same name.
     */
    override fun getTrackProperties(context: Context): Map<String, *>? {
        val map = hashMapOf<String, Any?>()
        arguments?.let {
            map["viewId"] = it.getLong("key_video_id").toString()
        }
        if (mType == 19) {
            map["action_type"] = 5.toString()
        } else {
            map["action_type"] = 2.toString()
        }
        super.getTrackProperties(context)?.let {
            it.forEach { (key, value) ->
                value?.let {
                    map.put(key, it)
                }
            }
        }

        return map
    }

    /**
     * The page name depends on the current type, so it changes after a recommended video of the
     * other type loads.
     */
    override fun getTrackName(context: Context): String? {
        return if (mType == 19) "mediaVideoDeails" else "videoDetails"
    }

    /**
     * Reacts only while registered, from onResume to onPause. No network and unknown network are
     * ignored.
     */
    inner class VideoDetailNetStateReceiver : NetStateReceiver(){

        override fun onNetStatChange(netState: NetworkUtils.NetworkType?) {
            if (netState == NetworkUtils.NetworkType.NETWORK_NO || netState == NetworkUtils.NetworkType.NETWORK_UNKNOWN)
                return
            // On Wi-Fi the mobile-data prompt is removed and playback starts unless it is already
            // running. An IllegalStateException from startPlay is caught.
            if (netState == NetworkUtils.NetworkType.WIFI) {
                if (mVideoPlayer == null)
                    return
                mVideoPlayer.hideUiNeedMobile()
                if (mVideoPlayer.isPlaying)
                    return
                try {
                    mVideoPlayer.startPlay(true)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

                return
            }

            // On other networks the player is paused and the prompt shown when NorraRelPlayerUtil
            // asks for it. Otherwise playback starts if it is not already running.
            if (mVideoPlayer == null)
                return
            if (NorraRelPlayerUtil.getNeedWifiTip()) {
                if (mVideoPlayer.isPlaying) {
                    mVideoPlayer.pausePlay()
                }
                mVideoPlayer.changeUiToNeedMobile()
            } else {
                if (mVideoPlayer.isPlaying)
                    return
                try {
                    mVideoPlayer.startPlay(true)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

            }
        }

        override fun onAirMode() {}

        override fun onDefault() {}
    }

}
