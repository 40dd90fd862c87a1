/*
 * Video detail player view that builds on the base player with a scrolling danmaku overlay,
 * sensor-driven fullscreen rotation, auto-hiding top and bottom control bars, and progress-gesture
 * seeking. The playback state in currentState decides which icons and controls are shown.
 * pausePlay and resumePlay move that state between PAUSE and PLAYING, and they stop or restart a
 * five-second timer that hides the bars. Fullscreen entry and exit run through
 * startWindowFullscreen and quitWindowFullscreen, which share the static FULLSCREEN and
 * NEED_LANDSCAPE flags with the orientation listener created in startPlay. Offsets from
 * PlayerBehaviorView gestures build up a seek target, and seekTo applies it when the gesture ends.
 */
package com.norrarel.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrarel.library.inter.VideoBarrageListener;
import com.norrarel.library.inter.VideoStatusListener;
import com.norrarel.library.util.JCUtils;
import com.arcvideo.MediaPlayer.NorraRelPlayer;
import com.dorrorel.basic.utils.NetworkUtils;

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

public class VideoDetailNorraRelPlayer extends IBaseNorraRelPlayer {

    public static boolean TOOL_BAR_EXIST = true; //全屏下是否隐藏状态栏
    public static boolean ACTION_BAR_EXIST = true; //全屏下是否隐藏ActionBar
    /**
     * Requested by startWindowFullscreen; being static, one value applies to every player instance
     * in the process.
     */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * Requested by quitWindowFullscreen when leaving fullscreen; also shared by all instances.
     */
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Static, so a single timer is shared by every player: starting or cancelling it from any
     * instance replaces or cancels the one pending hide.
     */
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;

    public VideoDetailNorraRelPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoDetailNorraRelPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailNorraRelPlayer(Context context) {
        super(context);

    }

    private ImageView gestureProgressImage;
    private TextView gestureProgressText;
    private LinearLayout topLayout;
    private PlayerBehaviorView behaviorView;
    private ImageView barrageSwitchView;

    private VideoStatusListener statusListener;

    private IDanmakuView danmakuView;
    private BaseDanmakuParser danmakuParser;
    private DanmakuContext danmakuContext;

    /**
     * Gates addDanmaku, pauseBarrage and resumeBarrage; it is flipped by the switch button and set
     * by setBarrageEnable and setBarrageSwitch.
     */
    private boolean barrageEnabled = true;
    private VideoBarrageListener barrageListener;

    /**
     * Read only by startPlay and stopPlay, so a change takes effect at the next startPlay.
     */
    private boolean rotateBySensor = false;


    public void setVideoStatusListener(VideoStatusListener listener) {
        this.statusListener = listener;
    }


    public void setVideoBarrageListener(VideoBarrageListener listener) {
        this.barrageListener = listener;
    }

    @Override
    public void init() {
        // The layout id is set before super.init() runs, and the lookups below read rootView after
        // it, so these views come from this layout.
        setLayoutId(R.layout.layout_video_detail_player_arc);
        super.init();
        topLayout = (LinearLayout) rootView.findViewById(R.id.layout_top);
        behaviorView = (PlayerBehaviorView) rootView.findViewById(R.id.player_behavior_view);
        gestureProgressImage = (ImageView) rootView.findViewById(R.id.iv_gesture_progress);
        gestureProgressText = (TextView) rootView.findViewById(R.id.tv_gesture_progress);
        barrageSwitchView = (ImageView) rootView.findViewById(R.id.imv_barrange);

        barrageSwitchView.setOnClickListener(this);
        mIvVideoBackFullscreen.setOnClickListener(this);
        // Clears any click listener on the portrait view so taps there no longer reach onClick.
        portraitView.setOnClickListener(null);
        initDanmaku();
    }


