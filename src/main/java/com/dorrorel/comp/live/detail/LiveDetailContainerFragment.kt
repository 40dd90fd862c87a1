/*
 * Hosts a live room screen: loads the room through the presenter, sets up the player for its
 * `playing` state (0, 1 or 2), and shows a chat child fragment or, for playback, a comment child
 * fragment. Playback adds timed barrage fetched in ten-second buckets, and a live room may play an
 * ad first. Two ParticipateView inputs use the helper listeners below: one posts barrage or
 * comment text over EventBus to the shown child, the other shares the room to Xbb after emoji and
 * length checks. Incoming chat events switch the player to live or to playback.
 */
package com.dorrorel.comp.live.detail

import android.view.View
import com.norrarel.library.inter.VideoTrackerListener
import com.dorrorel.basic.ext.checkTopicsLength
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.ext.trim
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.event.LiveCommentEvent
import com.dorrorel.comp.live.detail.event.EventPtvChangeState
import com.dorrorel.comp.live.detail.event.EventReceiveDetailMsg
import com.dorrorel.comp.navigator.groups.toTopicSearch
import com.dorrorel.comp.views.reply.ParticipateView
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.vp.expression.checkTopicsEmoji
import org.greenrobot.eventbus.EventBus
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.ILiveNorraRelPlayer
import com.norrarel.library.IBaseNorraRelPlayer
import com.norrarel.library.PlayerUtil
import com.norrarel.library.inter.LiveClickListener
import com.norrarel.library.inter.VideoClickListener
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.live.chat.ChatInfoFragment
import com.dorrorel.comp.live.chat.openChatInfo
import com.dorrorel.comp.live.chat.interactor.LIVE_BEGIN
import com.dorrorel.comp.live.chat.interactor.LIVE_END
import com.dorrorel.comp.live.chat.interactor.LIVE_SAY
import com.dorrorel.comp.live.comment.fragment.LiveCommentFragment
import com.dorrorel.comp.live.comment.fragment.newInstanceCommentFragment
import com.dorrorel.comp.live.comment.view.IActivityResult
import com.dorrorel.comp.live.comment.view.IActivityResultHelper
import com.dorrorel.comp.live.detail.event.EventClickSendChat
import com.dorrorel.comp.live.detail.event.EventReceiveChatMsg
import com.dorrorel.comp.live.detail.event.EventReceiveNetState
import com.dorrorel.comp.live.detail.interactor.LiveNetStateChangeInteractor
import com.dorrorel.comp.live.detail.presenter.LiveDetailContainerPresenter
import com.dorrorel.comp.live.detail.service.LiveNetStateChangeReceiver
import com.dorrorel.comp.navigator.groups.toWebView
import com.dorrorel.comp.share.ShareActionListener
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.share.picture.DrawSharePicUtil
import com.dorrorel.comp.share.picture.PicShareInteractor
import com.dorrorel.comp.views.data.ShareType
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherFavoriteListener
import com.dorrorel.comp.views.internal.FurtherShareActionListener
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.ActivityUtils
import com.dorrorel.core.utils.BloodJarUtil
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.ChatMsg
import com.dorrorel.data.entity.LiveDetailInfo
import com.dorrorel.data.entity.PicShareInfo
import com.dorrorel.data.entity.ShareInfo
import com.dorrorel.data.entity.XbbItemDetail
import com.dorrorel.data.entity.XbbItemInfo
import com.dorrorel.lib.widgets.view.vp.SimpleTextWatcherAdapter
import com.dorrorel.lib.widgets.view.vp.expression.Expressions
import kotlinx.android.synthetic.main.live_fragment_live_bradcast_detail.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

    /**
     * Handles send on the Xbb share input. The view closes first, then the text passes three
     * checks in order: the length limit, topic emoji and topic length. Only text that passes all
     * three is shared at once. The emoji and length failures open confirmation dialogs whose
     * positive button still shares.
     */
    private class ReplyShareListener(private val view: ParticipateView,private val fragment : LiveDetailContainerFragment) : ParticipateView.Listener {
        override fun onSend(sequence: CharSequence?) {
            view.close()
            if (view.isExceed()) {
                fragment.showSuccess(fragment.getString(R.string.live_comment_text_content_is_too_many))
            } else if (!view.text.toString().checkTopicsEmoji()) {
                fragment.showTopicEmojiDialog(view.text.toString())
            } else if (!view.text.toString().checkTopicsLength()) {
                fragment.showTopicLengthDialog()
            } else {
                fragment.shareLiveToXbb(sequence.toString())
            }
        }
    }

    /**
     * Starts a topic search from the topic button of the Xbb input; the picked topic comes back to
     * onActivityResult under LIVE_XBB_TOPIC_REQUEST_CODE.
     */
    private class ReplyTopicClickListener(private val view: ParticipateView,private val fragment : LiveDetailContainerFragment) : ParticipateView.TopicClickListener {


        override fun onTopicClicked(topicView: View) {

            fragment.click(topicView)
            if (view.isOpened) {
                view.close()
            }
            // Setting selection to the text length makes onActivityResult append the chosen topic
            // at the end; for example, text "abc" gives selection 3.
            fragment.selection = view.text.toString().length
            view.context?.let { context-> toTopicSearch(context, fragment.LIVE_XBB_TOPIC_REQUEST_CODE, "") }

        }
    }

    /**
     * Handles send on the barrage/comment input and routes the text to whichever child fragment is
     * current.
     */
    private class ReplySendListener(private val view: ParticipateView,private val fragment : LiveDetailContainerFragment) : ParticipateView.Listener {
        override fun onSend(sequence: CharSequence?) {
            // This is posted before validation, so the forced close(true) runs 200 ms later on
            // every path, including the early returns below.
            view.postDelayed(object : UIRunnableImpl() {
                override fun uiRun() {
                    view.close(true)
                }
            }, 200)
            // Whitespace-only input counts as empty and is rejected with a message instead of
            // being sent.
            if (sequence.trim().isEmpty()) {
                view.close(false)
                fragment.showSuccess(fragment.getString(R.string.live_comment_text_content_is_empty))
                return
            }

            if (view.isExceed()) {
                view.close(false)
                fragment.showSuccess(fragment.getString(R.string.live_comment_text_content_is_too_many))
                return
            }
            view.close(false)
            //弹幕输入发送到聊天信息界面
            if (fragment.isChatInfoFragmentShown()) {
                // A room with playing 0, or with no data, sends time 0; any other playing value
                // sends mPlayTime, for example 37 at second 37.
                EventBus.getDefault().post(EventReceiveDetailMsg(sequence.toString(), if((fragment.data?.info?.playing ?: 0) == 0) 0 else  fragment.mPlayTime))
            }
            //评论输入发送到评论输入界面
            if (fragment.isCommentFragmentShown()) {
                // When neither child type is current, the text is dropped once the view has
                // closed.
                EventBus.getDefault().post(LiveCommentEvent.onReceiveInputListener(sequence.toString()))
            }
        }
    }

    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Tracker listener whose completion hook does nothing; setupPlayer installs it on the player.
     */
    private object VideoCompleteListener : VideoTrackerListener{
        override fun onVideoCompleteTrackEvent() {

        }
    }

    /**
     * Reacts to open/close state changes of the barrage/comment input.
     */
    private class ReplyStateListener(private val view: ParticipateView,private val fragment : LiveDetailContainerFragment) : ParticipateView.StateChangeListener {
        override fun onStateChanged(state: Int) {
            // The state event goes out only once data is loaded and the room is not in playback
            // (playing 2); a null info still passes, because null != 2.
            if (fragment.data != null && fragment.data?.info?.playing != 2) {
                EventBus.getDefault().post(EventPtvChangeState(state))
            }
            // A missing is_xbb_enable config value counts as false.
            view.setShowInXbb(sGetConfiguration("is_xbb_enable") as Boolean? ?: false)
        }
    }

