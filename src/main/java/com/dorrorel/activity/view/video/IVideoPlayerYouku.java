/*
 * Wraps a YoukuPlayerView in a FrameLayout and adapts it to the IVideoPlayer interface. A byte
 * playState is kept in step by the player's listener callbacks and by the public play methods.
 * That state decides which overlays the optional IVideoPlayerMaskUI shows or hides; every overlay
 * call is skipped while no mask is set. netTypeChange uses the same state to pause playback and
 * pick a network tip. Expected call order: construct (creates the player view), setStateListener,
 * attachActivity (registers the listeners), setVideoUrl, then startPlay; onPause, onResume and
 * onDestroy follow the host lifecycle.
 */
package com.dorrorel.activity.view.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrorel.activity.ui.pub.VideoPlayerActivity;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.NetworkUtils;
import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.module.VideoInfo;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.player.YoukuPlayerView;
import com.youku.cloud.player.YoukuUIListener;

public class IVideoPlayerYouku extends FrameLayout implements IVideoPlayer {

    /**
     * Created in every constructor, so it is non-null after construction; playback, screen mode
     * and lifecycle calls are passed straight to it.
     */
    private YoukuPlayerView playerView;
    /**
     * Set by attachActivity; the back button finishes it and onResume reads its window.
     */
    private Activity activity;
    /**
     * Optional overlay receiver; while null, every show/hide helper does nothing.
     */
    private IVideoPlayerMaskUI maskUI;
    /**
     * 视频播放状态，1未播放，2播放信息加载中，3正在播放，4正在缓冲，5播放出错，6播放结束， 7暂停
     */
    private byte playState = 1;
    /**
     * Starts as an empty string so setVideoUrl can call equals on it, and startPlay refuses to run
     * while it is empty.
     */
    private String videoUrl = "";
    /**
     * Set when the URL changes and cleared by the first startPlay, which then loads the URL; later
     * startPlay calls resume with play() instead.
     */
    private boolean newVideo;

    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onError(int errorCode, PlayerErrorInfo info) {
            // Errors reuse the timeout path, so state becomes 5 and the error overlay shows; then
            // the toolbar appears if hosted in VideoPlayerActivity.
            onTimeout();
            showToolbarInActivity();
        }

        @Override
        public void onAdBegin(int i) {

        }

        @Override
        public void onAdEnd(int i) {

        }

        @Override
        public void onTimeout() {
            playState = 5;
            showError();
        }

        @Override
        public void onVideoInfoGetted(boolean b, VideoInfo videoInfo) {
            // Once the video info arrives, the loading overlay goes and the state counts as
            // playing (3), before the first frame is drawn.
            super.onVideoInfoGetted(b, videoInfo);
            hideLoadVideoInfo();
            playState = 3;
        }

        @Override
        public void onLoading() {
            // Buffering moves state to 4; onLoaded moves it back to 3.
            showBuffering();
            playState = 4;
        }

        @Override
        public void onLoaded() {
            hideBuffering();
            playState = 3;
            updateToolbarVisibility();
        }

        @Override
        public void onRealVideoStart() {
            hideLoadVideoInfo();
            // The cover is removed only here, when real video starts, so it stays up until then.
            hideVideoCover();
            playState = 3;
            updateToolbarVisibility();
        }

