// Stand-in for the Youku cloud player's view: an empty view; a video asked for answers with an error, as the player is not available.
package com.youku.cloud.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.youku.cloud.module.PlayerErrorInfo;

public class YoukuPlayerView extends FrameLayout {
    public static final int ERROR_NOT_AVAILABLE = -1;

    private PlayerListener playerListener;
    private boolean fullScreen;

    public YoukuPlayerView(Context context) {
        super(context);
    }

    public void setUseOrientation(boolean use) {
    }

    public void setPreferVideoDefinition(VideoDefinition definition) {
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    public void setUIListener(YoukuUIListener listener) {
    }

    /**
     * The player's own back button; this empty view draws none.
     */
    public void setShowBackBtn(boolean show) {
    }

    public void attachActivity(Activity activity) {
    }

    public void playYoukuVideo(String video) {
        final PlayerListener l = playerListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    l.onError(ERROR_NOT_AVAILABLE, new PlayerErrorInfo(ERROR_NOT_AVAILABLE, "the player is not available")));
        }
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void seekTo(int msec) {
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Only sets the flag that isFullScreen reads; the view is not resized and the screen is not
     * turned, unlike the player.
     */
    public void goFullScreen() {
        fullScreen = true;
    }

    public void goSmallScreen() {
        fullScreen = false;
    }

    public void showSystemUI() {
    }

    public void onPause() {
    }

    public void release() {
    }

    public void onDestroy() {
    }
}
