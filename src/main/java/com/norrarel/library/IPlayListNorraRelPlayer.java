/*
 * Plays a video inside a list cell and layers a scrolling barrage, a tap-to-toggle control bar, a
 * mobile-data prompt and fullscreen switching on top of IBaseNorraRelPlayer. Fullscreen is a
 * second IPlayListNorraRelPlayer added to the activity's content view. The inline player saves
 * progress through NorraRelPlayerUtil, creates and configures the fullscreen player, then stops
 * itself. When the fullscreen player quits, it hands progress and state back through parentPlayer.
 * An orientation listener created in startPlay enters fullscreen when the device turns from
 * portrait to landscape with system auto-rotate on, and the fullscreen flags and the
 * control-hiding Timer are static, so every instance shares them.
 */
package com.norrarel.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norrarel.library.inter.VideoFullScreenListener;
import com.norrarel.library.util.JCUtils;
import com.arcvideo.MediaPlayer.NorraRelPlayer;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 用于视频列表的播放
 */

public class IPlayListNorraRelPlayer extends IBaseNorraRelPlayer {

    private boolean isLast = false;
    /**
     * Static, so every instance shares one timer: starting or cancelling it in any player also
     * cancels whatever another player scheduled.
     */
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;
    /**
     * 是否需要隐藏actionbar
     */
    public static boolean ACTION_BAR_EXIST = true;
    /**
     * 是否需要隐藏titlebar
     */
    public static boolean TOOL_BAR_EXIST = true;
    /**
     * 全屏时的屏幕方向
     */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    /**
     * 非全屏时的屏幕方向
     */
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * View id given to the fullscreen player so both fullscreen methods can find it in the
     * activity content view and remove a stale one before adding a new one.
     */
    public static final int FULLSCREEN_ID = R.id.arc_fullscreen_id;
    private VideoFullScreenListener videoFullScreenListener;
    private OrientationEventListener orientationListener;
    /**
     * Supplies a fallback duration for getDuration when the media player is missing or throws.
     */
    private GetDataCurrentTime dataCurrentListener;

    /*弹幕*/
    private IDanmakuView danmakuView;
    private BaseDanmakuParser danmakuParser;
    /**
     * When false, sendDanmaku drops new items and pauseBarrage and resumeBarrage do nothing;
     * releaseBarrage ignores it.
     */
    private boolean barrageEnabled = true;
    private DanmakuContext danmakuContext;

    /**
     * These two values are only stored here so startWindowFullscreen can copy them onto the
     * fullscreen player.
     */
    private String videoClickTag;
    private long videoClickTime;

    /**
     * Callback read by getDuration before it asks the media player.
     */
    public interface GetDataCurrentTime {
        long getTime();
    }

    public IPlayListNorraRelPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPlayListNorraRelPlayer(Context context) {
        super(context);
    }

    public IPlayListNorraRelPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoFullScreenListener(VideoFullScreenListener videoFullScreenListener) {
        this.videoFullScreenListener = videoFullScreenListener;
    }

    @Override
    public void init() {
        // The layout id is set before super.init() runs, and the barrage setup runs after it,
        // looking up its view by id.
        setLayoutId(R.layout.layout_list_video_player_arc);
        super.init();
        showPlayIcon();
    }


