package com.dorrorel.lib.widgets.view.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Web view with a transparent background, for pages shown over other content.
 */
public class TransparentWebView extends WrappedWebView {

    public TransparentWebView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public TransparentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
