/*
 * A NestedScrollView that reports a coarse scroll state (idle, dragging or fling) to registered
 * listeners. A touch move sets a dragging flag and reports dragging. A fling reports fling after
 * the superclass starts it, and the end of a nested scroll reports idle. All reports go through
 * dispatchScrollState, which notifies listeners only when the state actually changes.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ObservableNestedScrollView extends NestedScrollView {
    private static final String TAG = "ObservableNestedScrollView";
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_FLING = 2;

    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True from a touch move until the next up or cancel; startNestedScroll reads it.
     */
    private boolean dragging = false;

    private List<OnScrollStateChangedListener> listeners = new ArrayList<>();

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        // Skips a listener that is already registered, so no listener is notified twice for one
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index bits, so multi-touch variants compare equal to the plain
        // action codes.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_MOVE) {
            dragging = true;
            if (scrollState != SCROLL_STATE_DRAGGING) {
                dispatchScrollState(SCROLL_STATE_DRAGGING);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // A nested scroll that begins while a finger is still down is reported as dragging.
        if (dragging) {
            dispatchScrollState(SCROLL_STATE_DRAGGING);
        }
        return super.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
        dispatchScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        dispatchScrollState(SCROLL_STATE_FLING);
    }

    private void dispatchScrollState(@State int state) {
        // Drops repeated reports of the same state; for example, two flings in a row notify
        // listeners of fling only once.
        if (scrollState != state) {
            scrollState = state;
            for (final OnScrollStateChangedListener listener : listeners) {
                // Null entries can be added through addOnScrollStateChangedListener, so they are
                // skipped here.
                if (listener != null) {
                    listener.onScrollStateChanged(state);
                }
            }
        }
    }

    @IntDef({SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_FLING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }

    public interface OnScrollStateChangedListener {
        void onScrollStateChanged(@State int state);
    }
}
