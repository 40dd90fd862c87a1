/*
 * Replaces a ViewPager's private scroller, through reflection, with a MyScroller that uses a
 * quintic ease-out and the given duration; if the lookup or access fails, the error is printed and
 * the pager keeps its own scroller.
 */
package com.dorrorel.activity.ui.user.signin.calendar.utils;

import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class ScrollUtils {

    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // t=0 gives 0, t=1 gives 1 and t=0.5 gives 0.96875, so most of the movement happens
            // early.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public static void setViewPagerScrollSpeed(ViewPager viewPager, int duration) {
        try {
            // obfuscated name of ViewPager's scroller field
            Field mScroller = ViewPager.class.getDeclaredField("m");
            mScroller.setAccessible(true);
            MyScroller scroller = new MyScroller(viewPager.getContext(), sInterpolator);
            mScroller.set(viewPager, scroller);
            scroller.setmDuration(duration);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
