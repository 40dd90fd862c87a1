/*
 * Abstract list holder that routes the VideoHolderInterface playback callbacks to one injected
 * player. setVideoPlayer must run before any callback, since every callback except the four empty
 * ones dereferences the player. Start returns early when the player is already playing, and pause
 * and stop act only while it is playing, so repeated calls are harmless. The not-WiFi tip also
 * updates the fullscreen player when there is one.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.view.View;

import com.norrarel.library.INorraRelPlayerViewUtil;
import com.norrarel.library.IBaseNorraRelPlayer;
import com.norrarel.library.inter.VideoHolderInterface;
import com.orhanobut.logger.Logger;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class VideoPlayViewHolder extends BaseViewHolder implements VideoHolderInterface {

    /**
     * Null until setVideoPlayer is called, and there is no null check before use.
     */
    private IBaseNorraRelPlayer player;

    public VideoPlayViewHolder(View itemView) {
        super(itemView);
    }

    public void setVideoPlayer(IBaseNorraRelPlayer player){
        this.player = player;
    }

    @Override
    public void starPlay(int musicType) {
        // Returning here keeps a second call from restarting playback that is already running.
        if (player.isPlaying()){
            return;
        }
        // Only musicType -1 hides the need-4G UI first and swallows exceptions. Any other value
        // starts directly, so an exception from startPlay reaches the caller.
        if (musicType == -1) {
            try{
                player.hideUINeed4G();
                player.startPlay(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            player.startPlay(true);
        }
    }

    @Override
    public void pausePlay() {
        Logger.t("NorraRelPlayer").d("VideoPlayViewHolder pause play");
        if (player.isPlaying()){
            try{
                player.pausePlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void stopPlay() {
        Logger.t("NorraRelPlayer").d("VideoPlayViewHolder stop play");
        if (player.isPlaying()){
            try{
                player.stopPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShowPlayIcon(boolean isShow) {
        Logger.t("NorraRelPlayer").d("onShowPlayIcon");
        if (isShow){
            // Showing the icon makes only the second control visible. Hiding makes all three
            // invisible, and both calls pass 0 for the last two arguments.
            player.setAllControlsVisible(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, 0, 0);
        }else{
            player.setAllControlsVisible(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, 0, 0);
        }
    }

    @Override
    public void onShowNotWifiTip(boolean isShow) {
        // When the tip is shown, any playback is paused before the mobile-data UI appears. Hiding
        // just removes that UI and does not resume.
        if (isShow){
            if (player.isPlaying()){
                try{
                    player.pausePlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            player.changeUiToNeedMobile();
        }else{
            player.hideUiNeedMobile();
        }

        //全屏时，网络提醒的显隐逻辑
        if (INorraRelPlayerViewUtil.FULLSCREEN && INorraRelPlayerViewUtil.getFirstFloor() != null){
            // The fullscreen player is handled the same way as the list player, so the tip appears
            // in whichever player is on screen.
            IBaseNorraRelPlayer tempPlayer = INorraRelPlayerViewUtil.getFirstFloor();
            if (isShow){
                if (tempPlayer.isPlaying()){
                    try{
                        tempPlayer.pausePlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tempPlayer.changeUiToNeedMobile();
            }else{
                tempPlayer.hideUiNeedMobile();
            }
        }
    }

    @Override
    public void resumePlay(boolean autoPlay) {
        // Any exception from clearing the text or from resumePlay falls back to a fresh startPlay
        // with the caller's autoPlay value.
        try{
            player.mTvStartBottom.setText("");
            player.resumePlay();
        } catch (Exception e) {
            e.printStackTrace();
            player.startPlay(autoPlay);
        }
    }


    /**
     * Fullscreen, small-screen and cover callbacks are empty here, so they do nothing unless a
     * subclass overrides them.
     */
    @Override
    public void goFullScreen() {

    }

    @Override
    public void goSmallScreen() {

    }

    @Override
    public void onShowCover() {

    }

    @Override
    public void onHideCover() {

    }
}
