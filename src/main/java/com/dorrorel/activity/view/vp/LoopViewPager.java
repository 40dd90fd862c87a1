/*
 * Re-exposes the library LoopViewPager in this package, passing each constructor's arguments
 * unchanged to the library class.
 */
package com.dorrorel.activity.view.vp;

import android.content.Context;
import android.util.AttributeSet;

public class LoopViewPager extends com.dorrorel.lib.widgets.view.vp.LoopViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
