/*
 * Subclass of the library PlaceHolderView that adds no fields or behavior; its four constructors,
 * including the defStyleRes variant, only forward their arguments to the matching superclass
 * constructor.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.util.AttributeSet;

public class PlaceHolderView extends com.dorrorel.lib.widgets.layout.PlaceHolderView {
    public PlaceHolderView(Context context) {
        super(context);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
