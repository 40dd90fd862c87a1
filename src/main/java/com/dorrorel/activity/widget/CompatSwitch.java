package com.dorrorel.activity.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * Switch that looks the same on every platform version, like the app's CompatCheckBox.
 */
public class CompatSwitch extends SwitchCompat {

    public CompatSwitch(Context context) {
        super(context);
        resetBackgroundBelowLollipop();
    }

    public CompatSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetBackgroundBelowLollipop();
    }

    public CompatSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetBackgroundBelowLollipop();
    }

    /** Below API 21 the platform's default background is cleared. */
    private void resetBackgroundBelowLollipop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundResource(0);
        }
    }
}
