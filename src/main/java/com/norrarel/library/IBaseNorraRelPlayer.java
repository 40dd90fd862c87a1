/*
 * A video player view that wraps a NorraRelPlayer engine, taken from NorraRelPlayerUtil, and draws
 * it into a TextureView built on each fresh start. setUp stores the url and fetches the engine.
 * startPlay, or jcStart from a control, attaches a new TextureView; once its surface exists,
 * onSurfaceTextureAvailable hands it to the engine and calls openFileStr, which resets the engine,
 * opens the source, registers this view for its callbacks and prepares asynchronously. onPrepared
 * sizes the seek bars, starts playback at the remembered time from NorraRelPlayerUtil and starts
 * the mRefreshHandler polling loops. currentState drives the controls and which start path runs,
 * while playerState tracks the engine; stop, completion and error all end in stopPlay, which
 * clears the loops and drops the TextureView.
 */
package com.norrarel.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norrarel.library.inter.LiveClickListener;
import com.norrarel.library.inter.VideoClickListener;
import com.norrarel.library.inter.VideoPlayerListener;
import com.norrarel.library.inter.VideoTrackerListener;
import com.norrarel.library.util.PlayerThemeUtil;
import com.arcvideo.MediaPlayer.NorraRelPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.core.utils.runnable.UIRunnableUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the TextureView's surface listener, the seek bar's listener and the engine's
 * callback target, so every playback event arrives back on this one view; UIRunnableHelper lets
 * callers queue UIRunnable work through UIRunnableUtil with this view as the helper.
 */
