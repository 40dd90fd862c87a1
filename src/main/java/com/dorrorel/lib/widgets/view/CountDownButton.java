/*
 * Runs a countdown on a main-looper Handler: pump resets the remaining seconds, calls the
 * listener's onStart, shows tick text with the button disabled, then a ticker subtracts the
 * interval every interval seconds until under one interval remains, showing finish text and
 * re-enabling the button. All text comes from the listener, so setListener must precede pump.
 * While detached, ticking continues but the view isn't updated.
 */
package com.dorrorel.lib.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.dorrorel.lib.widgets.R;

public class CountDownButton extends AppCompatButton {

    private boolean started;
    private boolean detached;
    private int pumpSeconds = 10 * 60;
    private int pumpIntervalSeconds = 1;
    private int remainingSeconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable ticker;
    private PumpListener listener;

    public CountDownButton(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }


    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);
            pumpSeconds = a.getInteger(R.styleable.CountDownButton_cdb_seconds, pumpSeconds);
            pumpIntervalSeconds = a.getInteger(R.styleable.CountDownButton_cdb_interval_seconds, pumpIntervalSeconds);
            // Only set here when attributes exist; otherwise it stays 0 until pump copies
            // pumpSeconds.
            remainingSeconds = pumpSeconds;
            a.recycle();
        }
    }

    public void pump() {
        // Cancels any pending ticker so a second pump restarts rather than running two countdowns.
        handler.removeCallbacks(ticker);
        ticker = new Runnable() {
            @Override
            public void run() {
                remainingSeconds -= pumpIntervalSeconds;
                // Finishes once less than one interval is left: with 10 seconds and interval 3,
                // texts show 10, 7, 4, then finish at 1; with interval 1, 1 is the last tick and 0
                // finishes.
                if (remainingSeconds < pumpIntervalSeconds) {
                    if (!detached) {
                        showFinished();
                    }
                    started = false;
                } else {
                    if (!detached) {
                        showTick();
                    }
                    handler.postDelayed(ticker, pumpIntervalSeconds * 1000);
                }
            }
        };
        remainingSeconds = pumpSeconds;
        listener.onStart();
        showTick();
        handler.postDelayed(ticker, pumpIntervalSeconds * 1000);
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void setmStarted(boolean started) {
        this.started = started;
    }

    public void stop() {
        handler.removeCallbacks(ticker);
    }

    public int getPumpSeconds() {
        return pumpSeconds;
    }

    public void setPumpSeconds(int pumpSecond) {
        this.pumpSeconds = pumpSecond;
    }

    public int getPumpIntervalSeconds() {
        return pumpIntervalSeconds;
    }

    /**
     * The ticker reads this field on every run, so changes apply to a countdown already in
     * progress.
     */
    public void setPumpIntervalSeconds(int pumpIntervalSeconds) {
        this.pumpIntervalSeconds = pumpIntervalSeconds;
    }

    public PumpListener getListener() {
        return listener;
    }

    public void setListener(@NonNull PumpListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // With a listener, reattaching redraws from started, catching up on ticks skipped while
        // detached; before the first pump this shows the finish text.
        if (null != listener) {
            if (started) {
                showTick();
            } else {
                showFinished();
            }
        }
    }

    private void showTick() {
        setText(listener.onTick(remainingSeconds));
        setEnabled(false);
    }

    private void showFinished() {
        setText(listener.onFinish());
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending ticker stays posted, so counting continues on the main looper while
        // detached.
        detached = true;
    }


    public interface PumpListener {

        void onStart();

        @NonNull
        String onTick(int remainingSeconds);

        @NonNull
        String onFinish();
    }
}
