package com.dorrorel.lib.widgets.view.webview;

import android.webkit.WebChromeClient;

/**
 * The app's web chrome client; screens override what they handle.
 */
public class WrappedWebChromeClient extends WebChromeClient {
}
