/*
 * Binds a list item's VideoPlayHolderInterface calls to an IBaseNorraRelPlayer supplied through
 * setVideoPlayer, so the scroll listener can start, pause, stop and resume playback per item.
 * setVideoPlayer must be called before any playback method, since each one dereferences the player
 * without a null check. The cover callbacks are empty here, and subclasses of this abstract class
 * may override them.
 */
package com.norrarel.library;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class VideoPlayViewHolder extends BaseViewHolder implements VideoPlayHolderInterface {

    private IBaseNorraRelPlayer player;

    public VideoPlayViewHolder(View view) {
        super(view);
    }

    public void setVideoPlayer(IBaseNorraRelPlayer player) {
        this.player = player;
    }

    @Override
    public void goFullScreen() {

    }

    /**
     * Does nothing when the player is already playing, so repeated idle-scroll calls do not
     * restart it; otherwise it calls hideUINeed4G before startPlay(true).
     */
    @Override
    public void startPlay() {
        if (player.isPlaying())
            return;

        player.hideUINeed4G();
        player.startPlay(true);
    }

    @Override
    public void pausePlay() {
        if (player.isPlaying())
            player.pausePlay();
    }

    @Override
    public void stopPlay() {
        if (player.isPlaying()) {
            player.stopPlay();
        }
    }

    @Override
    public void onShowCover() {
    }

    @Override
    public void onHideCover() {
    }

    /**
     * The two calls differ only in their second visibility argument.
     */
    @Override
    public void onShowPlayIcon(boolean shouldShow) {
        if (shouldShow) {
            player.setAllControlsVisible(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, 0, 0);
        } else {
            player.setAllControlsVisible(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, 0, 0);
        }
    }

    @Override
    public void resumePlay() {
        player.mTvStartBottom.setText("");
        player.resumePlay();
    }

    /**
     * Showing the tip pauses a playing player first. The same change is applied to the first-floor
     * player when INorraRelPlayerViewUtil.FULLSCREEN is set and that player exists.
     */
    @Override
    public void onShowNotWifiTip(boolean shouldShow) {
        if (shouldShow) {
            if (player.isPlaying()) {
                player.pausePlay();
            }

            player.changeUiToNeedMobile();
        } else {
            player.hideUiNeedMobile();
        }

        if (INorraRelPlayerViewUtil.FULLSCREEN && INorraRelPlayerViewUtil.getFirstFloor() != null) {
            IBaseNorraRelPlayer full = INorraRelPlayerViewUtil.getFirstFloor();
            if (shouldShow) {
                if (full.isPlaying()) {
                    full.pausePlay();
                }

                full.changeUiToNeedMobile();
            } else {
                full.hideUiNeedMobile();
            }
        }


    }
}
