/*
 * Abstract list view holder that forwards the VideoHolderInterface callbacks to one
 * IBaseNorraRelPlayer given through setVideoPlayer. Start, pause and stop each check isPlaying
 * first, so a repeated start or a pause on an idle player does nothing. Most player calls are
 * wrapped in try/catch blocks that print and swallow exceptions, and resume falls back to a fresh
 * start. The full-screen, small-screen and cover callbacks have empty bodies.
 */
package com.dorrorel.activity.ui.usecar.holder;

import android.util.Log;
import android.view.View;

import com.norrarel.library.IBaseNorraRelPlayer;
import com.norrarel.library.inter.VideoHolderInterface;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseVideoHolder extends BaseViewHolder implements VideoHolderInterface {
    public BaseVideoHolder(View itemView) {
        super(itemView);
    }

    /**
     * Set by setVideoPlayer; every non-empty callback dereferences it, so it must be set before
     * the first callback arrives.
     */
    private IBaseNorraRelPlayer player;

    public void setVideoPlayer(IBaseNorraRelPlayer player) {
        this.player = player;
    }

    @Override
    public void starPlay(int adapterPosition) {
        if (player.isPlaying()) {
            return;
        }
        // A position of -1 also hides the 4G prompt before starting, inside a try; any other
        // position starts directly, outside any try.
        if (adapterPosition == -1) {
            try {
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
        Log.d("NorraRelPlayer", "BaseVideoHolder pause play");
        if (player.isPlaying()) {
            try {
                player.pausePlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopPlay() {
        Log.d("NorraRelPlayer", "BaseVideoHolder stop play");
        if (player.isPlaying()) {
            try {
                player.stopPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void resumePlay(boolean changeIcon) {
        // Clears the bottom start text and then resumes; if either step throws, it starts playback
        // with changeIcon instead.
        try {
            player.mTvStartBottom.setText("");
            player.resumePlay();
        } catch (Exception e) {
            e.printStackTrace();
            player.startPlay(changeIcon);
        }
    }

    @Override
    public void goFullScreen() {
    }

    @Override
    public void goSmallScreen() {
    }

    @Override
    public void onShowNotWifiTip(boolean show) {
        // Showing the tip first pauses running playback and then switches to the mobile-data
        // prompt; hiding it only removes that prompt.
        if (show) {
            if (player.isPlaying()) {
                try {
                    player.pausePlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            player.changeUiToNeedMobile();
        } else {
            player.hideUiNeedMobile();
        }
    }

    @Override
    public void onHideCover() {
    }

    @Override
    public void onShowCover() {
    }


    @Override
    public void onShowPlayIcon(boolean show) {
        Log.d("NorraRelPlayer", "onShowPlayIcon");
        // The two calls differ only in the second visibility argument: VISIBLE when show is true,
        // INVISIBLE otherwise.
        if (show) {
            player.setAllControlsVisible(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
        } else {
            player.setAllControlsVisible(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
        }

    }
}
