package com.dorrorel.lib.media.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The media box preview's pager: the widgets' {@link com.dorrorel.lib.widgets.view.vp.HackyViewPager}
 * under the name the preview binds.
 */
public class HackyViewPager extends com.dorrorel.lib.widgets.view.vp.HackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
