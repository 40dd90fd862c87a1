/*
 * Adds a notification for each time web clients are reapplied to the views.
 */
package com.dorrorel.activity.view.webview;

public interface AnimatableWebViewListener extends HeaderFooterWebViewListener {
    void onSwap(HeaderFooterWebView content, HeaderFooterWebView flight);
}