    /**
     * Builds the barrage configuration and prepares the barrage view; if the layout has no
     * sv_danmaku view, danmakuParser stays null and sendDanmaku returns before it would read it.
     */
    private void showPlayIcon() {
        danmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
        danmakuContext = DanmakuContext.create();
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 2); // 滚动弹幕最大显示2行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // sendDanmaku only creates TYPE_SCROLL_RL items, so these two entries touch no item added
        // through this class.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        // Stroked text with stroke width 3, scroll speed and text size scaled by 1.2, identical
        // texts not merged, and a margin of 40 between items.
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
        if (danmakuView != null) {
            danmakuParser = createDanmakuParser();
            // Only prepared does work here: the view starts drawing as soon as preparation
            // completes; the other callbacks are left empty.
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    danmakuView.start();
                }
            });
            // Preparing with an empty parser means the view begins with no items; everything shown
            // comes from addBarrage.
            danmakuView.prepare(danmakuParser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
        }

    }

    /**
     * timeMs is an offset from the barrage view's current time, not an absolute time; for example,
     * 500 shows the item half a second from now. Items are marked as not live.
     */
    public void addBarrage(String content, int timeMs) {
        sendDanmaku(content, timeMs, false);
    }

    public void setBarrageEnable(boolean barrageEnable) {
        this.barrageEnabled = barrageEnable;
    }

    /**
     * Does nothing when barrage is disabled or the view is not shown; hide set to true clears
     * every item before pausing, so nothing stays frozen on screen.
     */
    public void pauseBarrage(boolean hide) {
        if (this.barrageEnabled && danmakuView.isShown()) {
            if (hide) danmakuView.removeAllDanmakus(true);
            danmakuView.pause();
        }
    }

    /**
     * Unlike pause and resume, this is not gated by barrageEnabled.
     */
    public void releaseBarrage() {
        danmakuView.removeAllDanmakus(true);
        danmakuView.release();
    }

    public void resumeBarrage() {
        // Resumes only a paused view, so calling it while the view is already drawing has no
        // effect.
        if (this.barrageEnabled && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * Builds one right-to-left scrolling item from the context's factory and adds it to the view.
     * The enabled check comes first, so a disabled barrage creates nothing, and the null checks
     * come before the parser is read.
     */
    private void sendDanmaku(String content, int timeMs, boolean isLive) {
        if (!this.barrageEnabled) return;
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 2;
        danmaku.priority = 0;
        danmaku.isLive = isLive;
        // Size scales with screen density minus 0.8: density 3.0 gives 18 × 2.2 = 39.6, and
        // density 2.0 gives 18 × 1.2 = 21.6.
        danmaku.textSize = 18f * (danmakuParser.getDisplayer().getDensity() - 0.8f);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = getContext().getResources().getColor(R.color.color_text_primary);
        danmaku.borderColor = Color.TRANSPARENT;
        // Start time is the view's clock plus the offset, and each item stays for five seconds
        // (1000 × 5 ms).
        danmaku.setTime(danmakuView.getCurrentTime() + timeMs);
        danmaku.setDuration(new Duration(1000 * 5));
        danmakuView.addDanmaku(danmaku);

    }

    /**
     * Parser whose parse returns an empty Danmakus, so nothing is loaded from a source.
     */
    private BaseDanmakuParser createDanmakuParser() {
        BaseDanmakuParser parser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return createDanmakus();
            }

            protected Danmakus createDanmakus() {
                return new Danmakus();
            }
        };
        return parser;
    }

    public void setVideoClickInfo(long videoTime, String tag) {
        this.videoClickTime = videoTime;
        this.videoClickTag = tag;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public void setUp(String url, int fitMode, Object... objects) {
        super.setUp(url, fitMode, objects);
        Log.d("NorraRelPlayer", "IPlayListNorraRelPlayer set up");
        setAllControlsVisible(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    @Override
    public void onPrepared(NorraRelPlayer mp) {
        super.onPrepared(mp);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int i = v.getId();
        // A tap on the video area toggles between the full control bar with start button and the
        // thin bottom progress bar. It works only while playing or paused and not loading. Showing
        // the controls starts the five-second hide timer, and hiding them cancels it.
        if (i == R.id.rl_porview) {
            if ((currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)
                    && loadingProgressBar.getVisibility() != View.VISIBLE) {
                if (bottomProgressBar.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.VISIBLE);
                    bottomProgressBar.setVisibility(View.INVISIBLE);
                    startDismissControlViewTimer();
                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                    startButton.setVisibility(View.INVISIBLE);
                    bottomProgressBar.setVisibility(View.VISIBLE);
                    cancelDismissControlViewTimer();
                }
            }
        } else if (i == R.id.fullscreen) {
            // The same button toggles both ways. When FULLSCREEN is set it quits, and clearing
            // NEED_LANDSCAPE stops the orientation listener from re-entering fullscreen until the
            // device is seen in portrait again.
            if (INorraRelPlayerViewUtil.FULLSCREEN) {
                INorraRelPlayerViewUtil.NEED_LANDSCAPE = false;
                //quit fullscreen
                quitWindowFullscreen();
            } else {
                startWindowFullscreen();
            }
        } else if (i == R.id.start || i == R.id.iv_play) {
            // Before starting from idle or error, a non-file URL on a mobile connection shows the
            // mobile-data prompt instead, while the stored wifi-tip setting is on. An empty URL or
            // a URL starting with file skips the prompt.
            if ((currentState == CURRENT_STATE_NORMAL
                    || currentState == CURRENT_STATE_ERROR)
                    && !TextUtils.isEmpty(url)
                    && !url.startsWith("file") && !NetworkUtils.isWifiConnected() && NetworkUtils.isConnected()
                    && NorraRelPlayerUtil.getNeedWifiTip()) {
                changeUiToNeedMobile();
                return;
            }
            jcStart();
        } else if (i == R.id.btn_confirm) {
            // Confirming turns the prompt off for later starts, then hides it and starts playback.
            NorraRelPlayerUtil.setNeedWifiTip(getContext(), false);
            hideUINeed4G();
            jcStart();
        }
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    @Override
    public boolean startPlay(boolean notify) {
        super.startPlay(notify);
        // Registers this player with INorraRelPlayerViewUtil; onCompletion clears the registration
        // only when a click listener is set.
        INorraRelPlayerViewUtil.setFirstFloor(IPlayListNorraRelPlayer.this);
        //增加手动强制全屏的代码
        if (orientationListener != null) {
            // The previous listener is disabled before the field is replaced; otherwise it would
            // keep running with no reference left to stop it.
            orientationListener.disable();
        }
        // Angles near portrait (0–30, 330 and up, 150–210) arm NEED_LANDSCAPE. Angles near
        // landscape (61–119, 241–299) enter fullscreen only if armed, so the device must pass
        // through portrait first: 10 then 90 triggers it, 90 alone does not. Angles in between,
        // and the -1 reported when the device lies flat, change nothing.
        orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330) || ((rotation
                        >= 150) && (rotation
                        <= 210))) {
                    if (!INorraRelPlayerViewUtil.FULLSCREEN) {
                        INorraRelPlayerViewUtil.NEED_LANDSCAPE = true;
                    }
                } else if (((rotation > 60) && (rotation < 120)) || ((rotation > 240) && (
                        rotation
                                < 300))) {
                    if (!INorraRelPlayerViewUtil.FULLSCREEN) {
                        if (INorraRelPlayerViewUtil.NEED_LANDSCAPE) {
                            startWindowFullscreen();
                        }
                    }
                }
            }
        };
        // The listener is enabled only when the system auto-rotate setting equals 1; a missing
        // setting leaves it disabled.
        String gravity = Settings.System.ACCELEROMETER_ROTATION;
        boolean autoRotateOn = false;
        try {
            autoRotateOn = (Settings.System.getInt(getContext().getContentResolver(), gravity) == 1);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (autoRotateOn) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
        // Returns true whatever the base startPlay returned.
        return true;
    }

    @Override
    public boolean stopPlay() {
        // The listener is disabled and dropped before the base stop, so a stopped player no longer
        // reacts to rotation. This includes an inline player that has just handed over to
        // fullscreen.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        return super.stopPlay();
    }


    @Override
    public void setOnPreparedVisible() {
        super.setOnPreparedVisible();
        Log.d("NorraRelPlayer", "IPlayListNorraRelPlayer setonpreparedvisible");
        // State is forced to playing after the base method, so updateStartImage reads the playing
        // state and the hide timer starts with the controls visible.
        currentState = CURRENT_STATE_PLAYING;
        updateStartImage();
        setAllControlsVisible(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        startDismissControlViewTimer();
    }

    @SuppressLint("RestrictedApi")
    public static void hideSupportActionBar(Context context) {
        // The two static flags decide what is hidden: the support action bar, without animation,
        // and the status bar, through FLAG_FULLSCREEN. showSupportActionBar undoes each step under
        // the same flags.
        if (ACTION_BAR_EXIST) {
            ActionBar ab = JCUtils.getAppCompActivity(context).getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.hide();
            }
        }
        if (TOOL_BAR_EXIST) {
            JCUtils.getAppCompActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @SuppressLint("RestrictedApi")
    public static void showSupportActionBar(Context context) {
        if (ACTION_BAR_EXIST) {
            ActionBar ab = JCUtils.getAppCompActivity(context).getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.show();
            }
        }
        if (TOOL_BAR_EXIST) {
            JCUtils.getAppCompActivity(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Static like INorraRelPlayerViewUtil.FULLSCREEN, and set and cleared together with it.
     */
    public static boolean isFullScreen = false;


    /**
     * Called on the inline player. It replaces itself with a new fullscreen player in the activity
     * content view and then stops. Progress is read before this player is stopped at the end, an
     * old fullscreen view is removed first, and setParent links the new player back so
     * quitWindowFullscreen can restore this one.
     */
    public void startWindowFullscreen() {
        Log.d("NorraRelPlayer", "IPlayListNorraRelPlayer startWindowFullscreen ");
        INorraRelPlayerViewUtil.FULLSCREEN = true;
        isFullScreen = true;
        // Progress is stored in NorraRelPlayerUtil before this player is stopped, then handed to
        // the new fullscreen player through setOldTime.
        NorraRelPlayerUtil.setOldTime(progressSeekBar.getProgress());
        hideSupportActionBar(getContext());
        JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(FULLSCREEN_ORIENTATION);
        ViewGroup vp = (ViewGroup) (JCUtils.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        final View old = vp.findViewById(FULLSCREEN_ID);
        if (old != null) {
            vp.removeView(old);
        }
        cancelDismissControlViewTimer();

        fullscreenPlayer = new IPlayListNorraRelPlayer(getContext());
        if (videoFullScreenListener != null) {
            videoFullScreenListener.onStartFullScreen();
        }
        // A tall view (height/width above 1.5) gives fitMode 1, and any other view gives 0. For
        // example, 600 wide by 1080 high gives 1.8 and so 1, while 640 by 360 gives 0.56 and so 0.
        // Zero width, as before layout, falls back to 0 without dividing.
        if (getWidth() > 0) {
            float rate = getHeight() * 1.0F / getWidth();
            if (rate > 1.5) {
                fullscreenPlayer.fitMode = 1;
            } else {
                fullscreenPlayer.fitMode = 0;
            }

        } else {
            fullscreenPlayer.fitMode = 0;
        }
        fullscreenPlayer.setId(FULLSCREEN_ID);
        fullscreenPlayer.setRestorable(true, url);
        fullscreenPlayer.setVideoClickInfo(videoClickTime, videoClickTag);
        fullscreenPlayer.setVideoClickListener(mVideoClickListener);
        fullscreenPlayer.setParent(this);
        fullscreenPlayer.setUp(url, 1, "");
        fullscreenPlayer.setThumbnail(thumbnailUri);
        fullscreenPlayer.setOldTime(NorraRelPlayerUtil.getOldTime());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        vp.addView(fullscreenPlayer, lp);
        // A playing video restarts in the new player after 1500 ms; otherwise only its controls
        // are shown.
        if (currentState == CURRENT_STATE_PLAYING) {
            postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    fullscreenPlayer.startPlay(true);
                }
            }, 1500);
        } else {
            fullscreenPlayer.setAllControlsVisible(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        }
        // This inline player is stopped only after the new one is attached, and stopping it also
        // disables its orientation listener.
        stopPlay();
        fullscreenPlayer.mIvVideoBackFullscreen.setVisibility(VISIBLE);//在全屏框设置返回按钮
        fullscreenPlayer.mIvVideoBackFullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //全屏时按返回时回到竖屏
                INorraRelPlayerViewUtil.NEED_LANDSCAPE = false;
                fullscreenPlayer.quitWindowFullscreen();
            }
        });
    }

    /**
     * Affects only a fullscreen player this instance created; does nothing if there is none.
     */
    public void setFullscreenBackVisible(boolean visible) {
        if (fullscreenPlayer != null) {
            if (visible)
                fullscreenPlayer.mIvVideoBackFullscreen.setVisibility(VISIBLE);
            else
                fullscreenPlayer.mIvVideoBackFullscreen.setVisibility(INVISIBLE);
        }
    }


    public IPlayListNorraRelPlayer getFullscreenPlayer() {
        return fullscreenPlayer;
    }

    /**
     * Set on an inline player to the fullscreen player it created, and read by
     * setFullscreenBackVisible and getFullscreenPlayer.
     */
    IPlayListNorraRelPlayer fullscreenPlayer;
    /**
     * Set only on a fullscreen player, pointing back at the inline player that created it; on an
     * inline player it stays null, and quitWindowFullscreen then restores nothing.
     */
    IPlayListNorraRelPlayer parentPlayer;

    private void setParent(IPlayListNorraRelPlayer player) {
        this.parentPlayer = player;
    }

    /**
     * Runs on the fullscreen player. It clears both fullscreen flags, saves progress, restores the
     * bars and normal orientation, and removes itself from the content view. It then passes
     * fitMode 0 and the saved time to the parent, mirrors its own state there, and finally stops
     * itself.
     */
    @Override
    public void quitWindowFullscreen() {
        Log.d("NorraRelPlayer", "IPlayListNorraRelPlayer quitWindowFullscreen ");
        if (videoFullScreenListener != null) {
            videoFullScreenListener.onStopFullScreen();
        }
        INorraRelPlayerViewUtil.FULLSCREEN = false;
        isFullScreen = false;
        mIvVideoBackFullscreen.setVisibility(GONE);
        NorraRelPlayerUtil.setOldTime(progressSeekBar.getProgress());
        showSupportActionBar(getContext());
        JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(NORMAL_ORIENTATION);
        ViewGroup vp = (ViewGroup) (JCUtils.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        final View old = vp.findViewById(FULLSCREEN_ID);
        if (old != null) {
            vp.removeView(old);
        }
        cancelDismissControlViewTimer();
        if (parentPlayer != null) {
            parentPlayer.fitMode = 0;
            parentPlayer.setOldTime(NorraRelPlayerUtil.getOldTime());
            // If playing, playback resumes in the parent. A finished video leaves the parent reset
            // to zero and stopped. An error stops the parent and keeps the error state. Any other
            // state just shows the parent's controls.
            if (currentState == CURRENT_STATE_PLAYING) {
                parentPlayer.startPlay(true);
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                parentPlayer.mTvCurrentTime.setText(PlayerUtil.stringForTime(0L));
                parentPlayer.playIcon.setImageResource(R.drawable.ic_player_small_play);
                parentPlayer.progressSeekBar.setProgress(0);
                parentPlayer.progressSeekBar.setSecondaryProgress(0);
                parentPlayer.bottomProgressBar.setProgress(0);
                parentPlayer.bottomProgressBar.setSecondaryProgress(0);
                // Queued position and bitrate messages are removed so none of them runs on the
                // parent after the reset.
                parentPlayer.mRefreshHandler.removeMessages(MSG_GET_POSITION);
                parentPlayer.mRefreshHandler.removeMessages(MSG_GET_BITRATE);
                parentPlayer.m_bVideoSizeChanged = false;
                parentPlayer.stopPlay();
                // State is set after stopPlay, so the completed state is what the parent keeps and
                // what updateStartImage reads.
                parentPlayer.currentState = CURRENT_STATE_AUTO_COMPLETE;
                parentPlayer.updateStartImage();
            } else if (currentState == CURRENT_STATE_ERROR) {
                parentPlayer.stopPlay();
                parentPlayer.currentState = CURRENT_STATE_ERROR;
                parentPlayer.updateStartImage();
            } else {
                parentPlayer.setAllControlsVisible(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
            }
        }
        stopPlay();
    }

    @Override
    public void onCompletion(NorraRelPlayer mp) {
        super.onCompletion(mp);
        // After the base handling, state returns to normal, so a later tap on start goes through
        // the mobile-data check again as for a new video.
        currentState = CURRENT_STATE_NORMAL;
        updateStartImage();
        if (mVideoClickListener != null) {
            mVideoClickListener.onComplete();
            INorraRelPlayerViewUtil.setFirstFloor(null);
        }
    }

    /**
     * Cancels any pending hide first, then schedules one task five seconds out on a new Timer,
     * since a cancelled Timer cannot schedule again.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 5000);
    }

    protected DismissControlViewTimerTask mDismissControlViewTimerTask;

    /**
     * Skips fields that are still null; cancelling the Timer stops it from running any later task.
     */
    public void cancelDismissControlViewTimer() {
        if (DISMISS_CONTROL_VIEW_TIMER != null) {
            DISMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }

    }

    /**
     * Runs on the Timer's background thread. While the seek bar is held, it reschedules instead of
     * hiding. Otherwise, only in an active state and when the context is an Activity, it swaps the
     * control bar and start button for the thin progress bar on the UI thread, since views are
     * changed there.
     */
    public class DismissControlViewTimerTask extends TimerTask {

        @Override
        public void run() {
            if (progressSeekBar != null && progressSeekBar.isPressed()) {
                startDismissControlViewTimer();
            } else if (currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_ERROR
                    && currentState != CURRENT_STATE_AUTO_COMPLETE && getContext() != null
                    && getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomLayout.setVisibility(View.INVISIBLE);
                        startButton.setVisibility(View.INVISIBLE);
                        bottomProgressBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    public void setDataCurrentListener(GetDataCurrentTime mDataCurrentListener) {
        this.dataCurrentListener = mDataCurrentListener;
    }

    /**
     * The listener's value is only a fallback. When a media player exists, its duration replaces
     * that value, and the fallback is kept only if the call throws IllegalStateException. With
     * neither a listener nor a player, 0 is returned.
     */
    public int getDuration() {
        int duration = 0;
        if (dataCurrentListener != null) {
            duration = (int) dataCurrentListener.getTime();
        }
        if (mMediaPlayer == null) return duration;
        try {
            duration = mMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return duration;
    }
}
