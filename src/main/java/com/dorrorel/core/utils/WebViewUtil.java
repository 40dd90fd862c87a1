/*
 * Static helpers for WebViews: enabling content debugging, appending to the user agent, setting
 * and clearing cookies, adding a full-size WebView to a container, and tearing one down. Every
 * cookie method goes through getCookieManager. The destroy methods detach the view from its parent
 * before clearing its clients, stopping loading and destroying it.
 */
package com.dorrorel.core.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.lib.widgets.view.webview.TransparentWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;

@NBSInstrumented
public class WebViewUtil {
    public static final String TAG = "WebViewUtil";

    /**
     * Applies to every WebView in the process, and only takes effect when hasKitKat is true.
     */
    public static void debug() {
        if (OSVersionUtilsKt.hasKitKat())
            WebView.setWebContentsDebuggingEnabled(true);
    }

    public static void addUserAgent(WebView webView, String userAgent) {
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // Appends the text after a space to the current string, so repeated calls stack
            // suffixes.
            userAgent = webSettings.getUserAgentString() + " " + userAgent;
            webSettings.setUserAgentString(userAgent);
        }
    }

    public static void setCookie(Context context, String url, String cookie) {
        CookieManager cookieManager = getCookieManager(context);
        cookieManager.setCookie(url, cookie);
    }

    public static void removeCookie(Context context, String url) {
        CookieManager cookieManager = getCookieManager(context);
        // Overwrites only the iphonecookie cookie for this url, with an empty value and an expiry
        // date in the past. Other cookies stay.
        cookieManager.setCookie(url, "iphonecookie=;expires=Mon, 03 Jun 0000 07:01:29 GMT;");
    }

    public static void removeAllCookie(Context context) {
        CookieManager cookieManager = getCookieManager(context);
        cookieManager.removeAllCookie();
    }

    public static WrappedWebView addWebView(Context context, ViewGroup content) {
        WrappedWebView webview = new WrappedWebView(context);
        // -1 is MATCH_PARENT for both width and height.
        content.addView(webview, new ViewGroup.LayoutParams(-1, -1));
        return webview;
    }

    public static TransparentWebView addTransparentWebView(Context context, ViewGroup content) {
        TransparentWebView webview = new TransparentWebView(context);
        content.addView(webview, new ViewGroup.LayoutParams(-1, -1));
        return webview;
    }

    public static void destroyWebView(ViewGroup content) {
        if (content.getChildCount() > 0) {
            // Assumes the first child is a WrappedWebView, so any other view type throws
            // ClassCastException. An empty container is left alone.
            WrappedWebView wv = (WrappedWebView) content.getChildAt(0);
            if (wv != null) {
                content.removeView(wv);
                wv.setWebViewClient(null);
                wv.setWebChromeClient(null);
                wv.stopLoading();
                wv.removeAllViews();
                wv.destroy();
            }
        }
    }

    public static void destroyWebView(ViewGroup content, WebView wv) {
        if (wv != null) {
            content.removeView(wv);

            if(wv instanceof WebView){
                NBSWebLoadInstrument.setWebViewClient(wv, null);
            }
            else{
                wv.setWebViewClient(null);
            }

            wv.setWebChromeClient(null);
            wv.stopLoading();
            wv.removeAllViews();
            wv.destroy();
        }
    }

    private static CookieManager getCookieManager(Context context) {
        // Creates the CookieSyncManager instance before returning the shared CookieManager that
        // all the cookie methods use.
        CookieSyncManager.createInstance(context);
        return CookieManager.getInstance();
    }
}