    /**
     * 初始化弹幕
     */
    private void initDanmaku() {
        // Looked up on this view rather than rootView; it may be null, which the block below
        // guards.
        danmakuView = (IDanmakuView) this.findViewById(R.id.sv_danmaku);
        danmakuContext = DanmakuContext.create();
        // 设置最多显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 2); // 滚动弹幕最大显示2行
        // 设置是否禁止重叠（按弹幕类型）
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);

        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3) //设置描边样式
                .setDuplicateMergingEnabled(false) //不合并重复弹幕
                .setScrollSpeedFactor(1.2f) // 设置弹幕滚动速度系数
                .setScaleTextSize(1.2f) // 设置文本的缩放系数
                .setMaximumLines(maxLinesPair) //设置最大行数
                .preventOverlapping(overlappingEnablePair) // 设置防弹幕重叠
                .setDanmakuMargin(40);
        if (danmakuView != null) {
            // The parser yields an empty set, so every entry on screen comes from addDanmaku at
            // runtime.
            danmakuParser = createParser();
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // Drawing starts only after the view reports it is prepared, which follows the
                    // prepare() call below.
                    danmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {
                }
            });
            danmakuView.prepare(danmakuParser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
        }

    }

    /**
     * The offset is in milliseconds after the overlay's current time; the text is dropped when
     * barrage is switched off.
     */
    public void addBarrage(String danmaku, int timeoffset) {
        addDanmaku(danmaku, timeoffset, false);
    }

    /**
     * Unlike setBarrageSwitch, this also hides the switch button when disabling and shows it again
     * when enabling.
     */
    public void setBarrageEnable(boolean enable) {
        if (enable) {
            barrageSwitchView.setVisibility(View.VISIBLE);
            barrageSwitchView.setImageResource(R.drawable.ic_barrage_start);
        } else {
            barrageSwitchView.setVisibility(View.GONE);
            barrageSwitchView.setImageResource(R.drawable.ic_barrage_end);
        }
        this.barrageEnabled = enable;
    }

    /**
     * Changes only the icon and the flag; the button's visibility is left as it is.
     */
    public void setBarrageSwitch(boolean enable) {
        if (enable) {
            barrageSwitchView.setImageResource(R.drawable.ic_barrage_start);
        } else {
            barrageSwitchView.setImageResource(R.drawable.ic_barrage_end);
        }
        this.barrageEnabled = enable;
    }

    public boolean isBarrageEnable() {
        return barrageEnabled;
    }

    /**
     * Does nothing while barrage is off or the overlay is not shown; with clearAll, pending and
     * visible entries are removed before pausing.
     */
    public void pauseBarrage(boolean clearAll) {
        if (!barrageEnabled || !danmakuView.isShown()) {
            return;
        }
        if (clearAll) {
            danmakuView.removeAllDanmakus(true);
        }
        danmakuView.pause();
    }

    public void releaseBarrage() {
        // Releases whether or not barrage is on or the overlay is shown.
        if (danmakuView == null) {
            return;
        }
        danmakuView.removeAllDanmakus(true);
        danmakuView.release();
    }

    public void resumeBarrage() {
        // Resumes only when barrage is on, so an overlay paused while on stays paused if the
        // switch is turned off meanwhile.
        if (barrageEnabled && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    //添加弹幕
    private void addDanmaku(String content, int time, boolean live) {

        if (barrageEnabled == false) {
            return;
        }

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // The factory may return null for the type, and the view may be absent; either way nothing
        // is added.
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 2;
        danmaku.priority = 0;
        danmaku.isLive = live;
        // The size scales with screen density: at density 3.0 it is 20 × 2.2 = 44, and at 1.0 it
        // is 20 × 0.2 = 4.
        danmaku.textSize = 20 * (danmakuParser.getDisplayer().getDensity() - 0.8f);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = getContext().getResources().getColor(R.color.color_text_primary);
        danmaku.borderColor = 0;
        // Scheduled relative to the overlay's own clock, so an offset of 0 shows the text
        // immediately.
        danmaku.setTime(danmakuView.getCurrentTime() + time);
        danmaku.setDuration(new Duration(5000)); //持续
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * 创建空的弹幕解析器
     */
    private BaseDanmakuParser createParser() {
        // An anonymous parser whose parse() returns a fresh empty Danmakus, used only to satisfy
        // prepare().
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


    @Override
    public void updateStartImage() {
        // Text and background are reset first, so any state branch that does not set them leaves
        // them blank and hidden.
        mTvStartBottom.setText("");
        mIvBg.setVisibility(INVISIBLE);
        // Playing shows pause icons, error shows the background with error text, completion shows
        // replay; any other state falls back to plain play icons.
        if (currentState == CURRENT_STATE_PLAYING) {
            mTvStartBottom.setText("");
            mLlNotWifi.setVisibility(View.GONE);
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
            playIcon.setImageResource(R.drawable.ic_player_small_pause);
        } else if (currentState == CURRENT_STATE_ERROR) {
            mIvBg.setVisibility(VISIBLE);
            mLlNotWifi.setVisibility(View.GONE);
            mTvStartBottom.setText(getResources().getText(R.string.arc_text_xbb_video_error));
            startButton.setImageResource(R.drawable.jc_click_error_selector_day);
            playIcon.setImageResource(R.drawable.ic_player_small_play);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            mIvBg.setVisibility(VISIBLE);
            mTvStartBottom.setText(getResources().getText(R.string.arc_text_xbb_video_replay));
            startButton.setImageResource(R.drawable.jc_click_replay_selector);
            playIcon.setImageResource(R.drawable.ic_player_small_play);
        } else {
            mTvStartBottom.setText("");
            startButton.setImageResource(R.drawable.ic_video_play_normal);
            playIcon.setImageResource(R.drawable.ic_player_small_play);
        }

        // The start button ends up visible in every state.
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingProgress, int thumbImg, int clarity) {
        // Forwards the first five values to the five-argument form, then clears text.
        setAllControlsVisible(topCon, bottomCon, startBtn, loadingProgress, thumbImg);
        clearText();
    }

    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingProgress, int thumbImg) {
        // Arguments apply by position: the first to both bars, the second to the start button, the
        // third to the loading bar, the fourth to the thumbnail.
        bottomLayout.setVisibility(topCon);
        topLayout.setVisibility(topCon);
        startButton.setVisibility(bottomCon);
        loadingProgressBar.setVisibility(startBtn);
        mThumbnail.setVisibility(loadingProgress);
        clearText();
    }

    @Override
    public void setUp(String url, int objects, Object... data) {
        super.setUp(url, objects, data);
        // By the positional mapping, this hides both bars and the loading bar and shows the start
        // button and thumbnail.
        setAllControlsVisible(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
    }


    public void setmRotateBySensor(boolean b) {
        rotateBySensor = b;
    }

    @Override
    public boolean startPlay(boolean isLocal) {
        super.startPlay(isLocal);
        if (rotateBySensor) {
            if (orientationListener != null) {
                // The previous listener is disabled before being replaced, so two listeners never
                // react to the sensor at once.
                orientationListener.disable();
            }
            orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // 60–120 and 240–300 degrees count as landscape, while 0–30, 330 and above,
                    // and 150–210 count as portrait; angles in between are ignored, which keeps
                    // the mode from flickering near the boundaries.
                    if ((rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300)) {
                        //设备处于横屏位置
                        if (INorraRelPlayerViewUtil.FULLSCREEN) {
                            // Reaching landscape while already in fullscreen re-arms sensor
                            // switching after a manual toggle cleared NEED_LANDSCAPE; a portrait
                            // rotation can then exit fullscreen.
                            INorraRelPlayerViewUtil.NEED_LANDSCAPE = true;
                        }

                        if (!INorraRelPlayerViewUtil.FULLSCREEN && INorraRelPlayerViewUtil.NEED_LANDSCAPE) {
                            //设备处于横屏位置，而且是竖屏

                            startWindowFullscreen();
                        }
                    } else if ((rotation >= 0 && rotation <= 30)
                            || (rotation >= 330)
                            || (rotation >= 150 && rotation <= 210)) {
                        //设备处于竖屏位置

                        if (!INorraRelPlayerViewUtil.FULLSCREEN) {
                            // The mirror case: portrait while not in fullscreen re-arms the flag,
                            // so a later landscape rotation enters fullscreen.
                            INorraRelPlayerViewUtil.NEED_LANDSCAPE = true;
                        }
                        if (INorraRelPlayerViewUtil.FULLSCREEN && INorraRelPlayerViewUtil.NEED_LANDSCAPE) {
                            quitWindowFullscreen();
                        }
                    }
                }
            };

            // The listener runs only when the system auto-rotate setting equals 1; if the setting
            // is missing, the flag stays false and the listener stays disabled.
            boolean autoRotateOn = false;

            try {
                autoRotateOn = (android.provider.Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            if (autoRotateOn) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
        // Returns true whatever super.startPlay reported.
        return true;
    }

    @Override
    public boolean stopPlay() {
        // Tears down the sensor listener only in sensor mode, and drops the reference so the next
        // startPlay builds a fresh one.
        if (rotateBySensor && orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        // Cancelled before the base stop so no pending task hides the bars afterwards.
        cancelDismissControlViewTimer();
        return super.stopPlay();
    }

    @Override
    public void onPrepared(NorraRelPlayer mp) {
        super.onPrepared(mp);
        // The duration is narrowed to int for the gesture view, and gesture handling is switched
        // on only once the player is prepared.
        behaviorView.setVideoDuration((int) duration);
        behaviorView.setBehaviorListener(behaviorListener);
        behaviorView.setGestureEnable(true);
    }

    private OrientationEventListener orientationListener;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.fullscreen) {
            // A manual toggle clears NEED_LANDSCAPE, so the sensor does not undo it until the
            // device is rotated into the matching orientation.
            INorraRelPlayerViewUtil.NEED_LANDSCAPE = false;
            if (INorraRelPlayerViewUtil.FULLSCREEN) {
                quitWindowFullscreen();
            } else {
                startWindowFullscreen();
            }

        } else if (i == R.id.start || i == R.id.iv_play) {
            // The mobile-data prompt appears only from the normal or error state, for a non-empty
            // URL not starting with "file", when connected but not on Wi-Fi and the tip is still
            // enabled; otherwise playback starts.
            if ((currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) && !TextUtils.isEmpty(url) && !url.startsWith("file") && !NetworkUtils.isWifiConnected() && NetworkUtils.isConnected() && NorraRelPlayerUtil.getNeedWifiTip()) {
                changeUiToNeedMobile();
                return;
            } else {
                jcStart();
            }
        } else if (i == R.id.btn_confirm) {
            // Confirming turns the tip off through the stored setting, so later starts on mobile
            // data skip the prompt.
            NorraRelPlayerUtil.setNeedWifiTip(getContext(), false);
            hideUINeed4G();
            jcStart();
        } else if (i == R.id.iv_video_back_fullscreen) {
            // In fullscreen, back only exits fullscreen; outside it, back finishes the host
            // Activity when the context is one.
            if (INorraRelPlayerViewUtil.FULLSCREEN) {
                INorraRelPlayerViewUtil.NEED_LANDSCAPE = false;
                quitWindowFullscreen();
            } else {
                //finish
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        } else if (i == R.id.imv_barrange) {
            // 暂停状态下不切换弹幕
            if (currentState == CURRENT_STATE_PAUSE) {
                return;
            }
            // The listener is notified before the flag flips, so it still sees the old
            // isBarrageEnable value.
            if (barrageEnabled) {
                barrageSwitchView.setImageResource(R.drawable.ic_barrage_end);
                if (barrageListener != null) {
                    barrageListener.onCloseBarrage();
                }
            } else {
                barrageSwitchView.setImageResource(R.drawable.ic_barrage_start);
                if (barrageListener != null) {
                    barrageListener.onOpenBarrage();
                }
            }
            barrageEnabled = !barrageEnabled;
        }
    }

    @Override
    public void setOnPreparedVisible() {
        super.setOnPreparedVisible();
        // Forces the state to playing and hides the bars, start button, loading bar and thumbnail
        // once the base handling is done.
        currentState = CURRENT_STATE_PLAYING;
        setAllControlsVisible(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    /**
     * 触摸显示状态
     */
    private void setOperationAreaVisible(int visibility) {
        // The two bars are always shown or hidden together.
        topLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    @SuppressLint("RestrictedApi")
    public static void hideSupportActionBar(Context context) {
        // Hiding is unanimated, so the bar disappears at once; FLAG_FULLSCREEN also hides the
        // status bar.
        if (ACTION_BAR_EXIST) {
            ActionBar ab = JCUtils.getAppCompActivity(context).getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.hide();
            }
        }
        if (TOOL_BAR_EXIST) {
            JCUtils.getAppCompActivity(context).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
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
            JCUtils.getAppCompActivity(context).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void startWindowFullscreen() {
        INorraRelPlayerViewUtil.FULLSCREEN = true;
        hideSupportActionBar(getContext());
        JCUtils.getAppCompActivity(getContext())
                .setRequestedOrientation(FULLSCREEN_ORIENTATION);
        // fitMode is chosen from the size at call time: a 1080×1920 view gives 1920/1080 ≈ 1.78 >
        // 1.5, so 1; a zero width gives 0.
        if (getWidth() > 0 && getHeight() * 1.0f / getWidth() > 1.5f) {
            fitMode = 1;
        } else {
            fitMode = 0;
        }
        mIvFullscreen.setImageResource(R.drawable.ic_player_fullscreen_out);
        topLayout.setBackgroundColor(getResources().getColor(R.color.color_black_30));
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The top bar is made to match the bottom bar's current visibility.
        if (bottomLayout.getVisibility() == VISIBLE) {
            setOperationAreaVisible(View.VISIBLE);
        } else {
            setOperationAreaVisible(View.GONE);
        }
        // statusListener is used without a null check, so setVideoStatusListener must be called
        // before any fullscreen change.
        statusListener.screenDirectionChange(true);
    }

    @Override
    public void quitWindowFullscreen() {
        INorraRelPlayerViewUtil.FULLSCREEN = false;
        showSupportActionBar(getContext());
        JCUtils.getAppCompActivity(getContext())
                .setRequestedOrientation(NORMAL_ORIENTATION);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The height kept in savedHeight replaces WRAP_CONTENT, restoring the inline size.
        params.height = savedHeight;
        setLayoutParams(params);

        topLayout.setBackgroundColor(getResources().getColor(R.color.color_image_normal));
        mIvFullscreen.setImageResource(R.drawable.ic_player_fullscreen);
        if (bottomLayout.getVisibility() == VISIBLE) {
            setOperationAreaVisible(View.VISIBLE);
        } else {
            setOperationAreaVisible(View.GONE);
        }

        statusListener.screenDirectionChange(false);

    }

    public void startDismissControlViewTimer() {
        // Any pending hide is cancelled first; a new Timer is needed because a cancelled
        // java.util.Timer cannot schedule again.
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        // The bars hide 5000 ms after the last start.
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 5000);
    }

    public void cancelDismissControlViewTimer() {
        if (DISMISS_CONTROL_VIEW_TIMER != null) {
            DISMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }
    }

    public class DismissControlViewTimerTask extends TimerTask {

        @Override
        public void run() {
            // Nothing is hidden in the normal, error or completed states, where the controls
            // should stay visible.
            if (currentState != CURRENT_STATE_NORMAL
                    && currentState != CURRENT_STATE_ERROR
                    && currentState != CURRENT_STATE_AUTO_COMPLETE) {
                // TimerTask runs on the timer's thread, so the view change is posted to the UI
                // thread; this requires the context to be an Activity.
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setOperationAreaVisible(View.GONE);
                        }
                    });
                }
            }
        }
    }

    public void onResume() {
        resumePlay();
    }

    @Override
    public boolean resumePlay() {
        // Acts only when a player exists and the state is paused; otherwise nothing changes.
        if (mMediaPlayer != null && currentState == CURRENT_STATE_PAUSE) {
            currentState = CURRENT_STATE_PLAYING;
            playIcon.setImageResource(R.drawable.ic_player_small_pause);
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
            mMediaPlayer.start();
            setAllControlsVisible(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
            // Restarts the auto-hide timer so the controls fade five seconds after resuming.
            startDismissControlViewTimer();
            if (mVideoPlayerListener != null) {
                mVideoPlayerListener.onResumePlayer();
            }
        }
        // Returns false in every case, including after a successful resume.
        return false;
    }

    public void onPause() {
        pausePlay();
    }

    @Override
    public boolean pausePlay() {
        if (mMediaPlayer != null && currentState == CURRENT_STATE_PLAYING) {
            currentState = CURRENT_STATE_PAUSE;
            playIcon.setImageResource(R.drawable.ic_player_small_play);
            startButton.setImageResource(R.drawable.ic_video_play_normal);
            mMediaPlayer.pause();
            // Stores the seek bar's progress at the moment of pausing.
            NorraRelPlayerUtil.setOldTime(progressSeekBar.getProgress());
            setAllControlsVisible(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
            // The timer is cancelled so the controls stay on screen while paused.
            cancelDismissControlViewTimer();
            if (mVideoPlayerListener != null) {
                mVideoPlayerListener.onPausePlayer();
            }
        }
        return false;
    }

    /**
     * 手势处理
     */

    private int seekDelta = -1;
    /**
     * The value -1 marks "no gesture in progress"; showGestureProgress captures the real start
     * position on the first event.
     */
    private int seekOrigin = -1;
    private PlayerBehaviorView.PlayerBehaviorListener behaviorListener = new PlayerBehaviorView.PlayerBehaviorListener() {

        @Override
        public void onProgressGesture(int delta) {
            // Positions come straight from the media player, so a gesture before prepare fails if
            // mMediaPlayer is null.
            showGestureProgress(delta, mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
        }


        @Override
        public void onClick(View view) {
            // A tap toggles the bars; showing them also starts the auto-hide timer.
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                setOperationAreaVisible(View.GONE);
                cancelDismissControlViewTimer();
            } else {
                setOperationAreaVisible(View.VISIBLE);
                startDismissControlViewTimer();
            }
        }

        @Override
        public void onGestureEnd(int gestureType) {
            switch (gestureType) {
                case 1:
                    // 进度手势结束，跳转到目标位置
                    mMediaPlayer.seekTo(getTargetProgress());
                    // Clears the accumulated offset and hides the indicator so the next gesture
                    // starts fresh.
                    resetGesture();
                    break;
                default:
                    break;
            }
        }
    };

    private void showGestureProgress(int delta, int currentTime, int duration) {
        // With no known duration, the gesture is ignored and no state is recorded.
        if (duration <= 0) {
            return;
        }
        // The start position is captured only once per gesture, until resetGesture runs.
        if (seekOrigin == -1) {
            seekOrigin = currentTime;
        }

        gestureProgressText.setVisibility(VISIBLE);
        gestureProgressImage.setVisibility(VISIBLE);

        // Offsets build up with the opposite sign: with seekOrigin 30000 and seekDelta -1, a delta
        // of 2000 gives seekDelta -2001 and a target of 27999.
        seekDelta -= delta;
        int targetTime = getTargetProgress();
        // 方向
        if (delta > 0) {
            // A positive delta moves the target back, so it shows the backward icon.
            gestureProgressImage.setImageResource(R.drawable.ic_live_gesture_progess_del);
        } else {
            gestureProgressImage.setImageResource(R.drawable.ic_live_gesture_progess_add);
        }
        gestureProgressText.setText(PlayerUtil.stringForTime(targetTime) + "/" + PlayerUtil.stringForTime(duration));
        // The seek bar previews the target only while it is visible.
        if (progressSeekBar.getVisibility() == VISIBLE) {
            progressSeekBar.setProgress(targetTime);
        }
    }

    private void resetGesture() {
        seekOrigin = -1;
        seekDelta = -1;
        gestureProgressText.setVisibility(View.GONE);
        gestureProgressImage.setVisibility(View.GONE);
    }

    public int getTargetProgress() {
        // Returns -1 when the duration is unknown.
        if (duration == -1) {
            return -1;
        }
        // The sum is clamped to 0..duration: an origin of 5000 with a seekDelta of -8001 gives
        // -3001, which clamps to 0.
        int targetProgress = seekOrigin + seekDelta;
        if (targetProgress <= 0) {
            targetProgress = 0;
        }
        if (targetProgress >= duration) {
            targetProgress = (int) duration;
        }

        return targetProgress;
    }

}
