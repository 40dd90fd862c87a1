/*
 * Subclass of the library CountDownButton that adds nothing and only passes each of its three
 * constructors through to the superclass.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.util.AttributeSet;

public class CountDownButton extends com.dorrorel.lib.widgets.view.CountDownButton {
    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
