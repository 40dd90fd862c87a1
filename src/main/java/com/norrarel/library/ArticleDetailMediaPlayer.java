/*
 * A full-screen article video player view that shows its controls, hides them after five seconds
 * without input, and lets the device sensor switch it between portrait and landscape. setUp hides
 * the action bar and status bar, sets the volume to 100 and hands orientation to the sensor.
 * startPlay then arms an orientation listener that is enabled only while system auto-rotate is on,
 * and stopPlay disables that listener and cancels the hide timer. Touches on the portrait view go
 * through onTouch into a gesture detector: a single tap toggles the controls, and a double tap
 * plays the video the same way the start button does. The back button is passed on to the
 * BackClickListener the caller sets.
 */
package com.norrarel.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.norrarel.library.util.JCUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.utils.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class ArticleDetailMediaPlayer extends IBaseNorraRelPlayer implements View.OnTouchListener {

    /**
     * Static, so all instances share one hide timer; startDismissControlViewTimer on any instance
     * cancels the timer last started by any other.
     */
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;
    BackClickListener backClickListener = null;
    private OrientationEventListener orientationListener;
    /**
     * These two flags are set once the sensor has seen the device held in the portrait band or the
     * landscape band. The fullscreen button clears the flag for the orientation it forces, so the
     * forced orientation goes back to the sensor only after the user physically turns the device
     * to it and then away again.
     */
    private boolean reachedPortrait = false;
    private boolean reachedLandscape = false;
    /**
     * Built with the application context; only touches on the portrait view are fed to it.
     */
    protected GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            touchDoubleUp();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps do nothing unless the video is playing or paused, and they are ignored while
            // the loading spinner shows.
            if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE) {
                return super.onSingleTapConfirmed(e);
            }
            if (loadingProgressBar.getVisibility() == View.VISIBLE) {
                return super.onSingleTapConfirmed(e);
            }
            // The thin bottom progress bar and the full control bar are shown in turn. If the thin
            // bar is showing, the controls come up and the five-second hide is armed; otherwise
            // they are hidden and the timer is cancelled so it cannot fire on controls that are
            // already hidden.
            if (bottomProgressBar.getVisibility() == View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
                startButton.setVisibility(VISIBLE);
                bottomProgressBar.setVisibility(View.INVISIBLE);
                startDismissControlViewTimer();
            } else {
                bottomLayout.setVisibility(View.INVISIBLE);
                startButton.setVisibility(INVISIBLE);
                bottomProgressBar.setVisibility(View.VISIBLE);
                cancelDismissControlViewTimer();
            }
            return super.onSingleTapConfirmed(e);
        }
    });

    public ArticleDetailMediaPlayer(Context context) {
        super(context);
    }

    public ArticleDetailMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleDetailMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void init() {
        setLayoutId(R.layout.layout_article_detail_player);
        super.init();
    }

    @Override
    public void setUp(String url, int screen, Object... title) {
        Log.d("NorraRelPlayer", "ArticleDetailMediaPlayer set up");
        super.setUp(url, screen, title);
        INorraRelPlayerViewUtil.FULLSCREEN = true;
        // The volume is a percent; 100 makes NorraRelPlayerUtil.getVolume return 1.0f.
        NorraRelPlayerUtil.setVolume(100);
        setAllControlsVisible(INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        mIvVideoBackFullscreen.setVisibility(VISIBLE);
        mIvVideoBackFullscreen.setOnClickListener(this);
        hideSupportActionBar(getContext());//隐藏掉非全屏状态下的标题栏，防止全屏状态下显示不全
        // SENSOR lets the activity follow the device in any direction until the fullscreen button
        // forces a fixed orientation.
        JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        portraitView.setOnTouchListener(this);
    }

    @Override
    public boolean startPlay(boolean needNetWorkTips) {
        super.startPlay(needNetWorkTips);
        // A listener left over from an earlier startPlay is disabled before it is replaced, so two
        // listeners never both drive the activity.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Rotation is in degrees: 0–30, 330–359 and 150–210 count as portrait, and 61–119
                // and 241–299 count as landscape. The bands in between change nothing, and the
                // flat reading -1 matches neither. Example: tapping fullscreen while upright
                // forces landscape and clears reachedLandscape. Holding the phone upright still
                // sets only reachedPortrait. Turning it sideways sets reachedLandscape. Turning it
                // upright again then passes the landscape-and-reached test and returns control to
                // the sensor.
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330) || ((rotation >= 150) && (rotation <= 210))) {
                    if (mCurOrientation == Configuration.ORIENTATION_LANDSCAPE && reachedLandscape) {
                        JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    reachedPortrait = true;
                } else if (((rotation > 60) && (rotation < 120)) || (rotation > 240) && (rotation < 300)) {
                    if (mCurOrientation == Configuration.ORIENTATION_PORTRAIT && reachedPortrait) {
                        JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    reachedLandscape = true;
                }
            }
        };
        // The listener runs only if system auto-rotate is on; if the setting cannot be read, it
        // counts as off.
        boolean autoRotateOn = false;
        try {
            autoRotateOn = (Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (autoRotateOn) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
        // Returns true whatever the superclass call returned.
        return true;
    }

    @Override
    public boolean stopPlay() {
        // Nulling the listener lets the next startPlay build a fresh one.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        cancelDismissControlViewTimer();
        return super.stopPlay();
    }

    @Override
    public void setOnPreparedVisible() {
        super.setOnPreparedVisible();
        Log.d("NorraRelPlayer", "ArticleDetailMediaPlayer setonpreparedvisible");
        // Sets the state to playing here so single taps and the hide timer treat the controls as
        // active, then arms the five-second hide.
        currentState = CURRENT_STATE_PLAYING;
        updateStartImage();
        setAllControlsVisible(VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        startDismissControlViewTimer();
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    @SuppressLint("RestrictedApi")
    public static void hideSupportActionBar(Context activity) {
        ActionBar actionBar = JCUtils.getAppCompActivity(activity).getSupportActionBar();
        if (actionBar != null) {
            // Animation is turned off so the bar hides at once; FLAG_FULLSCREEN also hides the
            // status bar.
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.hide();
        }
        JCUtils.getAppCompActivity(activity).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressLint("RestrictedApi")
    public static void showSupportActionBar(Context activity) {
        ActionBar actionBar = JCUtils.getAppCompActivity(activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.show();
        }
        // Reverses hideSupportActionBar by showing the bar at once and clearing the fullscreen
        // window flag.
        JCUtils.getAppCompActivity(activity).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket every branch of this handler.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.fullscreen) {
            // Forces the opposite orientation and clears the matching reached flag, so the
            // orientation listener keeps the forced orientation until the device has actually been
            // turned to it.
            if (mCurOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏时切回竖屏
                JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                reachedPortrait = false;
            } else if (mCurOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏时切到横屏
                JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                reachedLandscape = false;
            }
        } else if (i == R.id.start || i == R.id.iv_play) {
            showPlayIcon();
        } else if (i == R.id.btn_confirm) {
            // Since the flag is static in NorraRelPlayerUtil, this drops the mobile-data prompt
            // for every player in the process, then hides the prompt and starts playback.
            NorraRelPlayerUtil.setNeedWifiTip(getContext(), false);
            hideUINeed4G();
            jcStart();
        } else if (i == R.id.iv_video_back_fullscreen) {
            if (backClickListener != null) {
                backClickListener.onBackClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void startDismissControlViewTimer() {
        // Cancels any pending timer first, so repeated calls restart the five-second countdown
        // instead of stacking tasks. A cancelled Timer cannot be reused, so a new one is made each
        // time.
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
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

    private void showPlayIcon() {
        // Playback from the normal or error state waits behind a mobile-data prompt when all of
        // these hold: the URL is non-empty and does not start with "file", the device is connected
        // but not on Wi-Fi, and the prompt is still wanted. Any other case starts playback at
        // once.
        if ((currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR)
                && !TextUtils.isEmpty(url) && !url.startsWith("file")
                && !NetworkUtils.isWifiConnected() && NetworkUtils.isConnected() && NorraRelPlayerUtil.getNeedWifiTip()) {
            changeUiToNeedMobile();
        } else {
            jcStart();
            // If the controls are showing, the five-second hide restarts from this tap.
            if (bottomLayout.getVisibility() == VISIBLE) {
                cancelDismissControlViewTimer();
                startDismissControlViewTimer();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the gesture detector sees it.
        if (id == R.id.rl_porview) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * A double tap acts the same way as the start button.
     */
    protected void touchDoubleUp() {
        showPlayIcon();
    }

    public interface BackClickListener {
        void onBackClick();
    }

    /**
     * Runs on the Timer's background thread, so view changes are posted to the UI thread, and only
     * when the context is an Activity.
     */
    public class DismissControlViewTimerTask extends TimerTask {

        @Override
        public void run() {
            // A held seek bar restarts the five-second wait instead of hiding the controls.
            if (progressSeekBar != null && progressSeekBar.isPressed()) {//如果用户触摸了操作seekbar，延迟5秒后不消失控制条
                startDismissControlViewTimer();
                return;
            }
            // In the normal, error or completed state, nothing is hidden.
            if (currentState != CURRENT_STATE_NORMAL
                    && currentState != CURRENT_STATE_ERROR && currentState != CURRENT_STATE_AUTO_COMPLETE) {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bottomLayout.setVisibility(View.INVISIBLE);
                            startButton.setVisibility(INVISIBLE);
                            bottomProgressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }
}
