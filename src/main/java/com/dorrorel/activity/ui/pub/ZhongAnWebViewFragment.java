/*
 * Shows a web page in a WebView that is created in code, put into a container, and loaded with the
 * URL passed under KEY_URL. setup installs the page and chrome clients. Link clicks go first to a
 * payment handler, then to a JavaScript bridge, and anything left is loaded through the fragment.
 * Page loads drive a progress bar and a multi-state layout that switches to a retryable failure
 * state. The JsBridge inner class shares the fragment's progress dialog and snackbar container,
 * and it also gets console messages and activity results. onDestroyView releases the bridge, the
 * WebView and the dialog before the base teardown.
 */
package com.dorrorel.activity.ui.pub;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.util.PayUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.js.Impl.InitializeImpl;
import com.dorrorel.activity.util.js.Impl.OtherImpl;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.js.utils.JSUtil;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsWebViewFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

@NBSInstrumented
public class ZhongAnWebViewFragment extends AbsWebViewFragment {
    @BindView(R.id.msl) MultiStateLayout mMsv;
    @BindView(com.dorrorel.activity.R.id.wv_container) FrameLayout mWvContainer;
    @BindView(com.dorrorel.activity.R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.cl) CoordinatorLayout mCl;
    protected WrappedWebView mWebView;
    private ProgressDialog progressDialog;
    public static final String KEY_URL = "url";

    private JsBridge jsBridge;

    /**
     * The URL stored under KEY_URL is loaded later by setup, and isStartOrigin compares
     * geolocation origins against it.
     */
    public static void open(ContextHelper helper, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        ZhongAnWebViewActivity.open(helper, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_zhongan_web_view, inflater, container);
        // The WebView is built here and added to mWvContainer, so mWebView stays null until this
        // runs; the lifecycle methods check for that.
        mWebView = WebViewUtil.addWebView(getContext(), mWvContainer);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        if (jsBridge != null) {
            // Clears the bridge's clicked flag each time the fragment comes back to the
            // foreground.
            jsBridge.setClicked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        releaseResources();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (jsBridge != null) {
            // The page is reloaded only when the bridge reports a true result.
            jsBridge.onActivityResult(requestCode, resultCode, data, new InitializeImpl.Listener() {
                @Override
                public void onResult(boolean result) {
                    if (result)
                        ZhongAnWebViewFragment.this.reload();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Home closes the fragment at once instead of stepping back through web history; only the
        // system back key does that, through onBackPressedSupport.
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns false when there is no web history left, so the caller handles back itself.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public WrappedWebView get() {
        return mWebView;
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // mMsv is null after unbinding, so a late click does nothing.
        if (mMsv != null) {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
            reload();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setup() {
        super.setup();
        allowBack(true, com.dorrorel.activity.R.drawable.ic_close_selector);
        setJavaScriptEnabled(true);
        // Creates the bridge before the clients are installed and the first URL loads, so the
        // callbacks below find it set.
        findRecyclerView();
        mProgressBar.setProgress(0);
        mWebView.setWebViewClient(new WrappedWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.INVISIBLE);
                // A failed load shows the failure layout with a network-error snackbar; a good
                // load shows the content and uses the page title as the screen title.
                if (isFailure()) {
                    mMsv.setState(MultiStateLayout.STATE_FAILURE);
                    UIUtilsKt.showSnackBar(mCl, ZhongAnWebViewFragment.this.getString(com.dorrorel.activity.R.string.text_net_error));
                } else {
                    mMsv.setState(MultiStateLayout.STATE_CONTENT);
                    ZhongAnWebViewFragment.this.setTitle(view.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is claimed here by returning true, so the WebView never navigates on
                // its own. Payment URLs go to PayUtil, the bridge may handle the URL next, and
                // anything left, such as a plain page link, goes through the fragment's load.
                if (PayUtil.navigateToPay(ZhongAnWebViewFragment.this, url)) {
                    return true;
                }
                if (!JSUtil.shouldOverrideUrlLoading(jsBridge, ZhongAnWebViewFragment.this, url)) {
                    ZhongAnWebViewFragment.this.load(url);
                }
                return true;
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            }
        });

        mWebView.setWebChromeClient(new WrappedWebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                if (jsBridge != null) {
                    // Console messages are passed to JSUtil together with the bridge; with no
                    // bridge they are ignored.
                    JSUtil.shouldOverrideConsole(jsBridge, ZhongAnWebViewFragment.this, message);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
            }

            // The last argument, false, means the answer is not remembered, so each new prompt is
            // decided again.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grant geolocation to the origin of the page this fragment was opened with
                callback.invoke(origin, isStartOrigin(origin), false);
            }
        });
        if (getArguments() != null) {
            // With no arguments nothing loads; a missing KEY_URL passes null to load.
            load(getArguments().getString(KEY_URL));
        }
    }

    private void findRecyclerView() {
        jsBridge = new JsBridge(this, get());
    }

    /**
     * Example: a start URL with scheme https, host h and no port, and an origin of https on host
     * H, match because scheme and host are compared ignoring case and both ports are -1. An origin
     * that writes port 443 gives 443 against -1 and fails, because Uri.getPort returns -1 only
     * when no port is written.
     */
    private boolean isStartOrigin(String origin) {
        if (origin == null || getArguments() == null) {
            return false;
        }
        String url = getArguments().getString(KEY_URL);
        if (url == null) {
            return false;
        }
        Uri start = Uri.parse(url);
        Uri requested = Uri.parse(origin);
        // A start URL with no scheme or host, such as a relative path, never matches.
        return start.getScheme() != null && start.getHost() != null
                && start.getScheme().equalsIgnoreCase(requested.getScheme())
                && start.getHost().equalsIgnoreCase(requested.getHost())
                && start.getPort() == requested.getPort();
    }

    /**
     * Releases the bridge, then the WebView in the container, then the dialog; each step is
     * skipped when its object is null.
     */
    private void releaseResources() {
        if (jsBridge != null) {
            jsBridge.dispose();
        }
        if (mWvContainer != null) {
            WebViewUtil.destroyWebView(mWvContainer);
        }
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        // A dialog that exists but is not showing is kept, and onShowProgress reuses it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    class JsBridge extends OtherImpl {

        JsBridge(ContextHelper helper, WebView webView) {
            super(helper, webView);
        }

        @Override
        public void onLoadSuccess(String title, String text, String imgUrl, JsParamsParser paramsParser) {

        }

        @Override
        public void onShowProgress(String text) {
            // The dialog is created only once and then reused; its message is always the uploading
            // string, whatever text the page sends.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ZhongAnWebViewFragment.this.getContext());
            }
            progressDialog.setMessage(ZhongAnWebViewFragment.this.getString(com.dorrorel.activity.R.string.text_uploading));
            progressDialog.show();
        }

        @Override
        public void onHideProgress(String text) {
            dismissProgressDialog();
            // A non-empty text is also shown as a failure snackbar after the dialog closes.
            if (!TextExtensionKt.isEmpty(text)) {
                UIUtils.showFailSnackBar(mCl, text);
            }
        }
    }
}
