package com.dorrorel.lib.widgets.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: JavaScript and DOM storage are on, as the app's pages and their JS bridges
 * need.
 */
public class WrappedWebView extends WebView {

    public WrappedWebView(Context context) {
        super(context);
        init();
    }

    public WrappedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WrappedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
    }
}
