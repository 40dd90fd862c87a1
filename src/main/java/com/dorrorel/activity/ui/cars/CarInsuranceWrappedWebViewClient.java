/*
 * Tracks whether a WebView page load hit an error. onPageStarted clears a flag, either error
 * callback sets it, and isFailure lets the owner read the result. URL override checks fall through
 * to the default behaviour, and every SSL error cancels the load.
 */
package com.dorrorel.activity.ui.cars;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.configuration.XcarKt;

import java.io.File;

import okhttp3.Cache;

@NBSInstrumented
public class CarInsuranceWrappedWebViewClient extends NBSWebViewClient {
    private Cache cache;
    private boolean failed;

    public CarInsuranceWrappedWebViewClient() {
        super();
        // An OkHttp cache of 10 * 1024 * 1024 = 10,485,760 bytes, kept in a webview folder under
        // the app cache directory.
        cache = new Cache(new File(XcarKt.sGetApplicationContext().getCacheDir(), "webview"), 10 * 1024 * 1024);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Resetting here keeps a failure from the previous page from carrying over to the next
        // load.
        failed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    @SuppressLint("LongLogTag")
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // On Lollipop and later, the request's URL is passed to the String overload, which only
        // calls super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        int code = 0;

        String desc = null;

        String url = null;

        // On Marshmallow and later, the error details are unpacked and also passed to the
        // deprecated overload, which sets the flag too; the flag is then set here on every
        // version.
        if (OSVersionUtilsKt.hasM()) {
            code = error.getErrorCode();

            desc = error.getDescription().toString();

            url = request.getUrl().toString();

            onReceivedError(view, code, desc, url);
        }

        failed = true;
    }

    @Deprecated
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        failed = true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels without calling super and without setting failed, so isFailure does not report
        // SSL errors.
        handler.cancel();
    }

    public boolean isFailure() {
        return failed;
    }
}
