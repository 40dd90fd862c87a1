/*
 * Plays one video, whose URL and thumbnail come from the fragment arguments, and starts, holds or
 * stops playback according to the network state. onViewCreated reads the arguments, creates a
 * network receiver with this fragment as its callback and sets up the player. onResume retries
 * startPlayback after a delay, and onStateChange reacts to later network changes. The receiver is
 * registered on resume or when visible, and unregistered on pause or when invisible. Every
 * playback call goes through the player getter, which prefers the player from getFirstFloor over
 * the one in this layout.
 */
package com.dorrorel.comp.cars.fragment

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IBaseNorraRelPlayer
import com.norrarel.library.IPlayListNorraRelPlayer
import com.norrarel.library.inter.VideoClickListener
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.presenter.CarsDetailPresenter
import com.dorrorel.comp.cars.service.CarsNetStateChangeReceiver
import com.dorrorel.comp.live.detail.interactor.CarsNetStateChangeInteractor
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.runnable.UIRunnableImpl

import nucleus5.factory.RequiresPresenter

@NBSInstrumented
@RequiresPresenter(CarsDetailPresenter::class)
internal class CarsDetailVideoFragment : AbsFragment<CarsDetailPresenter>(), CarsNetStateChangeInteractor {
    private var url = ""
    private var thumb = ""
    private var receiver: CarsNetStateChangeReceiver? = null

    /**
     * Looked up on first use through requireView, so it must not be touched before the view
     * exists. setupPlayer, called from onViewCreated, is the first access.
     */
    private val mVideoJc: IPlayListNorraRelPlayer by lazy {
        requireView().findViewById<IPlayListNorraRelPlayer>(R.id.live_player)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(inflater.inflate(R.layout.cars_fragment_video_detail, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close icon replaces the back arrow, and its click reaches onOptionsItemSelected as
        // android.R.id.home, which finishes.
        allowBack(true, getResourcesId(context, 0, R.drawable.ic_cars_close))
        toolBar.setBackgroundColor(Color.BLACK)
        setSwipeBackEnable(false)
        setHasOptionsMenu(true)
        url = arguments?.getString("cars_url") ?: ""
        thumb = arguments?.getString("cars_thumb") ?: ""
        // Passing this makes onStateChange the receiver's callback.
        receiver = CarsNetStateChangeReceiver(context, this)
        setupPlayer()
    }

    private fun setupPlayer() {
        mVideoJc.setPlayVideoCount("")
        mVideoJc.setVideoClickInfo(0L, "")
        mVideoJc.setVideoClickListener(object : VideoClickListener {
            override fun goFullScreen() {
                // On going full screen the same listener is set again on the inline player.
                mVideoJc.setVideoClickListener(this)
            }

            override fun onComplete() {

            }

            override fun onDetailIn(view: View) {

            }

            override fun onWifiNotifyShow(showed: Boolean) {

            }
        })
        mVideoJc.setUp(url, 1)
        mVideoJc.setThumbnail(Uri.parse(thumb))
        // Playback is attempted right away here, and again from onResume after a delay.
        startPlayback()
        NorraRelPlayerUtil.setVolume(100)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                //点击返回按钮时的操作
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Recreated if missing, so registering works even if onViewCreated has not created it.
        if (receiver == null)
            receiver = CarsNetStateChangeReceiver(context, this)
        receiver?.register(context)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        receiver?.unregister(context)
    }

    override fun onResume() {
        super.onResume()
        NorraRelPlayerUtil.setVolume(100)
        NorraRelPlayerUtil.getAudioFocus()
        if (receiver == null)
            receiver = CarsNetStateChangeReceiver(context, this)
        receiver?.register(context)

        // The 1500 ms retry is a no-op when playback already started, because startPlayback
        // returns early while playing.
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                startPlayback()
            }
        }, 1500)
    }

    /**
     * Decision: with no connection it sets the error state and UI, and on Wi-Fi it plays. On
     * another connection it shows the mobile-data prompt when the Wi-Fi tip is required, and
     * otherwise plays.
     */
    private fun startPlayback() {
        if (player.isPlaying) {
            return
        }

        if (NetworkUtils.isConnected()) {
            if (NetworkUtils.isWifiConnected()) {
                player.startPlay(true)
            } else {
                if (NorraRelPlayerUtil.getNeedWifiTip()) {
                    player.changeUiToNeedMobile()
                } else {
                    // One retry on IllegalStateException. A second failure propagates.
                    try {
                        player.startPlay(true)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        player.startPlay(true)
                    }
                }
            }
        } else {
            player.currentState = IBaseNorraRelPlayer.CURRENT_STATE_ERROR
            player.changeUiToError()
        }
    }

    override fun onPause() {
        super.onPause()
        NorraRelPlayerUtil.abandonAudioFocus()
        receiver?.unregister(context)
        // In full screen playback is only paused. Otherwise all videos are released, and the
        // delayed startPlayback in onResume starts playback again.
        if (INorraRelPlayerViewUtil.FULLSCREEN) {
            player.pausePlay()
        } else {
            INorraRelPlayerViewUtil.releaseAllVideos()
        }
    }

    /**
     * Leaves full screen before releasing. Returning false leaves the back press unconsumed here.
     */
    override fun onBackPressedSupport(): Boolean {
        if (INorraRelPlayerViewUtil.FULLSCREEN) {
            player.quitWindowFullscreen()
        }
        INorraRelPlayerViewUtil.releaseAllVideos()
        return false
    }

    override fun onStateChange(type: NetworkUtils.NetworkType) {
        when (type) {
            // Hides any mobile-data prompt and resumes playback if nothing is playing.
            NetworkUtils.NetworkType.WIFI -> {
                player.hideUiNeedMobile()
                if (player.isPlaying) {
                    return
                }
                try {
                    player.startPlay(true)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    player.startPlay(true)
                }
            }
            // With no network or an unknown type, the current state is left untouched.
            NetworkUtils.NetworkType.NETWORK_NO -> {
            }
            NetworkUtils.NetworkType.NETWORK_UNKNOWN -> {
            }
            else -> {
                if (NorraRelPlayerUtil.getNeedWifiTip()) {
                    if (player.isPlaying) {
                        player.stopPlay()
                    }
                    player.changeUiToNeedMobile()
                } else {
                    if (player.isPlaying) {
                        return
                    }
                    try {
                        player.startPlay(true)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        player.startPlay(true)
                    }
                }
            }
        }
    }

    /**
     * Uses the player from getFirstFloor whenever it is non-null, and otherwise the player in this
     * layout.
     */
    private val player: IBaseNorraRelPlayer
        get() = if (INorraRelPlayerViewUtil.getFirstFloor() != null) {
            INorraRelPlayerViewUtil.getFirstFloor()
        } else mVideoJc

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
