/*
 * Re-exposes the library ViewPagerIndicator in this package, passing constructor arguments
 * unchanged to the library class.
 */
package com.dorrorel.activity.view.vp;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPagerIndicator extends com.dorrorel.lib.widgets.view.vp.ViewPagerIndicator {
    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only forwards to the library implementation; overriding it here adds no behavior of its own.
     */
    @Override
    public void updateTheme(Context theme) {
        super.updateTheme(theme);
    }
}
