/*
 * Declares the contract for a video player view and for the mask UI that reacts to it. The player
 * takes a state listener and a controller, and it handles play, pause, resume, seek and
 * full-screen switching. It reports network type changes as one of five int codes. The nested
 * IVideoPlayerMaskUI receives matching show and hide calls for the cover, loading info, errors,
 * the slow-network tip, buffering and the video end.
 */
package com.dorrorel.activity.view.video;

import android.app.Activity;
import android.support.annotation.IntDef;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IVideoPlayer {

    /**
     * Codes 1 to 5 are the only values NetType admits.
     */
    int NET_WIFI = 1;
    int NET_2G = 2;
    int NET_3G = 3;
    int NET_4G = 4;
    int NO_NET = 5;

    void setStateListener(IVideoPlayerMaskUI stateListener);

    void setVideoController(VideoPlayerController controller);

    void setVideoUrl(String url);

    void attachActivity(Activity activity);

    void netTypeChange(@NetType int netType);

    void setShowBackBtn(boolean showBackBtn);

    void showToolbar(boolean showToolbar);

    void goFullScreen();

    void goSmallScreen();

    boolean isFullScreen();

    boolean onBackPressed();

    /**
     * The flag tells whether the call comes from a network change.
     */
    boolean startPlay(boolean onNetChange);

    boolean pausePlay();

    boolean resumePlay(boolean onNetChange);

    boolean stopPlay();

    void seekTo(int position);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    void retryPlay(boolean retryForWifi);

    void onResume();

    void onPause();

    boolean isPrepared();

    View getPlayView();

    void onDestroy();

    interface IVideoPlayerMaskUI {
        int STATE_PLAYING = 1;
        int STATE_PLAY_START = 2;
        int STATE_PLAY_END = 3;

        void onShowVideoCover(IVideoPlayer videoPlayer);

        void onHideVideoCover();

        void onShowLoadVideoInfo();

        void onHideLoadVideoInfo();

        void onShowError(IVideoPlayer videoPlayer);

        void onHideError();

        /**
         * Receives the player so that the tip's buttons can act on it.
         */
        boolean onShowG2Net(IVideoPlayer videoPlayer, @NetType int netType);

        void onHideG2Net();

        void onShowBuffering();

        void onHideBuffering();

        void onVideoEnd(IVideoPlayer videoPlayer);

        void onHideVideoEnd();

        void setShowToolBar(boolean bottomProgressLayout);
    }

    /**
     * Source retention means it only limits which ints the annotation checks accept and leaves
     * nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NET_4G, NET_3G, NET_2G, NET_WIFI, NO_NET})
    @interface NetType {
    }
}
