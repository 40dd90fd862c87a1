/*
 * A ViewPager the user cannot swipe: it intercepts and handles no touch events and reports that it
 * cannot scroll horizontally, so pages change only through setCurrentItem. Whether the
 * one-argument setCurrentItem animates comes from the nsvp_animate_scroll attribute, which
 * defaults to false.
 */
package com.dorrorel.lib.widgets.view.vp;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorrorel.lib.widgets.R;

public class NoneSwipeViewPager extends ViewPager {
    private boolean animateScroll;

    public NoneSwipeViewPager(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public NoneSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Returns false in both directions, so anything that asks whether this pager can scroll is
     * told it cannot.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, animateScroll);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoneSwipeViewPager);

            animateScroll = a.getBoolean(R.styleable.NoneSwipeViewPager_nsvp_animate_scroll, false);

            a.recycle();
        }
    }
}
