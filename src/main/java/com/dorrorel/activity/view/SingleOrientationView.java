/*
 * A FrameLayout that takes every touch event itself and forwards each one to the views passed to
 * setSyncViews. Once a drag passes the system touch slop, the axis that moved most at that moment
 * is locked for the rest of the gesture. Forwarded move events are then rebuilt with the other
 * coordinate pinned to where the lock began, so synced views see movement on one axis only. The
 * listener hears the start on ACTION_DOWN and the end on ACTION_UP or ACTION_CANCEL, where the
 * lock is also cleared.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SingleOrientationView extends FrameLayout {

    /**
     * The density-scaled slop from ViewConfiguration; moves shorter than this on both axes do not
     * choose an axis.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * 0 means no lock yet, 1 locks to horizontal movement and 2 to vertical; it is reset to 0 when
     * a gesture ends.
     */
    private int lockDirection;
    /**
     * Position at the moment the lock was taken; the locked-out axis is pinned to these values.
     */
    private float lockX;
    private float lockY;
    private View[] syncViews;

    private Listener listener;

    public SingleOrientationView(@NonNull Context context) {
        super(context);
        initTouchSlop(context);
    }

    public SingleOrientationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public SingleOrientationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SingleOrientationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouchSlop(context);
    }

    private void initTouchSlop(@NonNull Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (listener != null) {
                    listener.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lockDirection = 0;
                if (listener != null) {
                    listener.onTouchEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getX() - downX;
                float deltaY = ev.getY() - downY;
                // Moves still inside the slop on both axes are forwarded unchanged and leave the
                // lock undecided.
                if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                    break;
                }

                if (lockDirection == 0) {
                    // Equal deltas choose vertical. Example: deltaX 30 and deltaY 12 give lock 1,
                    // so later moves keep y at lockY while x follows the finger.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        lockDirection = 1;
                    } else {
                        lockDirection = 2;
                    }
                    lockX = ev.getX();
                    lockY = ev.getY();
                    ev = constrainEvent(ev);
                } else {
                    ev = constrainEvent(ev);
                }
                break;
        }

        // Down, up, cancel and in-slop moves reach the synced views as the original event; locked
        // moves reach them as the rebuilt copy.
        if (syncViews != null && syncViews.length > 0) {
            for (View view : syncViews) {
                view.dispatchTouchEvent(ev);
            }
        }

        // super.dispatchTouchEvent is never called, so this layout's own children get no events
        // from here, and returning true keeps the whole gesture coming to this view.
        return true;
    }

    private MotionEvent constrainEvent(MotionEvent src) {
        if (lockDirection == 1) {
            // The rebuilt event carries one pointer and keeps the source's times, action and meta
            // state, replacing only the pinned coordinate.
            return MotionEvent.obtain(src.getDownTime(), src.getEventTime(), src.getAction(), src.getX(), lockY, src.getMetaState());
        } else if (lockDirection == 2) {
            return MotionEvent.obtain(src.getDownTime(), src.getEventTime(), src.getAction(), lockX, src.getY(), src.getMetaState());
        } else {
            return src;
        }
    }

    public void setSyncViews(View... views) {
        this.syncViews = views;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onTouchStart();

        void onTouchEnd();
    }
}
