/*
 * Overlay control bar with a play/pause button, a fullscreen toggle, a seek bar and time labels,
 * driving an IVideoPlayer. setPlayer links the two both ways, puts a gesture detector on the
 * player view so taps toggle the bar, inflates the layout and starts hidden. show makes the bar
 * visible, starts a self-rescheduling progress runnable and queues an auto-hide. The seek bar
 * works on a 0 to 1000 scale mapped onto the player's duration. show and hide use the player, so
 * setPlayer must run first.
 */
package com.dorrorel.activity.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.VideoPlayerActivity;
import com.dorrorel.activity.util.UIUtils;

import java.util.Formatter;
import java.util.Locale;

public class VideoPlayerController extends FrameLayout {

    /**
     * Shared by formatter; formatTime clears it before each use.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    GestureDetector gestureDetector;
    private IVideoPlayer player;
    private View controllerView;
    private ImageButton playButton;
    private ImageButton fullscreenButton;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private boolean dragging;
    private boolean showing;
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int pos = refreshProgress();
            if (!dragging && showing && player.isPlaying()) {
                // The delay lines the next tick up with the next whole second: position 2350 ms
                // waits 650 ms. The chain stops while dragging, hidden or not playing.
                postDelayed(progressUpdater, 1000 - (pos % 1000));
            }
        }
    };
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Toggles playback, keeps the bar up for 3 seconds and restarts progress updates.
            if (player.isPlaying()) {
                player.pausePlay();
            } else {
                player.resumePlay(true);
            }
            show();
            // Removing first keeps only one updater chain pending.
            removeCallbacks(progressUpdater);
            post(progressUpdater);
            updatePlayButton();
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    private View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (player.isFullScreen()) {
                player.goSmallScreen();
            } else {
                player.goFullScreen();
            }
            show();
            updateFullscreenButton();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public VideoPlayerController(@NonNull Context context) {
        super(context);
    }

    public VideoPlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(IVideoPlayer player) {
        this.player = player;
        // Hands this controller back to the player.
        this.player.setVideoController(this);
        // The detector is built once and reused if setPlayer is called again.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning false while the player is unprepared drops the rest of the
                    // gesture, so taps do nothing in states 1 and 2.
                    return VideoPlayerController.this.player.isPrepared();
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (showing) {
                        hide();
                    } else {
                        show();
                    }
                    return true;
                }
            });
        }
        player.getPlayView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        initViews();
        hide();
    }

    /**
     * The first show refreshes progress, makes the bar visible and starts updates; each call
     * refreshes the toolbar and the button icons. Timeout 0 keeps the bar up; otherwise any
     * pending hide is replaced by a new one.
     */
    public void show(int timeout) {
        if (!showing && controllerView != null) {
            refreshProgress();
            onControllerShown();
            showing = true;
            showControllerView();
            post(progressUpdater);
        }
        player.showToolbar(true);
        updatePlayButton();
        updateFullscreenButton();
        if (timeout != 0) {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, timeout);
        }
    }

    public void show() {
        show(3000);
    }

    @SuppressLint("InflateParams")
    protected View makeControllerView() {
        controllerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_controller, null);
        bindViews(controllerView);
        return controllerView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation can change screen mode, so the fullscreen icon is refreshed.
        updateFullscreenButton();
    }

    private void initViews() {
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        makeControllerView();
        addView(controllerView);
    }

    private void bindViews(View contorllerView) {
        playButton = (ImageButton) contorllerView.findViewById(R.id.btn_player_play);
        fullscreenButton = (ImageButton) contorllerView.findViewById(R.id.btn_player_fullscreen);
        progressBar = (SeekBar) contorllerView.findViewById(R.id.sb_player_progress);
        currentTimeView = (TextView) contorllerView.findViewById(R.id.txt_player_ctime);
        totalTimeView = (TextView) contorllerView.findViewById(R.id.txt_player_ttime);
        playButton.setOnClickListener(playClickListener);
        fullscreenButton.setOnClickListener(fullscreenClickListener);
        // Progress is in thousandths of the duration.
        progressBar.setMax(1000);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // Long math avoids int overflow: duration 200000 ms at progress 250 seeks to 50000
                // ms.
                long newposition = ((long) player.getDuration() * progress) / 1000L;
                player.seekTo((int) newposition);
                if (currentTimeView != null) {
                    currentTimeView.setText(formatTime((int) newposition));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A one-hour timeout keeps the bar up while dragging, and stopping the updater
                // keeps it from moving the thumb.
                show(3600000);
                dragging = true;
                removeCallbacks(progressUpdater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb restores updates and the normal 3-second timeout.
                dragging = false;
                refreshProgress();
                updatePlayButton();
                show(3000);
                post(progressUpdater);
            }
        });
    }

    /**
     * Returns the position in ms, or 0 with no player or while dragging; position 30000 of 120000
     * sets progress 250. Buffer percent times 10 fits the same 0 to 1000 scale.
     */
    private int refreshProgress() {
        if (player == null || dragging) {
            return 0;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                long pos = 1000L * (long) position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = player.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);
        }

        // Clamping affects only the labels, not the bar already set above.
        if (position > duration) {
            position = duration;
        }

        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        return position;
    }

    public void hide() {
        // The toolbar stays only in portrait inside VideoPlayerActivity; hide(boolean) below sets
        // it explicitly.
        if (controllerView != null) {
            hideControllerView();
            removeCallbacks(progressUpdater);
        }
        if ((getContext() instanceof VideoPlayerActivity) && UIUtils.isPortrait()) {
            player.showToolbar(true);
        } else {
            player.showToolbar(false);
        }
        showing = false;
    }

    public void hide(boolean showToolbar) {
        if (controllerView != null) {
            hideControllerView();
            removeCallbacks(progressUpdater);
        }
        player.showToolbar(showToolbar);
        showing = false;
    }

    private void hideControllerView() {
        // INVISIBLE keeps the bar's layout space.
        controllerView.setVisibility(INVISIBLE);
    }

    private void showControllerView() {
        controllerView.setVisibility(VISIBLE);
    }

    private String formatTime(int timeMs) {
        // 3725000 ms gives "1:02:05"; 65000 ms gives "01:05", the hour field appearing only when
        // non-zero.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void updatePlayButton() {
        // Skipped until the views are inflated by setPlayer.
        if (controllerView == null || playButton == null) {
            return;
        }
        if (player.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_player_small_pause);
        } else {
            playButton.setImageResource(R.drawable.ic_player_small_play);
        }
    }

    private void updateFullscreenButton() {
        if (controllerView == null || fullscreenButton == null) {
            return;
        }
        if (player.isFullScreen()) {
            fullscreenButton.setImageResource(R.drawable.ic_player_smallscreen);
        } else {
            fullscreenButton.setImageResource(R.drawable.ic_player_fullscreen);
        }
    }

    private void onControllerShown() {

    }

    public void hideController() {

    }
}
