/*
 * An AppCompat checkbox whose constructors each finish by clearing the view background on API
 * levels below Lollipop (21), so the background set up by the superclass is dropped there; newer
 * versions keep the inherited background.
 */
package com.dorrorel.lib.widgets.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class CompatCheckBox extends AppCompatCheckBox {

    public CompatCheckBox(Context context) {
        super(context);
        resetBackgroundBelowLollipop();
    }

    public CompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetBackgroundBelowLollipop();
    }

    public CompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetBackgroundBelowLollipop();
    }

    private void resetBackgroundBelowLollipop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Resource id 0 removes the background instead of loading a drawable.
            setBackgroundResource(0);
        }
    }
}