@RequiresPresenter(LiveDetailContainerPresenter::class)
class LiveDetailContainerFragment: AbsFragment<LiveDetailContainerPresenter>(), IActivityResult, LiveDetailContainerInteractor<LiveDetailInfo>, LiveNetStateChangeInteractor<LiveDetailInfo>, PicShareInteractor, ParticipateView.TopicClickListener {

    /**
     * Shared login helper; ensureLogin and isLoggedIn delegate to it.
     */
    private val mLoginUtil: LoginUtil = LoginUtil.getInstance()
    /**
     * Created on the first showProgress call and reused after that; hideProgress dismisses it.
     */
    private var mProgressDialog: ProgressDialog? = null
    private var mFurtherInfo: LiveDetailInfo? = null
    /**
     * Records the channel of the last reported share result.
     */
    private var mShareType = 0
    /**
     * Last room detail from onSuccess. The listener classes read it to pick timestamps and to gate
     * events, and onStateChange ignores network changes while it is null.
     */
    var data: LiveDetailInfo? = null
    val KEY_TOPIC = "topic"
    /**
     * Index in the Xbb input text where a topic returned from topic search is inserted; it is set
     * just before each search opens.
     */
    internal var selection = 0
    private var mXbbSharing = false
    /**
     * True while the Xbb editor is open for sharing the room; either share result clears it.
     */
    private var isShareToXbb = false
    /**
     * Room id from the "live_id" argument, or 2 when the argument is absent; every presenter
     * request uses it.
     */
    private var mRoomId = 0
    /**
     * Request code for topic search; onActivityResult handles only results that carry this code
     * together with RESULT_OK.
     */
    val LIVE_XBB_TOPIC_REQUEST_CODE = 1035
    private var mTopicLengthDialog: AlertDialog? = null
    private var mTopicEmojiDialog: AlertDialog? = null
    /**
     * Tag (class name) of the child fragment now shown; isCommentFragmentShown and
     * isChatInfoFragmentShown look the fragment up by it.
     */
    private var mCurrentFragmentTag: String? = null
    /**
     * Current player position in whole seconds; it is reset to 0 whenever a player is set up.
     */
    internal var mPlayTime: Long = 0

