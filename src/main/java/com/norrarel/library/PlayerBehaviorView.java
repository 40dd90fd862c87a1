/*
 * A full-size touch layer that turns finger input over a player into callbacks. Every event goes
 * to a GestureDetector: a single tap is reported as a click, and the first scroll of each touch
 * fixes its gesture type. Horizontal drags become seek offsets scaled by videoDuration, while
 * vertical drags on the left or right half are classified as brightness or volume but have only
 * empty hooks here. When the touch ends, the gesture type is reported. Seek and end-of-gesture
 * callbacks fire only while gestures are enabled, and the view must live in an Activity.
 */
package com.norrarel.library;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PlayerBehaviorView extends View implements GestureDetector.OnGestureListener {

    /**
     * Gesture type codes; gestureType holds -1 from each touch down until the first scroll sets
     * one of these.
     */
    public static final int FINGER_BEHAVIOR_BRIGHTNESS = 3;
    public static final int FINGER_BEHAVIOR_VOLUME = 2;
    public static final int FINGER_BEHAVIOR_PROGRESS = 1;

    /**
     * Default span in ms (8 × 60 × 1000 = 480000), used to scale seek offsets until
     * setVideoDuration replaces it.
     */
    private int videoDuration = 8 * 60 * 1000;

    public interface PlayerBehaviorListener {
        void onClick(View view);

        void onGestureEnd(int mGestureDown);

        void onProgressGesture(int seekTimeOffset);
    }

    private PlayerBehaviorListener behaviorListener;
    private android.view.GestureDetector gestureDetector;

    protected Activity activity;
    protected AudioManager am;

    private int gestureType;
    private float initialVolume;
    private int maxVolume;
    private int initialBrightness;
    private int maxBrightness;

    /**
     * Gates onGestureEnd and onProgressGesture only; taps still reach onClick while disabled.
     */
    private boolean gestureEnabled = false;

    public PlayerBehaviorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public PlayerBehaviorView(Context context) {
        this(context, null);
    }

    public PlayerBehaviorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            // The window brightness and the Activity are needed later, so any other context type
            // fails at construction.
            throw new RuntimeException("VideoBehaviorView context must be Activity");
        }

        gestureDetector = new android.view.GestureDetector(context.getApplicationContext(), this);
        activity = (Activity) context;
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Window brightness is a 0..1 fraction; multiplying by 255 gives an int on the 0..255
        // scale.
        maxBrightness = 255;
    }

    public void setGestureEnable(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void setVideoDuration(int duration) {
        this.videoDuration = duration;
    }

    public void setBehaviorListener(PlayerBehaviorListener listener) {
        behaviorListener = listener;
    }

    protected void endGesture(int gestureDown) {
        if (behaviorListener != null && gestureEnabled)
            behaviorListener.onGestureEnd(gestureDown);
    }

    protected void updateSeekUI(int duration) {
        if (behaviorListener != null && gestureEnabled)
            behaviorListener.onProgressGesture(duration);
    }

    protected void updateVolumeUI(int oldVolume, int index) {}

    protected void updateLightUI(int oldBrightness, int index) {}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so tap and scroll callbacks run before the
        // end-of-gesture check below.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Reports the type fixed during this touch, or -1 if no scroll happened (for
                // example a plain tap).
                endGesture(gestureType);
                break;

            default:
                break;
        }

        // Consuming every event keeps the full touch stream coming to this view.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Resets the type so the first scroll of the new touch decides it again.
        gestureType = -1;
        initialVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        try {
            initialBrightness = (int) (activity.getWindow().getAttributes().screenBrightness * maxBrightness);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (behaviorListener != null) behaviorListener.onClick(this);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int playerWidth = getWidth();
        int playerHeight = getHeight();
        // Skips the gesture before layout has sized the view, which also avoids dividing by a zero
        // width.
        if (playerWidth <= 0 || playerHeight <= 0) return false;

        if (gestureType < 0) {
            float vertiDistance = e2.getX() - e1.getX();
            float transDistance = e2.getY() - e1.getY();
            // A drag whose horizontal displacement from the touch-down point is at least its
            // vertical one is a seek; otherwise the half of the width where the touch began picks
            // brightness (left) or volume (right).
            if (Math.abs(vertiDistance) >= Math.abs(transDistance)) {
                gestureType = FINGER_BEHAVIOR_PROGRESS;
            } else if (e1.getX() <= (playerWidth / 2)) {
                gestureType = FINGER_BEHAVIOR_BRIGHTNESS;
            } else {
                gestureType = FINGER_BEHAVIOR_VOLUME;
            }
        }
        switch (gestureType) {
            case FINGER_BEHAVIOR_PROGRESS:
                //seek
                int seekTimeOffset = (int) (distanceX / playerWidth * videoDuration / 4);
                updateSeekUI(seekTimeOffset);
                break;
            case FINGER_BEHAVIOR_VOLUME:
            case FINGER_BEHAVIOR_BRIGHTNESS:
            default:
                break;
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