        @Override
        public void onComplete() {
            // True when connected but not on WiFi; the end of playback then shows tip code 3
            // instead of the end screen.
            boolean g2State = NetworkUtils.isConnected() && !NetworkUtils.isWifiConnected();
            if (g2State) {
                showNetCompleteTip();
            } else {
                showVideoEnd();
            }
            playState = 6;
        }
    };

    /**
     * Toolbar shows only in portrait inside VideoPlayerActivity; for example, landscape in that
     * activity gives showToolbar(false).
     */
    private void updateToolbarVisibility() {
        if (UIUtils.isPortrait()) {
            if (getContext() instanceof VideoPlayerActivity) {
                showToolbar(true);
            } else {
                showToolbar(false);
            }
        } else {
            showToolbar(false);
        }
    }

    private void showToolbarInActivity() {
        if (getContext() instanceof VideoPlayerActivity) {
            showToolbar(true);
        }
    }

    @Override
    public void netTypeChange(int networState) {
        // Only codes 5 and 1 are tested; any other value falls to the last branch and is treated
        // as a non-WiFi connection.
        if (networState == 5) {
            hideVideoCover();
            hideLoadVideoInfo();
            showToolbarInActivity();
        } else if (networState == 1) { // WIFI
            // On WiFi the network tip is removed and the overlay matching the state is restored;
            // playing (3) and paused (7) are paused, not resumed.
            switch (playState) {
                case 5:
                    hideLoadVideoInfo();
                    hideG2Net();
                    break;
                case 3:
                case 7:
                    pausePlay();
                    hideG2Net();
                    break;
                case 1:
                    hideG2Net();
                    showVideoCover();
                    break;
                case 2:
                case 4:
                    hideG2Net();
                    playerView.showSystemUI();
                    break;
                case 6:
                    hideG2Net();
                    showVideoEnd();
                    break;
            }
        } else {
            // Tip code by state: 1 while playing, buffering or paused, 2 before playback starts, 3
            // after the end; error (5) gets no tip.
            switch (playState) {
                case 3:
                case 4:
                case 7:
                    pausePlay();
                    showNetTip();
                    break;
                case 1:
                case 2:
                    pausePlay();
                    showMobileNetTip();
                    break;
                case 6:
                    showNetCompleteTip();
            }
            // Pauses anything still playing, whatever the state was.
            if (isPlaying()) {
                pausePlay();
            }
        }
    }

    private YoukuUIListener uiListener = new YoukuUIListener() {

        @Override
        public void onBackBtnClick() {
            // Back first leaves full screen; the activity finishes only when already in small
            // screen and an activity is attached.
            if (!onBackPressed() && activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onFullBtnClick() {
            if (isFullScreen()) {
                goSmallScreen();
            } else {
                goFullScreen();
            }
        }
    };

    public IVideoPlayerYouku(Context context) {
        super(context);
        createPlayerView();
    }

    public IVideoPlayerYouku(Context context, AttributeSet attrs) {
        super(context, attrs);
        createPlayerView();
    }

    public IVideoPlayerYouku(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createPlayerView();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        playerView.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    @Override
    public boolean isFullScreen() {
        return playerView.isFullScreen();
    }

    @Override
    public void goFullScreen() {
        playerView.goFullScreen();
    }

    @Override
    public void goSmallScreen() {
        playerView.goSmallScreen();
    }

    /**
     * Listeners are registered in setupPlayer, so player callbacks update playState only after
     * this call.
     */
    @Override
    public void attachActivity(Activity activity) {
        playerView.attachActivity(activity);
        this.activity = activity;
        setupPlayer();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only by leaving full screen; otherwise false lets the caller handle it.
        if (isFullScreen()) {
            this.goSmallScreen();
            return true;
        }
        return false;
    }

    @Override
    public void setShowBackBtn(boolean showBackBtn) {
        playerView.setShowBackBtn(showBackBtn);
    }

    @Override
    public void showToolbar(boolean showToolbar) {
        if (hasMaskUI()) {
            maskUI.setShowToolBar(showToolbar);
        }
    }

    @Override
    public View getPlayView() {
        return this;
    }

    @Override
    public boolean isPrepared() {
        // States 3 to 7 count as prepared, including error (5) and ended (6); unplayed (1) and
        // loading info (2) do not.
        return playState >= 3;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        // Setting the same URL again does nothing; a new one stops playback, returns to state 1
        // and restores the cover overlay.
        if (!this.videoUrl.equals(videoUrl)) {
            stopPlay();
            playState = 1;
            newVideo = true;
            this.videoUrl = videoUrl;
            resetView();
        }
    }

    @Override
    public void retryPlay(boolean fromScreenLandscape) {
        playerView.play();
    }

    /**
     * Reloads the current URL directly, without the network check that startPlay makes.
     */
    public void restartFormG2() {
        playState = 3;
        playerView.playYoukuVideo(videoUrl);
    }

    @Override
    public boolean startPlay(boolean justWifi) {
        if (TextUtil.isEmpty(videoUrl)) {
            return false;
        }
        // With justWifi false, a connected non-WiFi network stops here and shows tip code 2;
        // justWifi true skips this check.
        if (!justWifi && !NetworkUtils.isWifiConnected() && NetworkUtils.isConnected()) {
            hideVideoCover();
            showMobileNetTip();
            return false;
        }
        hideVideoCover();
        hideVideoEnd();
        // First start after a URL change loads it with state 2 and the loading overlay; later
        // starts resume with state 3.
        if (newVideo) {
            playState = 2;
            newVideo = false;
            showLoadVideoInfo();
            playerView.playYoukuVideo(videoUrl);
        } else {
            playState = 3;
            playerView.play();
        }
        return true;
    }

    @Override
    public boolean stopPlay() {
        playerView.stop();
        return true;
    }

    @Override
    public boolean pausePlay() {
        // Returns whether a pause actually happened; an idle player is left alone.
        if (playerView.isPlaying()) {
            playerView.pause();
            return true;
        }
        return false;
    }

    @Override
    public boolean resumePlay(boolean immediately) {
        if (!playerView.isPlaying()) {
            playerView.play();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        if (UIUtils.isPortrait()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        if (playState == 7) { // paused: show the mobile network tip when not on WiFi
            boolean connected = NetworkUtils.isConnected();
            boolean wifiConnected = NetworkUtils.isWifiConnected();
            if (connected && !wifiConnected) {
                showMobileNetTip();
            }
        }
    }

    @Override
    public void onPause() {
        // State becomes 7 even if nothing was playing, so onResume will offer the mobile network
        // tip.
        pausePlay();
        playerView.onPause();
        playState = 7;
    }

    @Override
    public void onDestroy() {
        // The player is released before its own destroy hook runs.
        playerView.release();
        playerView.onDestroy();
    }

    /*
     * ====================================================
     * private method
     * ====================================================
     */
    private void setupPlayer() {
        playerView.setUseOrientation(true);
        // HD is requested as the preferred definition.
        playerView.setPreferVideoDefinition(VideoDefinition.VIDEO_HD);
        playerView.setPlayerListener(playerListener);
        playerView.setUIListener(uiListener);
    }

    private void createPlayerView() {
        playerView = new YoukuPlayerView(getContext());
        // Full width with height following the player's content.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(playerView, layoutParams);
    }

    private boolean hasMaskUI() {
        return maskUI != null;
    }

    /**
     * Clears every overlay and shows the cover again, giving the state-1 look.
     */
    private void resetView() {
        hideLoadVideoInfo();
        hideBuffering();
        hideG2Net();
        hideError();
        hideVideoEnd();
        showVideoCover();
    }

    private void showVideoCover() {
        if (hasMaskUI()) {
            maskUI.onShowVideoCover(this);
        }
    }

    private void hideVideoCover() {
        if (hasMaskUI()) {
            maskUI.onHideVideoCover();
        }
    }

    private void showLoadVideoInfo() {
        if (hasMaskUI()) {
            maskUI.onShowLoadVideoInfo();
        }
    }

    private void hideLoadVideoInfo() {
        if (hasMaskUI()) {
            maskUI.onHideLoadVideoInfo();
        }
    }

    private void showBuffering() {
        if (hasMaskUI()) {
            maskUI.onShowBuffering();
        }
    }

    private void hideBuffering() {
        if (hasMaskUI()) {
            maskUI.onHideBuffering();
        }
    }

    /**
     * The three tip helpers differ only in the code passed to onShowG2Net: 2 here, 1 and 3 below.
     */
    private void showMobileNetTip() {
        if (hasMaskUI()) {
            maskUI.onShowG2Net(this, 2);
        }
    }

    private void showNetTip() {
        if (hasMaskUI()) {
            maskUI.onShowG2Net(this, 1);
        }
    }

    private void showNetCompleteTip() {
        if (hasMaskUI()) {
            maskUI.onShowG2Net(this, 3);
        }
    }

    private void hideG2Net() {
        if (hasMaskUI()) {
            maskUI.onHideG2Net();
        }
    }

    private void showError() {
        if (hasMaskUI()) {
            maskUI.onShowError(this);
        }
    }

    private void hideError() {
        if (hasMaskUI()) {
            maskUI.onHideError();
        }
    }

    private void showVideoEnd() {
        if (hasMaskUI()) {
            maskUI.onVideoEnd(this);
        }
    }

    private void hideVideoEnd() {
        if (hasMaskUI()) {
            maskUI.onHideVideoEnd();
        }
    }

    /**
     * The mask may be set at any time; overlay calls after it go to the new mask.
     */
    @Override
    public void setStateListener(IVideoPlayerMaskUI maskUI) {
        this.maskUI = maskUI;
    }

    @Override
    public void setVideoController(VideoPlayerController controller) {

    }
}
