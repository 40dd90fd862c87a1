/*
 * Deprecated subclass of MultiStateLayout that adds only the STATE_PROGRESS alias and passes all
 * four constructors straight to the superclass; the annotations point new code to MultiStateLayout
 * and its STATE_LOADING.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrorel.lib.widgets.layout.MultiStateLayout;

/**
 * @see MultiStateLayout
 */
@Deprecated
public class MultiStateView extends MultiStateLayout {
    /** The loading state under its older name. */
    public static final int STATE_PROGRESS = STATE_LOADING;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