public class IBaseNorraRelPlayer extends RelativeLayout implements
        TextureView.SurfaceTextureListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        NorraRelPlayer.OnBufferingUpdateListener,
        NorraRelPlayer.OnCompletionListener,
        NorraRelPlayer.OnErrorListener,
        NorraRelPlayer.OnInfoListener,
        NorraRelPlayer.OnPreparedListener,
        NorraRelPlayer.OnSeekCompleteListener, NorraRelPlayer
                .OnVideoSizeChangedListener,
        NorraRelPlayer.onMessageListener, UIRunnableHelper {

    /**
     * Screen modes; in this class only setUp(String, int, Object...) reads its screen argument,
     * and it treats 0 (SCREEN_LAYOUT_NORMAL) as a Uri to pass through PlayerUtil.uriToFilePath
     * before storing it.
     */
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    /**
     * Values held in currentState: startPlay and jcStart treat NORMAL, ERROR and AUTO_COMPLETE as
     * needing a fresh start, PAUSE as resumable and PLAYING as pausable.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * When this is 1 and liveClickListener is set, lifecycle points are reported to that listener
     * as strings ("startBuffer", "buffer", "play", "playEnd", "playFailed") or as liveEndAction
     * codes.
     */
    public int livetype = 0;
    /**
     * Cleared only inside the listener check, so a start made while liveClickListener is null
     * leaves it true and the next start still reports "startBuffer".
     */
    private boolean isFirstBuffer = true;

    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    public LiveClickListener liveClickListener;

    SimpleRenderer renderer = null;
    /**
     * Surface wrapping the TextureView's SurfaceTexture; created in onSurfaceTextureAvailable and
     * released through releaseSurface on stop, on a fresh start and when the texture is destroyed.
     */
    Surface surface = null;
    /**
     * Engine phase, kept apart from currentState: openFileStr sets PREPARING, onPrepared sets
     * PREPARED then STARTED, stopPlay and onCompletion set STOPPED, and startPlay's fresh-start
     * branch marks STARTED before any prepare has run.
     */
    PlayerState playerState = PlayerState.IDLE;
    /**
     * 可以播放多长时间,单位:毫秒
     */
    long duration = 0;

    /**
     * Created lazily by getMainThreadHandler.
     */
    private Handler mainThreadHandler;

    enum PlayerState {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYCOMPLETED;
    }

    /**
     * Replaced on every fresh start and set to null by stopPlay; startPlay treats a null value as
     * needing a fresh start whatever currentState says.
     */
    TextureView textureView = null;
    LinearLayout bottomLayout = null;
    public ImageView startButton = null;
    ImageView playIcon = null;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    RelativeLayout portraitView = null;
    SeekBar progressSeekBar = null;
    TextView mTvCurrentTime = null;
    TextView mTvTotalTime;
    public SimpleDraweeView mThumbnail;
    /**
     * Taken once, the first time onVideoSizeChanged runs with a TextureView while this is still 0.
     */
    int savedHeight;
    public LinearLayout mLlNotWifi;
    public ImageView mIvBg;
    public Button mBtnConfirmPlay;
    public TextView mTvStartBottom;
    public TextView mTvUseWifi;

    /**
     * Holds -1 only until the constructor's init() sets CURRENT_STATE_NORMAL.
     */
    public int currentState = -1;
    /**
     * Source handed to openFileStr; set by setUp, where screen 0 converts it through
     * PlayerUtil.uriToFilePath.
     */
    public String url;

    public ImageView mIvFullscreen;

    public ImageView mIvVideoBackFullscreen;
    public TextView mTvVideoPlayCount;
    public TextView mTvVideoTime;

    /**
     * Orientation seen at construction or at the last change; onConfigurationChanged refits the
     * video only when the new orientation differs from it.
     */
    protected int mCurOrientation = 0;
    /**
     * Flipped on every call of switchBarDisplay; nothing else in this class changes it.
     */
    private boolean barVisible = true;
    /**
     * Message codes for mRefreshHandler; each names one self-rescheduling polling loop.
     */
    public static final int MSG_GET_PRE_BUFFER = 0;
    public static final int MSG_GET_POSITION = 1;
    public static final int MSG_GET_BITRATE = 3;
    /**
     * True from the start of a drag on progressSeekBar until it is dropped; while true the
     * position loop leaves the seek bar alone so the thumb stays under the finger.
     */
    boolean seeking = false;
    boolean touching;
    View rootView;
    private boolean buffering = false; // true means the player is buffering
    Uri thumbnailUri;
    public VideoTrackerListener mVideoTrackerListener;
    public VideoPlayerListener mVideoPlayerListener;
    public VideoClickListener mVideoClickListener;
    public NorraRelPlayer mMediaPlayer;

    /**
     * Last size the engine reported, kept so onConfigurationChanged can rerun the fitting without
     * a fresh callback.
     */
    int videoWidth = 0;
    int videoHeight = 0;


    /**
     * Buffer thresholds in seconds; openFileStr multiplies them by 1000 for the engine config (5
     * becomes 5000, 10 becomes 10000), while startOffset is passed on unchanged.
     */
    int minBufferSeconds = 5;
    int maxBufferSeconds = 10;
    int startOffset = 0;
    /**
     * init() runs in the constructor while this is still 0, so the default layout is inflated
     * then; a value set later through setLayoutId takes effect only when init() is called again.
     */
    private int layoutId = 0;


    public IBaseNorraRelPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The orientation is read before init() so onConfigurationChanged has a value to compare
     * against from the first change on.
     */
    public IBaseNorraRelPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCurOrientation = getResources().getConfiguration().orientation;
        init();

    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public IBaseNorraRelPlayer(Context context) {
        this(context, null);
    }

    /**
     * Built without a Looper argument, so it is bound to the Looper of the thread constructing the
     * view; each loop removes its own pending copies before rescheduling, which keeps at most one
     * message of each kind queued, and stopPlay ends all of them with removeCallbacksAndMessages.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Buffer loop, every 1000 ms: with no engine pBuffer keeps its initial 0, so both
                // secondary progress values fall to 0 while the loop keeps running.
                case MSG_GET_PRE_BUFFER:
                    mRefreshHandler.removeMessages(MSG_GET_PRE_BUFFER);
                    final int[] pBuffer = new int[1];
                    if (mMediaPlayer != null) {
                        // The value read into pBuffer[0] is used directly as the secondary
                        // progress of both bars, whose max onPrepared sets to the duration.
                        mMediaPlayer.getConfig(83886328, pBuffer);
                    }
                    progressSeekBar.setSecondaryProgress(pBuffer[0]);
                    bottomProgressBar.setSecondaryProgress(pBuffer[0]);
                    mRefreshHandler.sendEmptyMessageDelayed(MSG_GET_PRE_BUFFER, 1000);
                    break;

                // Position loop, every 500 ms: if the engine is null or getCurrentPosition throws
                // IllegalStateException, the loop ends without rescheduling and starts again only
                // when onPrepared sends MSG_GET_POSITION.
                case MSG_GET_POSITION:
                    mRefreshHandler.removeMessages(MSG_GET_POSITION);
                    if (mMediaPlayer == null) {
                        break;
                    }
                    int curPosition = 0;
                    try {
                        curPosition = mMediaPlayer.getCurrentPosition();
                    } catch (IllegalStateException e) {
                        break;
                    }
                    long pos = curPosition;
                    if (liveClickListener != null) {
                        liveClickListener.onTime(pos);
                    }
                    // Hands position and duration to the getPlayPosition hook on every tick.
                    getPlayPosition(pos, mMediaPlayer.getDuration());
                    mTvCurrentTime.setText(PlayerUtil.stringForTime(pos,mTvTotalTime.getText().toString()));
                    // The seek bar follows playback only when the user is not dragging or pressing
                    // it, the engine is not PAUSED and no buffering is reported; bottomProgressBar
                    // follows on every tick regardless.
                    if (!seeking && !progressSeekBar.isPressed() && playerState != PlayerState.PAUSED && !buffering) {
                        progressSeekBar.setProgress((int) pos);
                    }
                    bottomProgressBar.setProgress((int) pos);
                    mRefreshHandler.sendEmptyMessageDelayed(MSG_GET_POSITION, 500);
                    break;
                // Bitrate loop, started by onInfo on buffering start; it only reschedules itself
                // every 1000 ms while an engine exists and updates nothing.
                case MSG_GET_BITRATE:
                    mRefreshHandler.removeMessages(MSG_GET_BITRATE);
                    if (mMediaPlayer != null) {
                        mRefreshHandler.sendEmptyMessageDelayed(MSG_GET_BITRATE, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化
     */
    public void init() {
        // Falls back to the default player layout when no layout id was set.
        if (layoutId == 0) {
            layoutId = R.layout.layout_ivideo_player_arc;
        }
        // Inflating with this view as root attaches the layout to the player and returns the
        // player itself, so rootView and this are the same view.
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, this);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        mThumbnail = (SimpleDraweeView) rootView.findViewById(R.id.thumb);

        playIcon = (ImageView) rootView.findViewById(R.id.iv_play);
        playIcon.setOnClickListener(this);
        bottomProgressBar = (ProgressBar) rootView.findViewById(R.id.bottom_progress);

        mThumbnail = (SimpleDraweeView) rootView.findViewById(R.id.thumb);
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loading);
        mLlNotWifi = (LinearLayout) rootView.findViewById(R.id.ll_not_wifi);
        mBtnConfirmPlay = (Button) rootView.findViewById(R.id.btn_confirm);
        mTvStartBottom = (TextView) rootView.findViewById(R.id.tv_start_bottom);
        mTvUseWifi = (TextView) rootView.findViewById(R.id.tv_use_wifi);
        mIvBg = (ImageView) rootView.findViewById(R.id.iv_bg);
        mTvCurrentTime = (TextView) rootView.findViewById(R.id.current);
        mTvCurrentTime.setText(PlayerUtil.stringForTime(0L));
        startButton = (ImageView) rootView.findViewById(R.id.start);
        mIvFullscreen = (ImageView) rootView.findViewById(R.id.fullscreen);
        mIvVideoBackFullscreen = (ImageView) rootView.findViewById(R.id.iv_video_back_fullscreen);
        progressSeekBar = (SeekBar) rootView.findViewById(R.id.bottom_seek_progress);
        mTvVideoPlayCount = (TextView) rootView.findViewById(R.id.video_play_count);
        mTvVideoTime = (TextView) rootView.findViewById(R.id.video_time);

        mTvTotalTime = (TextView) rootView.findViewById(R.id.total);

        // Both bars start empty; onPrepared later sets their max to the duration in milliseconds.
        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBar.setProgress(0);
        progressSeekBar.setSecondaryProgress(0);
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);

        mIvBg.setVisibility(GONE);
        portraitView = (RelativeLayout) rootView.findViewById(R.id.rl_porview);
        // These clicks go to onClick, whose body in this class is empty, so they do nothing unless
        // a subclass overrides it.
        startButton.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        mIvFullscreen.setOnClickListener(this);
        mBtnConfirmPlay.setOnClickListener(this);
        // currentState is still -1 here, so updateStartImage takes its final else branch and shows
        // the plain play images before the state becomes NORMAL.
        updateStartImage();
        currentState = CURRENT_STATE_NORMAL;
    }

    public void setVideoClickListener(VideoClickListener videoClickListener) {
        mVideoClickListener = videoClickListener;
    }

    public void setVideoTrackerListener(VideoTrackerListener VideoTrackerListener) {
        mVideoTrackerListener = VideoTrackerListener;
    }

    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        mVideoPlayerListener = videoPlayerListener;
    }

    /**
     * The catch also covers the NullPointerException thrown when mMediaPlayer is null, so any
     * failure yields 0.
     */
    public int getCurrentPosition() {
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The answer comes straight from mMediaPlayer.isPlaying(), so setUp or startPlay must have set
     * mMediaPlayer first.
     */
    public boolean isPrepared() {
        return mMediaPlayer.isPlaying();
    }

    /**
     * Fresh-start branch: the TextureView is built and playback begins later in
     * onSurfaceTextureAvailable; otherwise (PAUSE, or PLAYING with a view present) the url is
     * reopened at once on the existing surface. The Context must be an Activity for the
     * controlBackLight cast. Always returns true.
     */
    public boolean startPlay(boolean shouldResume) {
        if (mMediaPlayer == null) {
            mMediaPlayer = NorraRelPlayerUtil.getInstance(getContext());
        }
        INorraRelPlayerViewUtil.completeAll();
        PlayerUtil.controlBackLight((Activity) getContext(), true);
        // For live streams the first start reports "startBuffer" and each later start reports
        // "buffer".
        if (livetype == 1) {
            if (isFirstBuffer) {
                if (liveClickListener != null) {
                    liveClickListener.liveAction("startBuffer");
                    isFirstBuffer = false;
                }
            } else {
                if (liveClickListener != null) {
                    liveClickListener.liveAction("buffer");
                }
            }
        }
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR || currentState == CURRENT_STATE_AUTO_COMPLETE || textureView == null) {
            // Must be set before the TextureView is attached, because onSurfaceTextureAvailable
            // returns at once unless currentState is PLAYING.
            currentState = CURRENT_STATE_PLAYING;
            // Frees the previous Surface before its TextureView is discarded.
            releaseSurface();
            textureView = new TextureView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setSurfaceTextureListener(this);
            // Clears any earlier TextureView so portraitView holds exactly one, centred by the
            // CENTER_IN_PARENT rule that onVideoSizeChanged relies on.
            portraitView.removeAllViews();
            portraitView.addView(textureView, params);
            if (textureView != null) {
                textureView.setVisibility(View.VISIBLE);
            }
            Log.d("NorraRelPlayer", "start play");
            mIvBg.setVisibility(View.GONE);
            // While the surface is being set up: bottom bar and start icons hidden, loading
            // spinner, thumbnail and current time shown.
            setAllControlsVisible(INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, VISIBLE);
            playerState = PlayerState.STARTED;
            playIcon.setImageResource(R.drawable.ic_player_small_pause);
        } else {
            Log.d("NorraRelPlayer", "start play11");
            currentState = CURRENT_STATE_PLAYING;
            playIcon.setImageResource(R.drawable.ic_player_small_pause);
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
            //播放
            try {
                // Only IOException is caught and logged; other exceptions from openFileStr reach
                // the caller.
                openFileStr(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Bottom layout and start icons shown, spinner and thumbnail hidden, current time
            // shown and bottomProgressBar hidden through the six-argument form.
            setAllControlsVisible(View.VISIBLE, View.VISIBLE, INVISIBLE, INVISIBLE, View.VISIBLE, View.INVISIBLE);
        }


        // A different url discards the remembered resume time, while the same url keeps it so
        // onPrepared seeks back there; for example, pausing at 42000 ms and starting the same url
        // again resumes at 42000 ms.
        if (!TextUtils.equals(NorraRelPlayerUtil.getUrl(), url)) {
            NorraRelPlayerUtil.setOldTime(0);
            NorraRelPlayerUtil.setUrl(url);
        }
        INorraRelPlayerViewUtil.setFirstFloor(this);
        return true;
    }

    public void setOldTime(int time) {
        NorraRelPlayerUtil.setOldTime(time);
    }

    public boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
        // Logged before the check below can change currentState.
        PlayerUtil.output("IBaseNorraRelPlayer currentState isPlaying: " + (currentState == CURRENT_STATE_PLAYING));
        // state says playing but the player is not: reset to stopped
        if (currentState == CURRENT_STATE_PLAYING && !mMediaPlayer.isPlaying()) {
            stopPlay();
        }
        return currentState == CURRENT_STATE_PLAYING && mMediaPlayer.isPlaying();
    }

    /**
     * Tears down in order: stops the polling loops, returns to NORMAL, stops the engine, frees the
     * surface, notifies listeners and removes the TextureView; always returns false.
     */
    public boolean stopPlay() {
        Log.d("NorraRelPlayer", "stop play");
        if (livetype == 1&&liveClickListener!=null) {
            liveClickListener.liveAction("playEnd");
        }
        // Passing null removes every pending message and posted Runnable, so all three polling
        // loops stop together.
        mRefreshHandler.removeCallbacksAndMessages(null);
        currentState = CURRENT_STATE_NORMAL;
        playIcon.setImageResource(R.drawable.ic_player_small_play);
        startButton.setImageResource(R.drawable.ic_video_play_normal);
        playerState = PlayerState.STOPPED;

        // When NorraRelPlayerUtil no longer holds a player, the cached reference is dropped
        // instead of stopped, so the next startPlay() fetches a fresh instance.
        if (NorraRelPlayerUtil.getMediaPlayer() == null) {
            mMediaPlayer = null;
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                // The engine lets go of the Surface before releaseSurface frees it.
                mMediaPlayer.setSurface(null);
            }
        }
        releaseSurface();
        if (renderer != null) renderer.onPause();
        if (mVideoPlayerListener != null) {
            mVideoPlayerListener.onStopPlayer();
        }
        // With textureView null the next startPlay takes the fresh-start branch.
        renderer = null;
        textureView = null;
        portraitView.removeAllViews();
        // Idle look: bottom layout and spinner hidden, start icons and thumbnail shown, current
        // time hidden.
        setAllControlsVisible(INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        return false;
    }


    /**
     * Acts only when an engine exists and currentState is PLAYING; both paths return false.
     */
    public boolean pausePlay() {
        if (mMediaPlayer != null && currentState == CURRENT_STATE_PLAYING) {
            Log.d("NorraRelPlayer", "pause play");
            currentState = CURRENT_STATE_PAUSE;
            playIcon.setImageResource(R.drawable.ic_player_small_play);
            startButton.setImageResource(R.drawable.ic_video_play_normal);
            mMediaPlayer.pause();
            if (mVideoPlayerListener != null) mVideoPlayerListener.onPausePlayer();
            // Saves the seek bar position, which the position loop keeps near the playback
            // position, as the resume time, so a later fresh start of the same url continues from
            // it; a pause at 63500 ms stores 63500.
            NorraRelPlayerUtil.setOldTime(progressSeekBar.getProgress());
            setAllControlsVisible(View.VISIBLE, View.VISIBLE, INVISIBLE, INVISIBLE, View.VISIBLE, View.INVISIBLE);
            return false;
        }
        return false;
    }

    /**
     * Acts only from PAUSE; the remembered resume time is left as pausePlay stored it. Both paths
     * return false.
     */
    public boolean resumePlay() {
        if (mMediaPlayer != null && currentState == CURRENT_STATE_PAUSE) {
            currentState = CURRENT_STATE_PLAYING;
            playIcon.setImageResource(R.drawable.ic_player_small_pause);
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
            mMediaPlayer.start();
            if (mVideoPlayerListener != null) mVideoPlayerListener.onResumePlayer();
            setAllControlsVisible(View.VISIBLE, View.VISIBLE, INVISIBLE, INVISIBLE, View.VISIBLE, View.INVISIBLE);
            return false;
        }
        return false;
    }


    /**
     * Shows the mobile-data notice instead of playing; live streams report liveEndAction(1) and
     * the click listener is told the notice is shown.
     */
    public void changeUiToNeedMobile() {
        Log.d("NorraRelPlayer", "changeUiToNeedMobile");
        if (livetype == 1&&liveClickListener!=null) {
            liveClickListener.liveEndAction(1);
        }
        if (mVideoClickListener != null) {
            mVideoClickListener.onWifiNotifyShow(true);
        }
        mLlNotWifi.setVisibility(VISIBLE);
        mLlNotWifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // swallow clicks on the notice
            }
        });

        mTvStartBottom.setText("");
        setAllControlsVisible(INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        // setAllControlsVisible has just made playIcon visible with the start button; this also
        // forces its image back to the play icon.
        showPlayIcon();
    }

    private void showPlayIcon() {
        playIcon.setVisibility(VISIBLE);
        playIcon.setImageResource(R.drawable.ic_player_small_play);
    }

    /**
     * Hides the notice, tells the click listener so, and leaves only the current time showing.
     */
    public void hideUiNeedMobile() {
        Log.d("NorraRelPlayer", "hideuineedmobile");
        hideUINeed4G();
        if (mVideoClickListener != null) {
            mVideoClickListener.onWifiNotifyShow(false);
        }
        setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }


    public void hideUINeed4G() {
        mLlNotWifi.setVisibility(GONE);
        mIvBg.setVisibility(View.INVISIBLE);

    }

    /**
     * Maps currentState onto the start and play icons, the background and the hint text; the start
     * button is made visible at the end whatever any earlier setAllControlsVisible call chose.
     */
    public void updateStartImage() {
        mTvStartBottom.setText("");
        mIvBg.setVisibility(View.INVISIBLE);
        if (currentState == CURRENT_STATE_PLAYING) {

            mTvStartBottom.setText("");
            mLlNotWifi.setVisibility(View.GONE);
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
            playIcon.setImageResource(R.drawable.ic_player_small_pause);
        } else if (currentState == CURRENT_STATE_ERROR) {
            mIvBg.setVisibility(View.VISIBLE);
            mLlNotWifi.setVisibility(View.GONE);
            mTvStartBottom.setText(getResources().getText(R.string.arc_text_xbb_video_error));
            startButton.setImageResource(R.drawable.jc_click_error_selector_day);
            playIcon.setImageResource(R.drawable.ic_player_small_play);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            mIvBg.setVisibility(View.VISIBLE);
            mTvStartBottom.setText(getResources().getText(R.string.arc_text_xbb_video_replay));
            startButton.setImageResource(R.drawable.jc_click_replay_selector);
            playIcon.setImageResource(R.drawable.ic_player_small_play);
        } else {
            mTvStartBottom.setText("");
            startButton.setImageResource(R.drawable.ic_video_play_normal);
            playIcon.setImageResource(R.drawable.ic_player_small_play);
        }
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter names do not match their targets: the first drives bottomLayout, startVis
     * drives both start icons, thumbImageViewVis also drives the play-count and duration labels,
     * but only when they hold text, so empty labels keep what setPlayVideoCount or setVideoTime
     * gave them, and the last drives both the current-time text and bottomProgressBar.
     */
    public void setAllControlsVisible(int bottomProVis, int startVis,
                                      int loadingProVis, int thumbImageViewVis, int currentTimeTextViewVis) {
        bottomLayout.setVisibility(bottomProVis);
        startButton.setVisibility(startVis);
        playIcon.setVisibility(startVis);
        loadingProgressBar.setVisibility(loadingProVis);
        mThumbnail.setVisibility(thumbImageViewVis);
        if (!TextUtils.isEmpty(mTvVideoPlayCount.getText().toString())) {
            mTvVideoPlayCount.setVisibility(thumbImageViewVis);
        }
        if (!TextUtils.isEmpty(mTvVideoTime.getText().toString())) {
            mTvVideoTime.setVisibility(thumbImageViewVis);
        }
        mTvCurrentTime.setVisibility(currentTimeTextViewVis);
        bottomProgressBar.setVisibility(currentTimeTextViewVis);
        clearText();

    }

    /**
     * Same mapping as the five-argument form, except that bottomProgressBar follows its own last
     * argument instead of sharing the current-time visibility.
     */
    public void setAllControlsVisible(int bottomProVis, int startVis,
                                      int loadingProVis, int thumbImageViewVis, int currentTimeTextViewVis, int fullscreenButtonVisibility) {
        bottomLayout.setVisibility(bottomProVis);
        startButton.setVisibility(startVis);
        playIcon.setVisibility(startVis);
        loadingProgressBar.setVisibility(loadingProVis);
        mThumbnail.setVisibility(thumbImageViewVis);
        if (!TextUtils.isEmpty(mTvVideoPlayCount.getText().toString())) {
            mTvVideoPlayCount.setVisibility(thumbImageViewVis);
        }
        if (!TextUtils.isEmpty(mTvVideoTime.getText().toString())) {
            mTvVideoTime.setVisibility(thumbImageViewVis);
        }
        mTvCurrentTime.setVisibility(currentTimeTextViewVis);
        bottomProgressBar.setVisibility(fullscreenButtonVisibility);

        clearText();

    }

    public void clearText() {
        mTvStartBottom.setText("");
    }

    /**
     * Only prepares state for the next start: it stores the url, fetches the engine, returns to
     * NORMAL and redraws the icons, without stopping anything already playing.
     */
    public void setUp(String url, int screen, Object... objects) {
        if (screen == 0) {
            this.url = PlayerUtil.uriToFilePath(this.getContext(), Uri.parse(url));
        } else {
            this.url = url;
        }
        mMediaPlayer = NorraRelPlayerUtil.getInstance(getContext());
        currentState = CURRENT_STATE_NORMAL;
        updateStartImage();
    }

    public void setUp(String url) {
        this.url = url;
        mMediaPlayer = NorraRelPlayerUtil.getInstance(getContext());
        currentState = CURRENT_STATE_NORMAL;
        updateStartImage();
    }

    /**
     * Fresco loads the image at its full decoded size.
     */
    public void setThumbnail(Uri uri) {
        thumbnailUri = uri;
        mThumbnail.setImageURI(uri);
    }

    /**
     * Fresco decodes the image downscaled toward width by height and rotated from its metadata;
     * passing the old controller lets the view reuse it instead of starting from scratch.
     */
    public void setThumbnail(Uri uri, int width, int height) {
        thumbnailUri = uri;
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(mThumbnail.getController())
                .setCallerContext("NorraRelPlayer")
                .build();
        mThumbnail.setController(draweeController);
    }

    /**
     * Only the main seek bar starts a seek; other bars are ignored.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("NorraRelPlayer", "start tracking touch");
        if (seekBar == progressSeekBar) {
            seeking = true;
        }
    }

    /**
     * On release the dropped position becomes the resume time and the bottom bar copies it; a drop
     * at 0 restarts through startPlay, which reopens the url and, with resume time 0, plays from
     * the start, while a drop at 30000 calls seekTo(30000).
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("NorraRelPlayer", "stop tracking touch");
        if (seekBar == progressSeekBar && seeking) {
            NorraRelPlayerUtil.setOldTime(progressSeekBar.getProgress());
            bottomProgressBar.setProgress(progressSeekBar.getProgress());
            if (progressSeekBar.getProgress() <= 0) {
                startPlay(true);
            } else
                mMediaPlayer.seekTo(progressSeekBar.getProgress());
            seeking = false;
        }
    }

    /**
     * The engine is restarted here only when playerState is PAUSED; otherwise a finished seek just
     * logs.
     */
    @Override
    public void onSeekComplete(NorraRelPlayer mp) {
        Log.d("NorraRelPlayer", "onSeekComplete, new position: " + mp.getCurrentPosition() + "ms" + "==m_PlayerState==" + playerState);
        if (mMediaPlayer != null) {
            if (playerState == PlayerState.PAUSED) {
                mMediaPlayer.start();
                playerState = PlayerState.STARTED;
            }
        }
    }

    /**
     * On an orientation change the last video size is fitted again, so the TextureView is resized
     * for the new screen shape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //landscape or portrait changed
        PlayerUtil.output("onConfigurationChanged, " + newConfig.orientation + "," + newConfig.keyboardHidden);
        if ((newConfig.orientation != mCurOrientation)) {
            mCurOrientation = newConfig.orientation;
            onVideoSizeChanged(mMediaPlayer, videoWidth, videoHeight);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Single play control: an empty url only shows a toast; otherwise the current state picks
     * fresh start, resume or pause.
     */
    protected void jcStart() {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this.getContext(), getResources().getString(R.string.arc_no_url), Toast.LENGTH_SHORT).show();
            return;
        }

        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR || currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlay(true);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            resumePlay();
        } else if (currentState == CURRENT_STATE_PLAYING) {
            pausePlay();
        }
    }

    /**
     * Scales the engine's percentage to milliseconds; with duration 200000 and percent 25 the
     * secondary progress becomes 50000. The product is taken as a long because duration is long.
     * The buffer loop writes the same value, and whichever runs last wins.
     */
    @Override
    public void onBufferingUpdate(NorraRelPlayer mp, int percent) {
        Log.d("NorraRelPlayer", "onBufferingUpdate percent: " + percent);
        int newPercentage = (int) (percent * duration / 100L);
        progressSeekBar.setSecondaryProgress(newPercentage);
        bottomProgressBar.setSecondaryProgress(newPercentage);
    }

    /**
     * Clears the resume time so the next start begins at 0, resets both bars and the polling
     * loops, tears down through stopPlay and then marks the state AUTO_COMPLETE.
     */
    @Override
    public void onCompletion(NorraRelPlayer mp) {
        Log.d("NorraRelPlayer", "onCompletion called");
        if (livetype == 1&&liveClickListener!=null) {
            liveClickListener.liveEndAction(4);
        }
        if (mVideoTrackerListener != null) {
            mVideoTrackerListener.onVideoCompleteTrackEvent();
        }
        if (mVideoPlayerListener != null) {
            mVideoPlayerListener.onCompletePlayer();
        }
        NorraRelPlayerUtil.setOldTime(0);
        playerState = PlayerState.STOPPED;
        mTvCurrentTime.setText(PlayerUtil.stringForTime(0L));
        playIcon.setImageResource(R.drawable.ic_player_small_play);
                /* Now that the current playback is complete, reset the progress slider */
        progressSeekBar.setProgress(0);
        progressSeekBar.setSecondaryProgress(0);
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
        mRefreshHandler.removeMessages(MSG_GET_PRE_BUFFER);
        mRefreshHandler.removeMessages(MSG_GET_POSITION);
        mRefreshHandler.removeMessages(MSG_GET_BITRATE);

        m_bVideoSizeChanged = false;
        stopPlay();
        // Must come after stopPlay, which sets NORMAL; this way updateStartImage shows the replay
        // look and jcStart takes the fresh-start path.
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        updateStartImage();
    }


    /**
     * View size taken on the first fullscreen fitting and kept from then on; tall or wide videos
     * are fitted into it.
     */
    int originalWidth = 0;
    int originalHeight = 0;

    /**
     * Set only when a nonzero size arrives while playerState is STARTED; cleared by openFileStr
     * and onCompletion.
     */
    boolean m_bVideoSizeChanged = false;

    /**
     * Works out a target box (widthTrans by heightTrans) and a fitMode, then scales the video into
     * the box and writes the result into the TextureView's layout params; outside fullscreen the
     * box is this view's current size with fitMode 0.
     */
    @Override
    public void onVideoSizeChanged(NorraRelPlayer mp, int width, int height) {
        Log.v("NorraRelPlayer", "onVideoSizeChanged called: " + width + "x" + height);
        videoWidth = width;
        videoHeight = height;
        int widthTrans = getWidth();
        int heightTrans = getHeight();
        // Fullscreen is read from the static flag in INorraRelPlayerViewUtil, not from this view.
        if (INorraRelPlayerViewUtil.FULLSCREEN) {
            if (originalWidth == 0 && originalHeight == 0) {
                originalWidth = getWidth();
                originalHeight = getHeight();
            }
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // Portrait display: a video more than 1.5 times as tall as wide fills the stored
                // original box (fitMode 1); otherwise the box is the screen width by that width
                // times the video's height/width, so a 1920x1080 video on a 1080-wide screen gets
                // a 1080x607 box.
                if (wm.getDefaultDisplay().getWidth() < wm.getDefaultDisplay().getHeight()) {
                    if (width > 0 && height * 1.f / width > 1.5) {
                        fitMode = 1;
                        widthTrans = originalWidth;
                        heightTrans = originalHeight;
                    } else {
                        fitMode = 0;
                        widthTrans = wm.getDefaultDisplay().getWidth();
                        heightTrans = (int) (wm.getDefaultDisplay().getWidth() * (height * 1.f / width));
                    }
                } else {
                    if (height > 0 && width * 1.f / height > 1.5) {
                        fitMode = 1;
                        widthTrans = originalHeight;
                        heightTrans = originalWidth;
                    } else {
                        fitMode = 0;
                        widthTrans = (int) (wm.getDefaultDisplay().getHeight() * (width * 1.f / height));
                        heightTrans = wm.getDefaultDisplay().getHeight();
                    }
                }
            }
        } else {
            fitMode = 0;
        }

        if (width != 0 && height != 0) {
            if (playerState == PlayerState.STARTED) {
                m_bVideoSizeChanged = true;
            }
        }
        Log.v("NorraRelPlayer", "onVideoSizeChanged m_bVideoSizeChanged: " + m_bVideoSizeChanged);
        float aspect_ratio = 0;
        if (mMediaPlayer == null) {
            aspect_ratio = 0;
        } else {
            aspect_ratio = mMediaPlayer.getAspectRatio();
        }
        Log.v("NorraRelPlayer", "aspect_ratio=" + aspect_ratio);
        Log.v("NorraRelPlayer", "before adjuct aspect, w=" + width + ",h=" + height);
        if (aspect_ratio != 0.0) {
            int new_width = width;
            int new_height = height;
            new_width = Float.floatToIntBits(Float.intBitsToFloat(height) * aspect_ratio);
            width = new_width;
            height = new_height;
            videoWidth = width;
            Log.v("NorraRelPlayer", "after adjuct aspect, w=" + width + ",h=" + height);
        }

        // The test compares aspect ratios without dividing. fitMode 1 scales the matching side to
        // the box and lets the other overflow (fill); fitMode 0 keeps the whole video inside
        // (fit). The scaled side is rounded down to a multiple of 4. Fit example: box 1080x607 and
        // video 1920x1080 give 607 high, 1920*607/1080 = 1079, rounded down to 1076.
        if (width != 0 && height != 0) {
            int new_width = 0;
            int new_height = 0;
            switch (fitMode) {
                // Fill example: box 1080x1920 and video 720x1440 give 1080 wide and 1440*1080/720
                // = 2160 high, taller than the box.
                case 1: // 判断用哪个边适配
                    if ((height * widthTrans) > (width * heightTrans)) { //选择宽边做适配
                        new_width = widthTrans;
                        new_height = height * widthTrans / width;
                        if ((new_height % 4) != 0) new_height -= (new_height % 4);
                    } else {
                        new_height = heightTrans;
                        new_width = width * heightTrans / height;
                        if ((new_width % 4) != 0) new_width -= (new_width % 4);
                    }

                    break;
                case 0: // 判断用哪个边适配
                    if ((height * widthTrans) > (width * heightTrans)) {
                        new_height = heightTrans;
                        new_width = width * heightTrans / height;
                        if ((new_width % 4) != 0) new_width -= (new_width % 4);
                    } else {
                        new_width = widthTrans;
                        new_height = height * widthTrans / width;
                        if ((new_height % 4) != 0) new_height -= (new_height % 4);
                    }
                    break;
                // Any other fitMode value stretches the video to the box.
                default:
                    new_width = widthTrans;
                    new_height = heightTrans;
                    break;
            }

            // x is half the horizontal slack and y the full vertical slack, each rounded down to a
            // multiple of 4; both only go to the log.
            int x = (widthTrans - new_width) / 2;
            if (((widthTrans - new_width) / 2) % 4 == 0) {
                x = (widthTrans - new_width) / 2;
            } else {
                x = (widthTrans - new_width) / 2 - ((widthTrans - new_width) / 2) % 4;
            }

            int y = (heightTrans - new_height);
            if ((heightTrans - new_height) % 4 == 0) {
                y = (heightTrans - new_height);
            } else {
                y = (heightTrans - new_height) - (heightTrans - new_height) % 4;
            }

            Log.d("NorraRelPlayer", x + ", " + y + ", " + new_width + "x" + new_height);

            // Only the size is set; centring comes from the CENTER_IN_PARENT rule added in
            // startPlay.
            if (null != textureView) {
                ViewGroup.LayoutParams lp = textureView.getLayoutParams();
                lp.height = new_height;
                lp.width = new_width;
                textureView.setLayoutParams(lp);
            }
        } else {
            // With no usable video size the TextureView simply takes the whole box.
            if (null != textureView) {
                ViewGroup.LayoutParams lp = textureView.getLayoutParams();
                lp.height = heightTrans;
                lp.width = widthTrans;
                textureView.setLayoutParams(lp);
            }
        }

        // getHeight() reports the last completed layout, not the params just set, so the first
        // capture can hold the earlier height.
        if (null != textureView && savedHeight == 0) {
            savedHeight = textureView.getHeight();
        }

    }

    /**
     * Runs once the asynchronous prepare from openFileStr finishes: applies the stored volume,
     * sets both bars' max to the duration and their progress to the resume time, starts the buffer
     * and position loops, fits the video, then starts playback.
     */
    @Override
    public void onPrepared(NorraRelPlayer mp) {
        Log.d("NorraRelPlayer", "onPrepared called");
        if (mVideoPlayerListener != null) mVideoPlayerListener.onStartPlayer();
        mMediaPlayer.setVolume(NorraRelPlayerUtil.getVolume(), NorraRelPlayerUtil.getVolume());
        playerState = PlayerState.PREPARED;
        mTvCurrentTime.setText(PlayerUtil.stringForTime(NorraRelPlayerUtil.getOldTime()));
        int dur = mMediaPlayer.getDuration();
        duration = dur;
        progressSeekBar.setMax(dur);
        progressSeekBar.setKeyProgressIncrement(5000);//调节进度条的快进后退
        progressSeekBar.setProgress(NorraRelPlayerUtil.getOldTime());
        progressSeekBar.setSecondaryProgress(NorraRelPlayerUtil.getOldTime());
        bottomProgressBar.setMax(dur);
        bottomProgressBar.setProgress(NorraRelPlayerUtil.getOldTime());
        bottomProgressBar.setSecondaryProgress(NorraRelPlayerUtil.getOldTime());
        if (mTvTotalTime != null)
            mTvTotalTime.setText(PlayerUtil.stringForTime(duration));

        // Starts both polling loops; the position loop ended earlier if the engine was missing or
        // failed, and this is where it starts again.
        mRefreshHandler.sendEmptyMessage(MSG_GET_PRE_BUFFER);
        mRefreshHandler.sendEmptyMessage(MSG_GET_POSITION);

        onVideoSizeChanged(mMediaPlayer, mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
        playerState = PlayerState.STARTED;
        mMediaPlayer.start();
        // The seek to the resume time is posted 100 ms after start(); a resume time of 42000
        // therefore plays briefly from the start and then jumps to 42000 ms.
        if (NorraRelPlayerUtil.getOldTime() != 0) {
            postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    mMediaPlayer.seekTo(NorraRelPlayerUtil.getOldTime());
                }
            }, 100L);
        }
        playIcon.setImageResource(R.drawable.ic_player_small_pause);
        // Once playing, only the current time and the bottom progress bar stay visible.
        setOnPreparedVisible();

        if (livetype == 1&&liveClickListener!=null) {
            liveClickListener.liveAction("play");
        }
    }

    public void setOnPreparedVisible() {
        setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, View.INVISIBLE, View.VISIBLE);
    }

    /**
     * Most codes are only logged; the buffering pair sets and clears the buffering flag that
     * freezes the seek bar, and buffering start also starts the bitrate loop. Always returns true.
     */
    @Override
    public boolean onInfo(NorraRelPlayer mp, int infoType, int infoLevel) {
        switch (infoType) {
            case 1:
                Log.w("NorraRelPlayer", "Unknown info, extra is " + infoLevel);
                break;
            case 900:
                Log.w("NorraRelPlayer", "video decode succeeded, start rendering");
                break;
            case 700:
                Log.w("NorraRelPlayer", "It's too complex for the decoder, extra is " + infoLevel);
                break;
            case 800:
                Log.e("NorraRelPlayer", "Bad interleaving of media file, audio/video are not well-formed, extra is "
                        + infoLevel);
                break;
            case 801:
                Log.e("NorraRelPlayer", "The stream cannot be seeked, extra is " + infoLevel);
                break;
            case 802:
                Log.w("NorraRelPlayer", "A new set of metadata is available, extra is " + infoLevel);
                break;
            case 701:
                if (livetype == 1&&liveClickListener!=null) {
                    liveClickListener.liveAction("buffer");
                }
                buffering = true;
                Log.w("NorraRelPlayer", "Player is temporarily pausing playback internally to buffer more data"
                        + "(MEDIA_INFO_BUFFERING_START), buffering type is " + infoLevel);
                mRefreshHandler.sendEmptyMessage(MSG_GET_BITRATE);
                break;
            case 702:
                if (livetype == 1&&liveClickListener!=null) {
                    liveClickListener.liveAction("play");
                }
                buffering = false;
                Log.w("NorraRelPlayer", "Player is resuming playback after filling buffer"
                        + "(MEDIA_INFO_BUFFERING_END), buffering type is " + infoLevel);
                break;
            // The info level is passed on to PlayerUtil.showLicenseInfo.
            case 8001:
                PlayerUtil.showLicenseInfo(getContext(), infoLevel);
                Log.e("NorraRelPlayer", "===license onInfo");
                Log.i("NorraRelPlayer", "Unknown info code: " + infoType + ", extra is " + infoLevel);
                break;
            case 12297:
                Log.e("NorraRelPlayer", "MEDIA_INFO_VCODEC_DECODE_ERROR, Info type is " + infoType + ", level is "
                        + infoLevel);
                break;
            case 12293:
                Log.e("NorraRelPlayer", "MEDIA_INFO_ACODEC_DECODE_ERROR, Info type is " + infoType + ", level is "
                        + infoLevel);
                break;
            case 32769:
                Log.e("NorraRelPlayer", "MEDIA_INFO_SPLITTER_NOVIDEO, Info type is " + infoType + ", level is "
                        + infoLevel);
                break;
            case 32770:
                Log.e("NorraRelPlayer", "MEDIA_INFO_SPLITTER_NOAUDIO ,Info type is " + infoType + ", level is "
                        + infoLevel);
                break;
            default:
                Log.i("NorraRelPlayer", "Unknown info code: " + infoType + ", extra is " + infoLevel);
                break;
        }
        return true;
    }

    /**
     * Logs the code, then unless the view is already in NORMAL it reports "playFailed" for live
     * streams, tears down through stopPlay and shows the error look; an error arriving after
     * stopPlay has run is only logged. Always returns true.
     */
    @Override
    public boolean onError(NorraRelPlayer mp, int frameworkErr, int implErr) {
        switch (frameworkErr) {
            case 1:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_UNKNOWN, value = " + frameworkErr);
                break;
            case 8000:
                Log.e("NorraRelPlayer", "===license onError");
                // The implementation code is passed on to PlayerUtil.showLicenseErr.
                PlayerUtil.showLicenseErr(getContext(), implErr);
                break;
            case 100001:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_UNSUPPORTED_SCHEME, value = " + frameworkErr);
                break;
            case 100002:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_NETWORK_CONNECTFAIL, value = " + frameworkErr);
                break;
            case 100003:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_STREAM_OPEN, value = " + frameworkErr);
                break;
            case 100004:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_STREAM_SEEK, value = " + frameworkErr);
                break;
            case 100005:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_TIMEOUT, value = " + frameworkErr);
                break;
            case 100006:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_FORMAT_UNSUPPORTED, value = " + frameworkErr);
                break;
            case 100007:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_FORMAT_MALFORMED, value = " + frameworkErr);
                break;
            case 100008:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE, value = " + frameworkErr);
                break;
            case 100009:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE_TIMEOUT, value = " + frameworkErr);
                break;
            case 100010:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_NETWORK_CONNECTIMEOUT, value = " + frameworkErr);
                break;
            case 100011:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_FAIL, value = " + frameworkErr);
                break;
            case 100012:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_DATASEND_TIMEOUT, value = " + frameworkErr);
                break;
            case 100013:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_DATASEND_FAIL, value = " + frameworkErr);
                break;
            case 100014:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_DATAERROR_HTML, value = " + frameworkErr);
                break;
            case 100015:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_BUFFER_TIMEOUT, value = " + frameworkErr);
                break;
            case 100016:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_NOBODY, value = " + frameworkErr);
                break;
            case 100017:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_SOURCE_SEEK_BEYONDFILESIZE, value = " + frameworkErr);
                break;
            case 200001:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_PLAYER_DISPLAY_INIT_FAILED, value = " + frameworkErr);
                break;
            case 200002:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_PLAYER_NOAUDIO_VIDEOUNSUPPORT, value = " + frameworkErr);
                Log.e("NorraRelPlayer", "onError: unsupproted video codec is " + mMediaPlayer.getMediaMetadata(3000, false));
                break;
            case 200003:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_PLAYER_NOVIDEO_AUDIOUNSUPPORT, value = " + frameworkErr);
                Log.e("NorraRelPlayer", "onError: unsupproted audio codec is " + mMediaPlayer.getMediaMetadata(2000, false));
                break;
            case 200004:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_UNSUPPORT, value = " + frameworkErr);
                Log.e("NorraRelPlayer", "onError: unsupproted video codec is " + mMediaPlayer.getMediaMetadata(3000, false));
                Log.e("NorraRelPlayer", "onError: unsupproted audio codec is " + mMediaPlayer.getMediaMetadata(2000, false));
                break;
            case 200005:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE, value = " + frameworkErr);
                break;
            case 200006:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_AUDIOUNSUPPORT, value = " + frameworkErr);
                break;
            case 200007:
                Log.e("NorraRelPlayer", "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_VIDEOUNSUPPORT, value = " + frameworkErr);
                break;
            default:
                // Codes from 100400 to 100599 are logged as HTTP status failures; any other
                // unknown code is logged with the implementation code.
                if (frameworkErr >= 100400 && frameworkErr <= 100599) {
                    Log.e("NorraRelPlayer", "onError: error type is one of the http critical status code, value = " + frameworkErr);
                } else {
                    Log.e("NorraRelPlayer", "onError: what the Fxxxx!! error is " + frameworkErr +
                            "? code is " + implErr);
                    break;
                }
        }
        if (currentState != CURRENT_STATE_NORMAL) {
            if (livetype == 1&&liveClickListener!=null) {
                liveClickListener.liveAction("playFailed");
            }
            stopPlay();
            // Must follow stopPlay, which sets NORMAL, so updateStartImage picks the error branch
            // and jcStart offers a fresh start.
            currentState = CURRENT_STATE_ERROR;
            setAllControlsVisible(INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
            updateStartImage();
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }


    /**
     * Shows or hides the bottom layout by flipping barVisible; setAllControlsVisible does not
     * update that flag.
     */
    public void switchBarDisplay() {
        if (barVisible) {
            bottomLayout.setVisibility(GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        barVisible = !barVisible;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself once the Surface
        // wrapping it has been freed.
        releaseSurface();
        return true;
    }

    /** Releases the Surface handed to the player, if any, and drops it. */
    private void releaseSurface() {
        // After the first call surface is null, so repeated calls do nothing.
        if (surface != null) surface.release();
        surface = null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height) {
        // Size changes are passed on only when a renderer is present.
        if (renderer != null) {
            renderer.resetSize(width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Fires once the new TextureView from startPlay has a texture; it is ignored unless
     * currentState is PLAYING, otherwise the texture is wrapped in a Surface, given to the engine
     * and the url is opened if the engine is not already playing.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        PlayerUtil.output("onSurfaceTextureAvailable0");
        if (currentState != CURRENT_STATE_PLAYING) return;
        this.surface = new Surface(surface);
        if (mMediaPlayer != null) {
            PlayerUtil.output("onSurfaceTextureAvailable1");
            mMediaPlayer.setSurface(this.surface);
            if (!mMediaPlayer.isPlaying()) {
                PlayerUtil.output("onSurfaceTextureAvailable2");
                //恢复播放
                try {
                    openFileStr(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each finger lift toggles the bottom bar; the event is still passed to the parent class so
     * its handling is kept.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
            switchBarDisplay();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Chosen by onVideoSizeChanged in fullscreen: 0 fits the video inside the box, 1 fills the box
     * and lets one side overflow.
     */
    int fitMode = 0;

    /**
     * Splits the input on commas: if the first piece contains '/', the whole input is the source
     * with no header; with exactly two pieces, "key,/sdcard/v.mp4" gives source "/sdcard/v.mp4"
     * and header "key,"; in other cases m_strURL and m_strURL_header keep their previous values.
     * Input rejected by PlayerUtil.isInputTextValid does nothing.
     */
    @SuppressLint("NewApi")
    public void openFileStr(String inputText) throws IllegalArgumentException, IllegalStateException, IOException {
        if (PlayerUtil.isInputTextValid(inputText)) {
            String[] aucURLs = inputText.split(",");
            if (aucURLs[0].contains("/")) { //此时inputText为url(无头部信息)
                m_strURL = inputText;
                m_strURL_header = "";
            } else if (aucURLs.length == 2) { // 此时inputText为带头部信息的url
                m_strURL = aucURLs[1];
                m_strURL_header = aucURLs[0] + ",";
            } else if (aucURLs.length != 1) {
                Log.e("ammf", "--------------->this url is wrong!");
            }
            PlayerUtil.output("Opening " + m_strURL);
            duration = 0;
            // The engine is reset before a new data source, since openFileStr also runs on an
            // engine that already played.
            mMediaPlayer.reset();

            // These headers go with the request made by setDataSource.
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", "Arcvideo Player/3.5");
            headers.put("Referer", "Arcvideo Sample Player");
            // If setDataSource throws, the failure is posted to onError and the method returns.
            // No listeners are set, prepareAsync is not called and playerState keeps its value.
            // Posted, as the player's own errors are: the callers (startPlay, or the TextureView's
            // onSurfaceTextureAvailable while it draws) finish first, and a stopPlay meanwhile
            // drops it.
            try {
                mMediaPlayer.setDataSource(m_strURL, headers);
            } catch (Exception ex) {
                // the source could not be opened
                mRefreshHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError(mMediaPlayer, 1, 0);
                    }
                });
                return;
            }

            // Listeners are registered only after the source opened and before prepareAsync, so
            // onPrepared and later callbacks reach this view.
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);

            m_bVideoSizeChanged = false;

            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnMessageListener(this);

            PlayerUtil.output("setDisplay");
            mMediaPlayer.setBenchmark(2);
            // below are performance settings
            mMediaPlayer.setConfig(83886316, 200); // set buffering update
            mMediaPlayer.setConfig(83886307, 1500); // pause timeout
            mMediaPlayer.setConfig(83886306, mMediaPlayer.getDuration()); // set seek timeout
            mMediaPlayer.setConfig(83886322, minBufferSeconds * 1000); // set minimum buffer before playing
            mMediaPlayer.setConfig(83886323, maxBufferSeconds * 1000); // set maximum buffer before playing
            mMediaPlayer.setConfig(83886324, startOffset); // set startoffset
            // Returns at once; onPrepared or onError follows when the engine finishes.
            mMediaPlayer.prepareAsync(); //prepare
            // Fits with whatever size the engine reports before preparation; onPrepared fits again
            // with the real size.
            onVideoSizeChanged(mMediaPlayer, mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            playerState = PlayerState.PREPARING;
            mTvCurrentTime.setText(PlayerUtil.stringForTime(0L));
            duration = 0;
            mTvCurrentTime.setText(PlayerUtil.stringForTime(0L));
        }
    }

    /**
     * Header prefix split from the input, including its trailing comma, or empty when none was
     * given.
     */
    public String m_strURL_header;
    public String m_strURL;

    /**
     * Every message code is logged as unknown; always returns true.
     */
    @Override
    public boolean onMessage(NorraRelPlayer mp, int messageInfo, int msgLevel) {
        switch (messageInfo) {
            default:
                Log.e("NorraRelPlayer", "unknown messageInfo  is " + messageInfo + ", level is " + msgLevel);
                break;
        }
        return true;
    }

    /**
     * currentState is not changed here, so the error look appears only if the state is already
     * ERROR; otherwise updateStartImage shows the look for the current state.
     */
    public void changeUiToError() {
        Log.d("NorraRelPlayer", "changeUiToError");
        setAllControlsVisible(INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void quitWindowFullscreen() {
    }

    /**
     * Hook called by the position loop every 500 ms with the position and duration in
     * milliseconds; empty in this class.
     */
    public void getPlayPosition(long position, long allTime) {
    }

    /**
     * Each theme attribute falls back to the bundled drawable or colour when the theme does not
     * define it.
     */
    public void onThemeChange() {
        int progressDraw = PlayerThemeUtil
                .getResourcesId(getContext(), R.attr.arc_video_progress_bottom,
                        R.drawable.video_progress_bottom);
        bottomProgressBar.setProgressDrawable(ContextCompat
                .getDrawable(getContext(), progressDraw));
        mTvStartBottom.setTextColor(PlayerThemeUtil
                .getColor(getContext(), R.attr.color_text_white, R.color.color_text_white));
        mTvUseWifi.setTextColor(PlayerThemeUtil
                .getColor(getContext(), R.attr.color_text_white, R.color.color_text_white));
    }

    public void setRestorable(boolean restore, String titleString) {

    }

    /**
     * The UIRunnableHelper methods hand work to UIRunnableUtil with this view as the helper.
     */
    @Override
    public void post(UIRunnable... runnable) {
        UIRunnableUtil.post(this, runnable);
    }

    @Override
    public void post(List<UIRunnable> runnables) {
        UIRunnableUtil.post(this, runnables);
    }

    @Override
    public void postDelay(UIRunnable runnable, long delay) {
        UIRunnableUtil.postDelay(this, runnable, delay);
    }

    /**
     * getRunnables hands out this same list object, not a copy.
     */
    private List<UIRunnable> runnables = new ArrayList<>();

    @Override
    public List<UIRunnable> getRunnables() {
        return runnables;
    }

    /**
     * A null runnable is ignored; others are marked forced before posting.
     */
    @Override
    public void forcePost(UIRunnable runnable) {
        if (runnable != null) {
            runnable.setForce(true);
            UIRunnableUtil.post(this, runnable);
        }
    }

    @Override
    public void removeUIRunnable(UIRunnable runnable) {
        UIRunnableUtil.remove(this, runnable);
    }

    /**
     * Always bound to the main Looper, whichever thread makes the first call.
     */
    @Override
    public Handler getMainThreadHandler() {
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mainThreadHandler;
    }

    /**
     * An empty value hides and clears the label; setAllControlsVisible leaves empty labels alone,
     * so it stays hidden until a non-empty count is set.
     */
    public void setPlayVideoCount(String playVideoCount) {
        if (!TextUtils.isEmpty(playVideoCount)) {
            mTvVideoPlayCount.setVisibility(View.VISIBLE);
            mTvVideoPlayCount.setText(playVideoCount);
        } else {
            mTvVideoPlayCount.setVisibility(INVISIBLE);
            mTvVideoPlayCount.setText("");
        }
    }

    /**
     * Same rule as setPlayVideoCount: an empty value hides and clears the label until a non-empty
     * time is set.
     */
    public void setVideoTime(String videoTime) {
        if (!TextUtils.isEmpty(videoTime)) {
            mTvVideoTime.setVisibility(View.VISIBLE);
            mTvVideoTime.setText(videoTime);
        } else {
            mTvVideoTime.setVisibility(INVISIBLE);
            mTvVideoTime.setText("");
        }
    }
}