    /**
     * Lazy cast of the synthetic player view, so the first access must come after the layout is
     * inflated; the first instance is then cached for the fragment's lifetime.
     */
    private val mVideoJc: ILiveNorraRelPlayer by lazy { live_player as ILiveNorraRelPlayer }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here so the @Subscribe handlers receive events while the view exists;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this)
        return setContentViewKt(inflater.inflate(R.layout.live_fragment_live_bradcast_detail, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeBackEnable(false)
        setupPlayerLayout()
        mRoomId = arguments?.getInt("live_id", 2) ?: 2
        // False makes the next load a full-page load: onLoadStart shows the loading state and
        // onSuccess rebuilds the child fragment.
        isPlayerErrorClick = false
        presenter.loadRoom(mRoomId, this)
        // Retry from the page failure view repeats the full-page load.
        comment_failure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isPlayerErrorClick = false
                presenter.loadRoom(mRoomId, this@LiveDetailContainerFragment)
            }
        })

        // Created here, and again in onSupportVisible or onResume if it is missing; only those two
        // callbacks register it.
        mNetStateReceiver = LiveNetStateChangeReceiver(context, this)
        (activity as? IActivityResultHelper)?.registerIActivityResult(presenter)
        // The Xbb input is wired before data arrives; setupPlayer later replaces its topic
        // listener with this fragment.
        setupXbbReplyView()
        setupReplyView()
        // The share button in the player shows only when the live share flag is true.
        if (sGetConfiguration("is_live_share_enable") as Boolean) {
            mVideoJc.setShareVisible()
        }

        // Swallow clicks on the refresh overlay
        rl_live_player_refresh.setOnClickListener { }
        // Player-area retry sets isPlayerErrorClick, so onLoadStart keeps the page content and
        // only swaps the overlay buttons for its spinner.
        iv_live_refresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isPlayerErrorClick = true
                presenter.loadRoom(mRoomId, this@LiveDetailContainerFragment)
            }
        })

        // Same player-area retry as the refresh icon.
        tv_start_bottom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isPlayerErrorClick = true
                presenter.loadRoom(mRoomId, this@LiveDetailContainerFragment)

            }

        })

        iv_back_error.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        BloodJarUtil.open(activity, false)
    }

    private fun setupPlayerLayout() {
        val ss: Int = context?.getScreenWidth() ?: 1080
        // Height is 9/16 of the screen width in integer math; for example, 1080 px wide gives
        // 1080*9/16 = 607. The width falls back to 1080 when there is no context.
        val xx: Int = ss * 9 / 16

        val playerLayoutParams = live_player.getLayoutParams()
        playerLayoutParams.height = xx
        playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        live_player.setLayoutParams(playerLayoutParams)
    }

    /**
     * Wires all player callbacks for the loaded room, chooses the ad or the stream, sets the
     * thumbnail and starts playback. With null data only mPlayTime is reset.
     */
    private fun setupPlayer(data: LiveDetailInfo?) {
        mPlayTime = 0
        data?.let {
            mVideoJc.videoClickListener = object : VideoClickListener {
                override fun goFullScreen() {
                    // Re-assigns itself as the click listener when full screen is entered.
                    mVideoJc.videoClickListener = this
                }

                override fun onComplete() {

                }

                override fun onDetailIn(view: View) {

                }

                override fun onWifiNotifyShow(isHide: Boolean) {

                }
            }
            mVideoJc.videoTrackerListener = VideoCompleteListener

            mVideoJc.videoClickListener1 = object : LiveClickListener {
                override fun liveAction(action: String?) {
                    // End state 1, 2 or 4 is tracked as it is and any other value as "3". The
                    // state is then reset to 0. For example, goBack sets 2, so the next playEnd is
                    // tracked with "2".
                    if ("playEnd" == action) {
                        when (mPlayerEndState) {
                            1 -> trackLiveEvent((arguments?.getInt("live_id", 2) ?: 2).toString(), action, "1")
                            2 -> trackLiveEvent((arguments?.getInt("live_id", 2) ?: 2).toString(), action, "2")
                            4 -> trackLiveEvent((arguments?.getInt("live_id", 2) ?: 2).toString(), action, "4")
                            else -> trackLiveEvent((arguments?.getInt("live_id", 2) ?: 2).toString(), action, "3")
                        }
                        mPlayerEndState = 0
                    } else {
                        trackLiveEvent((arguments?.getInt("live_id", 2) ?: 2).toString(), action, null)
                    }
                }

                override fun liveEndAction(state: Int) {
                    // Stored here and reported with the next playEnd action.
                    mPlayerEndState = state
                }

                override fun onTime(position: Long) {
                    // Position arrives in milliseconds and is floored to seconds; for example,
                    // 38500 gives 38.
                    mPlayTime = position / 1000 //time单位是ms

                    // Any exception from the bucket lookup or from drawing is swallowed and the
                    // callback returns.
                    try {
                        // Timed barrage applies only to playback type 2, and never while the ad
                        // plays, since the ad also uses type 2.
                        if (mVideoJc.type == 2 && !mAdPlaying) {
                            // At each second ending in 8, the next ten-second bucket is prefetched
                            // if it is not stored yet. At second 28 the request covers 30 to 40
                            // and playbackReaquestMin becomes 30, which loadPlayBackSuccess uses
                            // as the map key.
                            if (mPlayTime % 10 == 8L && mPlaybackMessages[mPlayTime + 2] == null) {
                                playbackReaquestMin = mPlayTime + 2 //8 10  18 20  28 30  38 40
                                presenter.loadPlayBack(mRoomId, mPlayTime + 2, mPlayTime + 12)
                            }

                            // dd is the start of the current ten-second bucket; second 37 gives
                            // 30. Inside the bucket, messages are keyed by the second as a decimal
                            // string, here "37".
                            val dd: Long = mPlayTime - mPlayTime % 10
                            val getMessageByKey: Map<String, List<ChatMsg.Msg>>? = mPlaybackMessages[dd]
                            if (getMessageByKey != null && getMessageByKey[mPlayTime.toString()] != null) {
                                val msgs = getMessageByKey[mPlayTime.toString()]
                                if (msgs != null) {
                                    for (msg in msgs) {
                                        // Each message for that second is drawn with its own size
                                        // and color.
                                        mVideoJc.addBarrage(msg.content, msg.fsize, msg.fcolor, 0)
                                    }
                                }
                            }
                        }

                    } catch (e: Exception) {

                    }

                }

                override fun goFullScreen(view: View, type: String) {
                    trackAppClick(view, type)
                }

                override fun goBack() {
                    // Records end state 2 for the next playEnd track event before closing.
                    mPlayerEndState = 2
                    finish()
                }

                override fun goShare(isLandscape: Boolean) {
                    showFurtherActions(data, isLandscape)
                }

                override fun inputComment() {
                    val runnable = object : UIRunnableImpl() {
                        override fun uiRun() {
                            if (LoginUtil.getInstance().checkLogin()) {
                                mVideoJc.setEditCommentVisible()
                            }
                        }
                    }
                    // When checkOrLogin returns false, the runnable runs 100 ms later and shows
                    // the edit box only if checkLogin passes by then; otherwise nothing opens.
                    if (LoginUtil.getInstance().checkOrLogin(this@LiveDetailContainerFragment)) {
                        runnable.run()
                    } else {
                        postDelay(runnable, 100)
                    }
                }

                override fun sendComment(content: CharSequence) {
                    // Same timestamp rule as the reply input: 0 for playing 0, otherwise
                    // mPlayTime. data.info must be non-null here.
                    EventBus.getDefault().post(EventReceiveDetailMsg(content.toString(), if (data.info!!.playing == 0) 0 else mPlayTime))
                }

                override fun onComplete() {

                }

                override fun onDetailIn(view: View) {

                }
            }
            // A live room with an ad URL plays the ad first; setupAdPlayer switches to the stream
            // when the ad completes.
            if (isAdPlayable(data)) {
                setupAdPlayer(data)
            } else {
                setupLivePlayer(data)
            }
            mVideoJc.setThumbnail(Uri.parse(data.info!!.imgUrl))
            autoPlay()
            NorraRelPlayerUtil.setVolume(100)

            // Typing a single "#" opens topic search, with selection set to the index just after
            // it. If the previous text was not exactly "#", the input closes first. If it was "#",
            // search opens only when the new "#" is not at index 0. For example, "#" typed after
            // "ab" gives selection 3.
            live_xbb_reply_view.setTextWatcher(object : SimpleTextWatcherAdapter() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (count == 1 && TextUtils.equals(s.subSequence(start, start + count), "#")) {
                        if (!TextUtils.equals(mTopicText, "#")) {
                            selection = start + count
                            live_xbb_reply_view.close()
                            context?.toTopicSearch(LIVE_XBB_TOPIC_REQUEST_CODE, "insert")
                        } else if (start != 0) {
                            selection = start + count
                            context?.toTopicSearch(LIVE_XBB_TOPIC_REQUEST_CODE, "insert")
                        }
                    }
                    // Keeps the text after each change so the next change can be compared against
                    // it.
                    mTopicText = s.toString()
                }
            })
            // Replaces the ReplyTopicClickListener set in setupXbbReplyView with this fragment's
            // onTopicClicked.
            live_xbb_reply_view.setTopicClickListener(this@LiveDetailContainerFragment)
        }
    }

    /**
     * Text of the Xbb input after its last change, used by the "#" watcher in setupPlayer.
     */
    private var mTopicText = ""
    /**
     * True only for a room with playing 1 and a non-empty ad video URL; data.info must be non-null
     * whenever data is.
     */
    private fun isAdPlayable(data: LiveDetailInfo?): Boolean {
        var result = false
        val adInfo = data?.adInfo
        if (data != null && data.info!!.playing == 1 && adInfo != null && adInfo.videoUrl.length > 0) {
            result = true
        }
        return result
    }
    /**
     * True from setupAdPlayer until the ad completes. It suppresses barrage and is passed to the
     * player on pause and resume.
     */
    private var mAdPlaying = false

    /**
     * Plays the ad URL as type 2 with the ad overlay visible; adInfo must be non-null, which
     * isAdPlayable checks before every call.
     */
    private fun setupAdPlayer(data: LiveDetailInfo?) {
        mAdPlaying = true
        val adInfo = data?.adInfo
        mVideoJc.setAdClickListener(object : ILiveNorraRelPlayer.AdClickListener {
            // Completion removes this callback, hides the ad overlay and starts the live stream
            // through setupLivePlayer and autoPlay. Back from the ad closes the screen, and a
            // click opens the ad link in a web view.
            override fun onAdComplete() {
                mVideoJc.setAdClickListener(null)
                mVideoJc.setAdVisible(View.GONE)
                mAdPlaying = false
                setupLivePlayer(data)
                autoPlay()
            }

            override fun onAdBackClick() {
                mVideoJc.setAdClickListener(null)
                finish()
            }

            override fun onAdClick() {
                context.toWebView(adInfo!!.linkUrl)
            }

        })
        mVideoJc.setType(2)
        mVideoJc.setUp(adInfo!!.videoUrl, 1)
        mVideoJc.setAdVisible(View.VISIBLE)
    }

    /**
     * Releases all player videos when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The network receiver is registered here and in onResume, and unregistered in
        // onSupportInvisible and onPause.
        if (mNetStateReceiver == null) {
            mNetStateReceiver = LiveNetStateChangeReceiver(context, this)
        }
        mNetStateReceiver?.register(context)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        if (mNetStateReceiver != null) {
            mNetStateReceiver?.unregister(context)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause both pass mAdPlaying, so the player knows whether the ad is the active
        // video.
        mVideoJc.resumePlay(mAdPlaying)
        NorraRelPlayerUtil.setVolume(100)
        NorraRelPlayerUtil.getAudioFocus()
        live_xbb_reply_view.onResume()
        live_reply_view.onResume()
        if (mNetStateReceiver == null) {
            mNetStateReceiver = LiveNetStateChangeReceiver(context, this)
        }
        mNetStateReceiver?.register(context)
    }

    /**
     * Returns if already playing. On Wi-Fi it starts at once. On mobile data it shows the
     * need-mobile prompt when the Wi-Fi tip setting is on, and starts otherwise. With no
     * connection it sets the error state and the error UI.
     */
    private fun autoPlay() {
        if (mVideoJc.isPlaying()) return

        if (NetworkUtils.isConnected()) {
            if (NetworkUtils.isWifiConnected()) {
                mVideoJc.startPlay(true)
            } else {
                //使用流量的话弹提示框
                if (NorraRelPlayerUtil.getNeedWifiTip()) {
                    mVideoJc.changeUiToNeedMobile()
                } else {
                    // On IllegalStateException the start is tried once more; a second failure
                    // propagates.
                    try {
                        mVideoJc.startPlay(true)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        mVideoJc.startPlay(true)
                    }
                }
            }
        } else {
            mVideoJc.currentState = IBaseNorraRelPlayer.CURRENT_STATE_ERROR
            mVideoJc.changeUiToError()
        }
    }

    override fun onPause() {
        super.onPause()
        mVideoJc.onPause(mAdPlaying)
        NorraRelPlayerUtil.abandonAudioFocus()
        live_xbb_reply_view.onPause()
        live_reply_view.onPause()
        if (mNetStateReceiver != null) {
            mNetStateReceiver?.unregister(context)
        }
    }

    /**
     * Teardown order: stop the player, stop receiving EventBus events, dispose both inputs, cancel
     * any showing topic dialog, then dispose the picture drawer.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mVideoJc.stopPlay()
        EventBus.getDefault().unregister(this)
        live_xbb_reply_view.dispose()
        live_reply_view.dispose()
        if (mTopicEmojiDialog != null && mTopicEmojiDialog!!.isShowing) {
            mTopicEmojiDialog?.cancel()
        }
        if (mTopicLengthDialog != null && mTopicLengthDialog!!.isShowing) {
            mTopicLengthDialog?.cancel()
        }
        mDrawSharePicUtil?.dispose()
    }

    /**
     * Back is consumed by the first match among the player itself, an open further-action panel,
     * full screen, either input, and a showing topic dialog. Only when none of them consumes it is
     * end state 2 recorded and all videos released; returning false then lets default back
     * handling run.
     */
    override fun onBackPressedSupport(): Boolean {

        if (mVideoJc.onBackPressedSupport())
            return true
        if (mFurtherActionView != null) {
            if (mFurtherActionView != null && mFurtherActionView.onBackPressed()) {
                mFurtherActionView?.close()
                return true
            }
        }
        if (INorraRelPlayerViewUtil.FULLSCREEN) {
            mVideoJc.quitWindowFullscreen()
            return true
        }

        if (live_xbb_reply_view.onBackPressed()) return true
        if (live_reply_view.onBackPressed()) return true
        if (mTopicEmojiDialog != null && mTopicEmojiDialog!!.isShowing) return true
        if (mTopicLengthDialog != null && mTopicLengthDialog!!.isShowing) return true
        mPlayerEndState = 2
        INorraRelPlayerViewUtil.releaseAllVideos()
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isXbbTopicResult(requestCode, resultCode)) {
            // Inserts the chosen topic at selection. For example, "hi there" with selection 3 and
            // topic "#x#" becomes "hi #x#there" with the cursor at 6. The result is re-parsed for
            // expressions at the input's text size, and the input reopens after 200 ms. selection
            // must lie within the text length, or substring throws.
            getTopicExtra(data)?.let {
                val originText = live_xbb_reply_view.text.toString()
                val resultStart = selection + it.length
                live_xbb_reply_view.text = Expressions.parseExpressions(context, originText.substring(0, selection) + it + originText.substring(selection, originText.length), live_xbb_reply_view.et.textSize.toInt())
                live_xbb_reply_view.setSelection(resultStart)
                postDelay(object : UIRunnableImpl() {
                    override fun uiRun() {
                        live_xbb_reply_view.open()
                    }
                }, 200)
            }
        }
    }

    /**
     * Stores the requested collect state on the item and refreshes the panel.
     */
    override fun onCollectOperateSuccess(info: LiveDetailInfo, msg: String, collect: Boolean) {
        info.info.isCollected = collect
        PlayerUtil.showToast(context, msg, false)
        mFurtherActionView?.invalidateState()
    }

    /**
     * On failure the item gets the opposite of the requested state, so a failed add leaves it
     * uncollected.
     */
    override fun onCollectOperateFail(info: LiveDetailInfo, msg: String, collect: Boolean) {
        info.info.isCollected = !collect
        mFurtherActionView?.invalidateState()
    }

    /**
     * Success clears both sharing flags and empties and closes the editor.
     */
    override fun shareToXbbSuccess(msg: String) {
        isShareToXbb = false
        mXbbSharing = false
        hideProgress()
        live_xbb_reply_view.clearText()
        closeXBBParticipate()
        showSnackBar(mCl, msg)
    }

    /**
     * Failure clears the flags and hides progress but keeps the editor text.
     */
    override fun shareToXbbFailure(msg: String) {
        isShareToXbb = false
        mXbbSharing = false
        hideProgress()
        showSnackBar(mCl, msg)
    }


    private var playbackReaquestMin = 0L
    /**
     * Playback barrage cache. Each key is the start second of a ten-second bucket, and each value
     * maps a second (as a decimal string) to its messages. No shown code removes entries.
     */
    private val mPlaybackMessages: MutableMap<Long, Map<String, List<ChatMsg.Msg>>> = mutableMapOf()

    override fun loadPlayBackSuccess(value: Map<String, List<ChatMsg.Msg>>) {
        // The first playback request (0 to 10) sets playbackReaquestMin to 0, so its result lands
        // under key 0 unless a later prefetch changes the field before it arrives.
        mPlaybackMessages.put(playbackReaquestMin, value)
    }

    override fun loadPlayBackFailure(value: String) {
        showSnackBar(mCl, value)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatMsg(event: EventReceiveChatMsg) {
        val chatMsg = event.getMsg()
        // A begin message marks the room live (1), sets up the ad or the stream, and starts
        // playback 1.5 s later.
        if (chatMsg.msg.type == LIVE_BEGIN) {
            data?.info?.playing = 1
            if (isAdPlayable(data)) {
                setupAdPlayer(data)
            } else {
                setupLivePlayer(data)
            }
            postDelay(object : UIRunnableImpl() {
                override fun uiRun() {
                    mVideoJc.startPlay(true)
                }
            }, 1500)
        } else if (chatMsg.msg.type == LIVE_END) {
            // An end message marks playback (2) and takes the playback URL from the message. It
            // loads the first bucket, 0 to 10, with playbackReaquestMin reset to 0, and shows the
            // comment fragment with recommendations; rid falls back to 2.
            data?.info?.playing = 2
            data?.info?.let { it.playback = chatMsg.msg.playback }
            setupLivePlayer(data)
            playbackReaquestMin = 0L
            presenter.loadPlayBack(mRoomId, 0, 10)
            val liveId = data?.info?.rid ?: 2L
            val rec = data?.recommendList
            showChildFragment(newInstanceCommentFragment(liveId, rec))
            postDelay(object : UIRunnableImpl() {
                override fun uiRun() {
                    mVideoJc.startPlay(true)
                }
            }, 1500)
        } else if (chatMsg.msg.type == LIVE_SAY) {
            // When the message uid matches the logged-in uid, the send is tracked and the input is
            // cleared and closed.
            if (chatMsg.msg.uid.toString() == LoginUtil.getInstance().uid) {
                trackSendBarrageEvent("live", (arguments?.getInt("live_id", 2) ?: 2).toString())
                live_reply_view.clearText()
                live_reply_view.close()
            }
            // Barrage is not drawn while the ad plays.
            if (!mAdPlaying) {
                mVideoJc.addBarrage(chatMsg.msg.content, chatMsg.msg.fsize, chatMsg.msg.fcolor, 0)
            }
        }
    }

    /**
     * 点击发表评论事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatClick(event: EventClickSendChat) {
        // Opens the input as a new comment, with warning number 20 and no emoji, only if it is not
        // already open.
        if (live_reply_view != null && !live_reply_view.isOpened) {
            live_reply_view.setXbbViewVisible(true)
            live_reply_view.wntv.setWarnNumber(20)
            live_reply_view.setHint("发表评论")
            live_reply_view.setTitle("评论")
            live_reply_view.setXbbViewVisible(false)
            live_reply_view.showEmoji(false)
            live_reply_view.open()
        }
    }

    /**
     * 点击回复评论事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatClick(event: LiveCommentEvent.onSendReplyClickListener) {
        // Opens the input as a reply with the event's hint, emoji and warning number 500. It is
        // ignored while the input is open or the fragment is not visible.
        if (live_reply_view != null && !live_reply_view.isOpened) {
            if (isSupportVisible == false) return
            live_reply_view.setXbbViewVisible(false)
            live_reply_view.setHint(event.hint)
            live_reply_view.showEmoji(true)
            live_reply_view.wntv.setWarnNumber(500)
            live_reply_view.open()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishComment(event: LiveCommentEvent.onPublishState) {

        // After a publish event the input closes if open, and its text is always cleared.
        if (live_reply_view.isOpened) {
            live_reply_view.close()
        }
        live_reply_view.clearText()
    }

    override fun hideProgress() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * The dialog is not cancelable, so it stays until hideProgress dismisses it; with no context
     * nothing is shown.
     */
    override fun showProgress() {
        val ct = context ?: return
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(ct)
            mProgressDialog!!.setCancelable(false)
        }

        mProgressDialog!!.show()
    }

    protected fun openXBBParticipate() {
        if (!live_xbb_reply_view.isOpened) {
            live_xbb_reply_view.open()
        }
    }

    protected fun closeXBBParticipate() {
        if (live_xbb_reply_view != null && live_xbb_reply_view.isOpened) {
            live_xbb_reply_view?.close()
        }
    }

    /**
     * Closes the Xbb input, sets selection to the end of its text and opens topic search; on
     * return the topic is appended.
     */
    override fun onTopicClicked(view: View) {
        click(view)
        if (live_xbb_reply_view.isOpened) live_xbb_reply_view.close()
        selection = live_xbb_reply_view.text.toString().length
        context?.toTopicSearch(LIVE_XBB_TOPIC_REQUEST_CODE, "")
    }

    /**
     * Rebuilt whenever it is not showing, so the positive button shares the content passed to this
     * call. Content that fails the length check chains on to the length dialog. The negative
     * button reopens the Xbb input.
     */
    internal fun showTopicEmojiDialog(content: String) {
        val ct = context ?: return
        if (mTopicEmojiDialog?.isShowing != true) {
            mTopicEmojiDialog = AlertDialog.Builder(ct)
                    .setMessage(R.string.live_text_xbb_topic_emoji_exit)
                    .setPositiveButton(R.string.live_text_shop_copy_code_yes, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            if (checkTopicsLength(content)) {
                                showProgress()
                                mProgressDialog?.setMessage(getString(R.string.live_text_sending))
                                presenter.shareLiveToXbb(mRoomId, content)
                            } else {
                                showTopicLengthDialog()
                            }
                            dialog.cancel()
                        }
                    })

                    .setNegativeButton(R.string.live_text_shop_copy_code_no) { dialog, _ ->
                        dialog.cancel()
                        openXBBParticipate()
                    }
                    .create()
        }
        if (mTopicEmojiDialog != null && !mTopicEmojiDialog!!.isShowing) {
            mTopicEmojiDialog?.show()
        }
    }

    /**
     * Unlike the emoji dialog, this one is built once and reused. Its positive button reads the
     * input's current text at click time and shares it without further checks.
     */
    fun showTopicLengthDialog() {
        val ct = context ?: return
        if (mTopicLengthDialog == null) {
            mTopicLengthDialog = AlertDialog.Builder(ct)
                    .setMessage(R.string.live_text_xbb_topic_length_out)
                    .setPositiveButton(R.string.live_text_shop_copy_code_yes, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            showProgress()
                            mProgressDialog?.setMessage(getString(R.string.live_text_sending))
                            presenter.shareLiveToXbb(mRoomId, live_xbb_reply_view.text.toString())
                            dialog.cancel()
                        }
                    })

                    .setNegativeButton(R.string.live_text_shop_copy_code_no) { dialog, _ ->
                        dialog.cancel()
                        openXBBParticipate()
                    }
                    .create()
        }
        if (mTopicLengthDialog != null && !mTopicLengthDialog!!.isShowing) {
            mTopicLengthDialog?.show()
        }
    }

    /**
     * Sets up the further-action panel for this room with download and delete disabled, then opens
     * it in the landscape or portrait layout.
     */
    private fun showFurtherActions(data: LiveDetailInfo, isLandscape: Boolean) {
        mFurtherInfo = data
        mFurtherActionView?.setDownloadEnable(false)
        mFurtherActionView?.setDeleteEnable(false)

        mFurtherActionView?.setFavoriteListener(object : FurtherFavoriteListener {
            // favorite is read once when the panel opens, and isFavorite returns that value.
            private var favorite = data.info!!.isCollected
            override fun onFavoriteClicked(view: View) {
                val runnable = object : UIRunnableImpl() {

                    override fun uiRun() {
                        // Clicking favourite only closes the panel, and only when logged in. When
                        // the login check fails, it is repeated 100 ms later.
                        if (isLoggedIn()) mFurtherActionView?.close()
                    }
                }
                if (ensureLogin()) {
                    runnable.run()
                } else {
                    postDelay(runnable, 100)
                }
            }

            override fun isFavorite(): Boolean {
                return favorite
            }

        })

        mFurtherActionView?.setShareActionListener(object : FurtherShareActionListener {
            override fun onShareCalled(shareId: Int) {
                // Xbb sharing leaves full screen and opens the Xbb input titled for sharing; its
                // send then goes through ReplyShareListener.
                if (shareId == ShareType.XBB) {
                    val runnable = object : UIRunnableImpl() {
                        override fun uiRun() {
                            if (mLoginUtil.checkLogin()) {
                                if (INorraRelPlayerViewUtil.FULLSCREEN) {
                                    mVideoJc.quitWindowFullscreen()
                                }
                                isShareToXbb = true
                                live_xbb_reply_view.setTitle(getString(R.string.live_text_share_to_xbb))
                                live_xbb_reply_view.setHint(getString(R.string.live_text_xbb_la_edit_hint))
                                live_xbb_reply_view.setXbbViewVisible(false)
                                live_xbb_reply_view.open()
                            }
                        }
                    }
                    if (ensureLogin()) {
                        runnable.run()
                    } else {
                        // Unlike the favourite path, this retry is posted without a delay.
                        post(runnable)
                    }
                } else if (shareId == ShareType.MOMENT) {
                    // Moments sharing draws a picture card from the room's cover, title, text and
                    // link; the result arrives in onPicCreateSuccess.
                    val picShareInfo = PicShareInfo()
                    picShareInfo.coverPic = data.info!!.imgUrl
                    picShareInfo.title = data.info!!.title
                    picShareInfo.describe = data.info!!.content
                    picShareInfo.shareLink = data.info!!.webLink

                    if (mDrawSharePicUtil == null) {
                        mDrawSharePicUtil = DrawSharePicUtil(context, this@LiveDetailContainerFragment)
                    }
                    mDrawSharePicUtil?.createSharePic(picShareInfo, 2005)
                } else {
                    val xbbShareData = XbbItemInfo()
                    xbbShareData.type = XbbItemInfo.TYPE_SHARE_LIVE_DETAIL
                    xbbShareData.userName = data.info!!.createName
                    val detail = XbbItemDetail()
                    detail.title = data.info!!.title
                    xbbShareData.info = detail
                    xbbShareData.content = data.info!!.content
                    val shareData = ShareInfo()
                    shareData.webLink = data.info!!.webLink
                    shareData.title = data.info!!.title
                    shareData.content = data.info!!.content
                    shareData.imageUrl = data.info!!.imgUrl
                    xbbShareData.shareInfo = shareData
                    xbbShareData.shareLink = data.info!!.webLink
                    // Other channels share the room's author, title, text, image and web link. The
                    // result shows a toast with the message and records the channel.
                    ShareUtil.shareInfo(shareId,
                            data.info!!.createName,
                            data.info!!.title,
                            data.info!!.content,
                            data.info!!.imgUrl,
                            data.info!!.webLink,
                            object : ShareActionListener {
                                override fun onCancel() {
                                    PlayerUtil.showToast(context, getString(R.string.live_text_share_cancel), false)
                                }

                                override fun onResult(result: Boolean, message: String) {
                                    PlayerUtil.showToast(context, message, false)
                                    mShareType = shareId
                                }
                            })
                }
                // The panel closes after any share choice.
                mFurtherActionView?.close()
            }

        })
        mFurtherActionView?.invalidateState()
        if (isLandscape) {
            mFurtherActionView?.setAction(FurtherAction.ID_FURTHER_SHARE_LANASCAPE_ACTION)
        } else {
            mFurtherActionView?.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
        }
    }

    /**
     * A null or empty path is ignored; otherwise the picture is shared and the channel is recorded
     * as MOMENT.
     */
    override fun onPicCreateSuccess(imgPath: String) {
        if (!imgPath.isNullOrEmpty()) {
            ShareUtil.sharePicture(2, imgPath, object : ShareActionListener {
                override fun onCancel() {
                    PlayerUtil.showToast(context, getString(R.string.live_text_share_cancel), false)
                }

                override fun onResult(result: Boolean, message: String?) {
                    PlayerUtil.showToast(context, message, false)
                    mShareType = ShareType.MOMENT
                }

            })
        }
    }

    override fun onPicCreateStart() {

    }

    override fun onPicCreateFailure(msg: String) {
        PlayerUtil.showToast(context, msg, false)
    }

    private var mDrawSharePicUtil: DrawSharePicUtil? = null
    private var isPlayerErrorClick: Boolean = false

    private var mPlayerEndState = 0

    /**
     * Shows the fragment in live_fl_container and hides the current one. The first time a class is
     * shown it is added under its class name as tag. Later, the existing instance with that tag is
     * shown instead and the passed instance is not used. mCurrentFragmentTag then points to it.
     */
    private fun showChildFragment(fragment: Fragment) {
        val tag = fragment.javaClass.name
        val fragmentManager = childFragmentManager
        val oldFragment = fragmentManager.findFragmentByTag(mCurrentFragmentTag)
        val newFragment = fragmentManager.findFragmentByTag(tag)
        if (newFragment == null) {
            ActivityUtils.addFragmentAndHideOldToActivity(fragmentManager, fragment, R.id.live_fl_container, tag, oldFragment)
        } else {
            ActivityUtils.showFragmentAndHideOldToActivity(fragmentManager, newFragment, oldFragment)
        }
        mCurrentFragmentTag = tag
    }

    /**
     * The result decides whether callers run their action at once or retry it later.
     */
    private fun ensureLogin(): Boolean {
        return mLoginUtil.checkOrLogin(this)
    }

    private fun isLoggedIn(): Boolean {
        return mLoginUtil.checkLogin()
    }

    /**
     * A player-area retry leaves the page state alone; when the refresh overlay is up, its buttons
     * are swapped for the spinner.
     */
    override fun onLoadStart() {
        if (!isPlayerErrorClick) msl.setState(MultiStateLayout.STATE_LOADING)
        if (rl_live_player_refresh.visibility == View.VISIBLE) {
            live_loading.visibility = View.VISIBLE
            iv_live_refresh.visibility = View.INVISIBLE
            tv_start_bottom.visibility = View.INVISIBLE
        }
    }

    /**
     * 统计参数，带直播 id
     */
    override fun getTrackProperties(context: Context): Map<String, *>? {
        // action_id falls back to "2" when the argument is missing; with no arguments, the base
        // properties are returned.
        if (arguments != null) {
            val map = HashMap<String, String>()
            map["action_id"] = "${arguments?.getInt("live_id", 2) ?: 2}"
            return map
        }
        return super.getTrackProperties(context)
    }

    override fun onSuccess(t: LiveDetailInfo) {
        data = t
        // A player-area retry for a playback room only rebuilds the player and hides the overlay,
        // leaving the child fragment and the loaded buckets alone. Any other result shows the
        // content, then for playing 2 loads the first bucket and the comment fragment, or
        // otherwise shows the chat fragment, and sets up the player.
        if (data != null && data?.info != null && data?.info!!.playing == 2 && isPlayerErrorClick) {
            setupPlayer(data)
            isPlayerErrorClick = false
            rl_live_player_refresh.visibility = View.GONE
        } else {
            rl_live_player_refresh.visibility = View.GONE
            msl.setState(MultiStateLayout.STATE_CONTENT)
            if (data != null) {
                if (data?.info != null && data?.info!!.playing == 2) {
                    playbackReaquestMin = 0L
                    presenter.loadPlayBack(mRoomId, 0, 10)
                    val liveId = data?.info?.rid ?: 2L
                    val rec = data?.recommendList
                    showChildFragment(newInstanceCommentFragment(liveId, rec))
                } else {

                    showChildFragment(openChatInfo(this, data))
                }
                setupPlayer(data)
            }
        }
    }

    private var mNetStateReceiver: LiveNetStateChangeReceiver? = null
    /**
     * Both the page and the player overlay show retry controls, so either retry path can restart
     * loading.
     */
    override fun onFailure() {
        msl.setState(MultiStateLayout.STATE_FAILURE)
        rl_live_player_refresh.visibility = View.VISIBLE
        live_loading.visibility = View.GONE
        iv_live_refresh.visibility = View.VISIBLE
        tv_start_bottom.visibility = View.VISIBLE
        showSnackBar(mCl, getString(R.string.live_comment_text_net_error))
    }

    /**
     * Wires the barrage/comment input: sending goes to ReplySendListener and open/close changes to
     * ReplyStateListener.
     */
    private fun setupReplyView() {
        val replyView = live_reply_view
        // 默认关闭键盘
        replyView.close(false)
        replyView.setListener(ReplySendListener(replyView, this))
        replyView.setStateChangeListener(ReplyStateListener(replyView, this))
    }

    /**
     * Wires the Xbb input to ReplyShareListener and ReplyTopicClickListener; setupPlayer later
     * replaces the topic listener.
     */
    private fun setupXbbReplyView() {
        val replyView = live_xbb_reply_view
        // 默认关闭键盘
        replyView.close(false)
        replyView.setListener(ReplyShareListener(replyView, this))
        replyView.setTopicClickListener(ReplyTopicClickListener(replyView, this))
    }

    /**
     * Shows the non-cancelable sending progress, which shareToXbbSuccess or shareToXbbFailure
     * dismisses.
     */
    internal fun shareLiveToXbb(result: String) {
        showProgress()
        mProgressDialog?.setMessage(getString(R.string.live_text_sending))
        presenter.shareLiveToXbb(mRoomId, result)
    }

    /**
     * The player type equals playing, and the URL follows it: 0 plays the first shimList entry, 1
     * the live playurl, and any other value the playback URL. info must be non-null, and shimList
     * non-empty for 0.
     */
    private fun setupLivePlayer(liveInfo: LiveDetailInfo?) {
        liveInfo?.let {
            mVideoJc.setType(it.info!!.playing)
            if (it.info.playing == 0) {
                mVideoJc.setUp(it.info.shimList[0], 1)
            } else if (it.info.playing == 1) {
                mVideoJc.setUp(it.info.playurl, 1)
            } else {
                mVideoJc.setUp(it.info.playback, 1)
            }
        }
        mPlayTime = 0
    }

    internal fun showSuccess(msg: String) {
        showSnackBar(mCl, msg)
    }

    private fun isXbbTopicResult(requestCode: Int, resultCode: Int): Boolean {
        return requestCode == LIVE_XBB_TOPIC_REQUEST_CODE && resultCode == Activity.RESULT_OK
    }

    private fun getTopicExtra(data: Intent?): String? {
        return data?.getStringExtra(KEY_TOPIC)
    }

    /**
     * Every change is first rebroadcast as EventReceiveNetState. No or unknown network changes
     * nothing else, and Wi-Fi or mobile changes are ignored before room data loads.
     */
    override fun onStateChange(type: NetworkUtils.NetworkType) {
        EventBus.getDefault().post(EventReceiveNetState(type))
        if (type == NetworkUtils.NetworkType.NETWORK_NO || type == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
            return
        } else if (type == NetworkUtils.NetworkType.WIFI) {
            if (data == null) return
            // On Wi-Fi the mobile-data prompt is removed and playback starts if stopped, with one
            // retry on IllegalStateException.
            mVideoJc.hideUiNeedMobile()
            if (!mVideoJc.isPlaying()) {
                try {
                    mVideoJc.startPlay(true)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    mVideoJc.startPlay(true)
                }
            }
        } else {
            //使用流量的话弹提示框
            if (data == null) return
            // On mobile data with the Wi-Fi tip on, playback pauses and the prompt shows;
            // otherwise playback starts if stopped.
            if (NorraRelPlayerUtil.getNeedWifiTip()) {
                if (mVideoJc.isPlaying()) {
                    mVideoJc.pausePlay()
                }
                mVideoJc.changeUiToNeedMobile()
            } else {
                if (!mVideoJc.isPlaying()) {
                    try {
                        mVideoJc.startPlay(true)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        mVideoJc.startPlay(true)
                    }
                }
            }
        }
    }

    /**
     * Both checks inspect the fragment under mCurrentFragmentTag, so they return false before any
     * child fragment is shown.
     */
    fun isCommentFragmentShown(): Boolean {
        return currentChildFragment()?.let { it is LiveCommentFragment } ?: false
    }

    fun isChatInfoFragmentShown(): Boolean {
        return currentChildFragment()?.let { it is ChatInfoFragment } ?: false
    }

    private fun currentChildFragment(): Fragment? {
        return childFragmentManager.findFragmentByTag(mCurrentFragmentTag)
    }

    /**
     * Forwards results delivered through IActivityResult, so topic picks are handled as in
     * onActivityResult.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }
}
