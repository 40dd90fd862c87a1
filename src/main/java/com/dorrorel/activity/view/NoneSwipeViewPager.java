/*
 * Deprecated subclass of the library NoneSwipeViewPager with no behavior of its own; both
 * constructors just forward to the superclass.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @see com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager
 */
@Deprecated
public class NoneSwipeViewPager extends com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager {
    public NoneSwipeViewPager(Context context) {
        super(context);
    }

    public NoneSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
