/*
 * Video feed row holder that passes the VideoHolderInterface playback callbacks on to the player
 * given through setVideoPlayer. Until that call, every callback does nothing. Stop and pause act
 * only while the player reports isPlaying, and their exceptions are printed rather than thrown.
 * onShowNotWifiTip also applies the mobile-data prompt to the first-floor player when fullscreen
 * is on.
 */
package com.dorrorel.holder.base

import android.view.View
import com.norrarel.library.INorraRelPlayerViewUtil
import com.norrarel.library.IBaseNorraRelPlayer
import com.norrarel.library.inter.VideoHolderInterface
import com.orhanobut.logger.Logger
import com.dorrorel.data.entity.BaseFeedEntity

abstract class BaseVideoHolder<D : BaseFeedEntity>(itemView: View) : BaseFeedHolder<D>(itemView), VideoHolderInterface {

    private var player: IBaseNorraRelPlayer? = null

    fun setVideoPlayer(mVideoPlayer: IBaseNorraRelPlayer) {
        player = mVideoPlayer
    }

    /**
     * Does nothing if already playing. pos -1 hides the 4G prompt before starting and swallows
     * failures, while any other pos starts directly and lets exceptions propagate.
     */
    override fun starPlay(pos: Int) {
        player?.let {
            if (it.isPlaying) return
            if (pos == -1) {
                try {
                    it.hideUINeed4G()
                    it.startPlay(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                it.startPlay(true)
            }
        }
    }

    override fun stopPlay() {
        Logger.t("NorraRelPlayer").d("BaseVideoHolder stop play")
        player?.let {
            if (it.isPlaying) {
                try {
                    it.stopPlay()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    override fun pausePlay() {
        Logger.t("NorraRelPlayer").d("BaseVideoHolder pause play")
        player?.let {
            if (it.isPlaying) {
                try {
                    it.pausePlay()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * The cover and screen-mode callbacks are empty here; subclasses can override them.
     */
    override fun onShowCover() {

    }

    override fun onHideCover() {

    }

    /**
     * Both calls pass the same five visibilities except the second, which is VISIBLE only when
     * show is true.
     */
    override fun onShowPlayIcon(show: Boolean) {
        Logger.t("NorraRelPlayer").d("onShowPlayIcon")
        player?.let {
            if (show) {
                it.setAllControlsVisible(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE)
            } else {
                it.setAllControlsVisible(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE)
            }
        }
    }

    /**
     * Clears the bottom start text, then resumes; if resuming throws, it falls back to
     * startPlay(force).
     */
    override fun resumePlay(force: Boolean) {
        player?.let {
            try {
                it.mTvStartBottom.text = ""
                it.resumePlay()
            } catch (e: Exception) {
                e.printStackTrace()
                it.startPlay(force)
            }

        }
    }

    override fun onShowNotWifiTip(show: Boolean) {
        player?.let {
            // Playback is paused before the prompt appears, so showing it stops an active video;
            // hiding the prompt does not restart playback.
            if (show) {
                if (it.isPlaying) {
                    try {
                        it.pausePlay()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                it.changeUiToNeedMobile()
            } else {
                it.hideUiNeedMobile()
            }

            // The same show or hide is repeated on the first-floor player, which gets it only in
            // fullscreen and only when one exists.
            if (INorraRelPlayerViewUtil.FULLSCREEN && INorraRelPlayerViewUtil.getFirstFloor() != null) {
                val norraRelPlayer = INorraRelPlayerViewUtil.getFirstFloor()
                if (show) {
                    if (norraRelPlayer.isPlaying) {
                        try {
                            norraRelPlayer.pausePlay()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    norraRelPlayer.changeUiToNeedMobile()
                } else {
                    norraRelPlayer.hideUiNeedMobile()
                }
            }
        }
    }

    override fun goFullScreen() {

    }

    override fun goSmallScreen() {

    }
}
