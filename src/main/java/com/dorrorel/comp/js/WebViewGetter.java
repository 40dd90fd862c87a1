/*
 * Gives callers the current WebView and its ContextHelper; either may be null.
 */
package com.dorrorel.comp.js;

import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.dorrorel.comp.navigator.ContextHelper;

public interface WebViewGetter {

    @Nullable
    WebView get();

    @Nullable
    ContextHelper getActivityHelper();
}
