/*
 * View holder that adapts the list-level VideoHolderInterface commands to an IBaseNorraRelPlayer.
 * setVideoPlayer must be called before the play, pause, stop, icon, resume and tip methods,
 * because they use the player with no null check. The cover and screen-size callbacks do nothing.
 */
package com.dorrorel.comp.self.media.holder;

import android.util.Log;
import android.view.View;

import com.norrarel.library.IBaseNorraRelPlayer;
import com.norrarel.library.inter.VideoHolderInterface;
import com.chad.library.adapter.base.BaseViewHolder;

public class BaseVideoHolder extends BaseViewHolder implements VideoHolderInterface {

    public BaseVideoHolder(View view) {
        super(view);
    }

    private IBaseNorraRelPlayer player;

    public void setVideoPlayer(IBaseNorraRelPlayer player) {
        this.player = player;
    }

    @Override
    public void starPlay(int position) {
        // If the player is already playing, a start request is ignored.
        if (player.isPlaying()){
            return;
        }
        // Position -1 is the value the scroll listener and the network receiver pass. It hides the
        // 4G prompt before starting and swallows any exception; other positions start directly.
        if (position==-1) {
            try {
                player.hideUINeed4G();
                player.startPlay(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            player.startPlay(true);
        }
    }

    @Override
    public void pausePlay() {
        Log.d("NorraRelPlayer","BaseVideoHolder pause play");
        if (player.isPlaying()){
            try {
                player.pausePlay();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopPlay() {
        Log.d("NorraRelPlayer","BaseVideoHolder stop play");
        if (player.isPlaying()){
            try {
                player.stopPlay();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHideCover() {

    }

    @Override
    public void onShowCover() {

    }

    @Override
    public void onShowPlayIcon(boolean isShow) {
        Log.d("NorraRelPlayer","onShowPlayIcon");
        if (isShow){
            // Of the three visibility arguments, only the second changes between showing and
            // hiding the play icon.
            player.setAllControlsVisible(View.INVISIBLE,View.VISIBLE,View.INVISIBLE,0,0);
        }else {
            player.setAllControlsVisible(View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,0,0);
        }

    }

    @Override
    public void goFullScreen() {

    }

    @Override
    public void goSmallScreen() {

    }

    @Override
    public void resumePlay(boolean isResumePlay) {
        // The bottom start text is cleared before resuming. If either step throws, playback
        // restarts through startPlay with the caller's flag.
        try {
            player.mTvStartBottom.setText("");
            player.resumePlay();
        }catch (Exception e){
            e.printStackTrace();
            player.startPlay(isResumePlay);
        }
    }

    @Override
    public void onShowNotWifiTip(boolean isShow) {
        // A playing video is paused before the mobile-data prompt is shown.
        if (isShow){
            if (player.isPlaying()){
                try {
                    player.pausePlay();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            player.changeUiToNeedMobile();
        }else {
            player.hideUiNeedMobile();
        }
    }
}
