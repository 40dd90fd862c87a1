package com.dorrorel.lib.media.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The media preview's pager: the zoomable-image pager of the widgets library, under the name the
 * media library's preview binds.
 */
public class HackyViewPager extends com.dorrorel.lib.widgets.view.vp.HackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
