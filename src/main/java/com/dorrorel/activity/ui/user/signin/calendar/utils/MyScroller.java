/*
 * A Scroller that runs every startScroll for mDuration milliseconds, 1500 by default, ignoring any
 * duration the caller passes; ScrollUtils installs one into a ViewPager and sets the duration
 * afterwards.
 */
package com.dorrorel.activity.ui.user.signin.calendar.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class MyScroller extends Scroller {

    private int mDuration = 1500;

    public MyScroller(Context context) {
        super(context);
    }

    public MyScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public MyScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Delegating to the five-argument override makes both forms use the fixed duration.
        startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public int getmDuration() {
        return mDuration;
    }

    /**
     * Takes effect on the next startScroll; a scroll already running keeps the duration it started
     * with.
     */
    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }
}
