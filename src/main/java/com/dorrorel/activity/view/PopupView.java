/*
 * Full-size overlay whose background is the mask and whose first child is the sliding panel. show
 * and dismiss set the showing flag first, then animate the panel's vertical translation and tell
 * the listener. Each returns at once when the view is already in the requested state, so the
 * listener never hears the same state twice in a row.
 */
package com.dorrorel.activity.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrorel.activity.R;

/**
 * Drop-down panel over the page: its child slides down from its top over a dimmed mask, and a tap
 * on the mask closes it. It is hidden until {@link #show()}; the listener hears each change.
 */
public class PopupView extends FrameLayout {

    public interface Listener {
        void onDisplay(boolean display);
    }

    /**
     * Slide time in milliseconds, used for both directions.
     */
    private static final int DURATION = 200;

    private final int maskColor;
    private boolean showing;
    private Listener listener;

    public PopupView(Context context) {
        this(context, null);
    }

    public PopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PopupView, defStyleAttr, 0);
        // Without pv_mask_color, the mask is half-transparent black.
        maskColor = array.getColor(R.styleable.PopupView_pv_mask_color, 0x80000000);
        array.recycle();
        setBackgroundColor(maskColor);
        setVisibility(GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) return;
        showing = true;
        setVisibility(VISIBLE);
        View panel = getPanel();
        if (panel != null) {
            panel.animate().cancel();
            // The panel starts one panel height above its place; a panel not yet laid out (height
            // 0) starts 1 px up.
            panel.setTranslationY(-Math.max(panel.getHeight(), 1));
            // Clears the end listener left by dismiss, which would otherwise run again when this
            // slide-down ends.
            panel.animate().translationY(0).setDuration(DURATION).setListener(null).start();
        }
        if (listener != null) listener.onDisplay(true);
    }

    public void dismiss() {
        dismiss(true);
    }

    /** Hides the panel, sliding it up when animate, else at once. */
    public void dismiss(boolean animate) {
        if (!showing) return;
        showing = false;
        View panel = getPanel();
        // A panel with no height has nothing to slide, so the view hides at once.
        if (animate && panel != null && panel.getHeight() > 0) {
            panel.animate().cancel();
            panel.animate().translationY(-panel.getHeight()).setDuration(DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // show may run before the slide-up ends, and its cancel ends this
                            // animation too; the view must then stay visible.
                            if (!showing) setVisibility(GONE);
                        }
                    }).start();
        } else {
            setVisibility(GONE);
        }
        // The listener hears this when dismissing starts, not when the slide ends.
        if (listener != null) listener.onDisplay(false);
    }

    private View getPanel() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this view fell on the mask, outside the panel.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && showing) {
            dismiss();
        }
        // Consumes every touch, so none reach the views under the mask.
        return true;
    }
}
