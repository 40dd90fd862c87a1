/*
 * Hosts a verification web page in a fragment and sends the outcome back to the activity that
 * opened it. open() packs the target URL into a Bundle and starts the host activity for a result.
 * setup() enables JavaScript, creates the VerifyBridge, and installs clients that feed load
 * progress into the progress bar and page results into the MultiStateLayout before loading the URL
 * from the arguments. When the page calls verifySuccess through the bridge, the "verify_code"
 * extra is set as the activity result and the screen closes. Teardown disposes the bridge,
 * destroys the WebView and dismisses any progress dialog.
 */
package com.dorrorel.activity.ui.community.forum;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
public class VerificationWebViewFragment extends AbsWebViewFragment {

    /**
     * Argument key for the page URL; open() writes the same literal "url", so setup() finds the
     * value under this key.
     */
    public static final String KEY_URL = "url";
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.msl)
    MultiStateLayout mMsv;
    @BindView(com.dorrorel.activity.R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(com.dorrorel.activity.R.id.wv_container)
    FrameLayout mWvContainer;
    protected WrappedWebView mWebView;
    /**
     * Created in setup(); every other use checks it for null because lifecycle callbacks can
     * arrive before setup() or after teardown.
     */
    private VerifyBridge verifyBridge;
    /**
     * Starts as "" and is overwritten only when verifySuccess gets a non-null parser, so a null
     * parser returns the last known value.
     */
    private String verifyResult = "";
    /**
     * Created lazily by onShowProgress and reused until dismissProgressDialog cancels it.
     */
    private ProgressDialog progressDialog;

    /**
     * The requestCode is handed on to the host activity so the caller can match the result in its
     * own onActivityResult.
     */
    public static void open(ContextHelper contextHelper, String url, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        VerificationWebViewActivity.openForResult(contextHelper, bundle, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the toolbar home button reaches onOptionsItemSelected, where it closes the
        // screen.
        setHasOptionsMenu(true);
    }

    @Override
    public View createView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                           @Nullable final Bundle savedInstanceState) {

        View view = setContentView(com.dorrorel.activity.R.layout.fragment_verfication_web_view, inflater, container);
        // The WebView is created in code and added to mWvContainer instead of being declared in
        // the layout; it is released through the same container in releaseResources().
        mWebView = WebViewUtil.addWebView(getContext(), mWvContainer);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment lifecycle so the WebView pauses and resumes its work together with
        // the screen.
        if (mWebView != null) {
            mWebView.onResume();
        }
        // Clears the bridge's click flag whenever the screen returns, so the page can trigger its
        // action again after another screen was shown.
        if (verifyBridge != null) {
            verifyBridge.setClicked(false);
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
        // Disposes the bridge, destroys the WebView and dismisses the dialog before the superclass
        // tears the view down.
        releaseResources();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (verifyBridge != null) {
            // The bridge decides whether the result concerns it; the page reloads only when its
            // listener reports refresh == true.
            verifyBridge.onActivityResult(requestCode, resultCode, data, new InitializeImpl.Listener() {
                @Override
                public void onResult(boolean refresh) {
                    if (refresh) {
                        VerificationWebViewFragment.this.reload();
                    }
                }
            });
        }
    }

    @SuppressWarnings("RestrictedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Steps back through the WebView history first; returning false once there is no history
        // lets the caller handle Back normally.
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
        // Null after the view bindings are cleared, so a late click does nothing.
        if (mMsv != null) {
            // 1: loading state
            mMsv.setState(MultiStateLayout.STATE_LOADING);
            reload();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void setup() {
        super.setup();
        // Shows the close icon as the navigation button.
        allowBack(true, com.dorrorel.activity.R.drawable.ic_close_selector);
        setJavaScriptEnabled(true);
        // Must run before the clients below, because shouldOverrideUrlLoading and onConsoleMessage
        // pass verifyBridge to JSUtil.
        initVerifyBridge();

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
                // INVISIBLE keeps the bar's layout space, so the page does not shift when loading
                // ends.
                mProgressBar.setVisibility(View.INVISIBLE);
                if (isFailure()) {
                    // 2: failure state
                    mMsv.setState(MultiStateLayout.STATE_FAILURE);
                    UIUtilsKt.showSnackBar(mCl,
                            VerificationWebViewFragment.this.getString(com.dorrorel.activity.R.string.text_net_error));
                } else {
                    // 0: content state
                    mMsv.setState(MultiStateLayout.STATE_CONTENT);
                }
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // JSUtil gets the first chance to handle the URL through the bridge; any URL it
                // does not take is loaded through this fragment's load().
                if (!JSUtil.shouldOverrideUrlLoading(verifyBridge, VerificationWebViewFragment.this, url)) {
                    VerificationWebViewFragment.this.load(url);
                }
                // Always true, so the WebView never navigates on its own and every navigation goes
                // through the branch above.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WrappedWebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Console messages are passed to the bridge through JSUtil, which gives the page a
                // second channel besides URL loading.
                if (verifyBridge != null) {
                    JSUtil.shouldOverrideConsole(verifyBridge, VerificationWebViewFragment.this, message);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Denies location to the requesting origin for this request only, since retain is
                // false.
                callback.invoke(origin, false, false);
            }
        });

        // With no arguments nothing is loaded and the layout stays in whatever state it started
        // in.
        if (getArguments() != null) {
            final String url = getArguments().getString(KEY_URL);

            load(url);
        }
    }

    private void initVerifyBridge() {
        verifyBridge = new VerifyBridge(this, get());
    }

    private void releaseResources() {
        // Each resource is checked separately, so this is harmless when setup() never ran or the
        // bindings are already null.
        if (verifyBridge != null) {
            verifyBridge.dispose();
        }
        if (mWvContainer != null) {
            WebViewUtil.destroyWebView(mWvContainer);
        }
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that is created but
        // hidden is kept for reuse.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Inner class so its callbacks can reach the fragment's dialog, snackbar container and
     * verifyResult.
     */
    class VerifyBridge extends OtherImpl implements Verify {

        VerifyBridge(ContextHelper contextHelper, WebView webView) {
            super(contextHelper, webView);
        }

        @Override
        public void onLoadSuccess(String module, String action, String callback, JsParamsParser parser) {

        }

        @Override
        public void verifySuccess(String module, String action, String callback, JsParamsParser parser) {
            // Reads "verifyResult" from the JS parameters, falling back to "" when the key is
            // absent.
            if (parser != null) {
                verifyResult = parser.getString("verifyResult", "");
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("verify_code", verifyResult);
            intent.putExtras(bundle);
            // Sets result code 51502 only while the fragment is attached; finish() runs in either
            // case.
            if (null != VerificationWebViewFragment.this.getActivity()) {
                VerificationWebViewFragment.this.getActivity().setResult(51502, intent);
            }
            VerificationWebViewFragment.this.finish();
        }


        @Override
        public void onShowProgress(String msg) {
            // Repeated show requests reuse one dialog, and its text is always the uploading string
            // resource.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(VerificationWebViewFragment.this.getContext());
            }
            progressDialog.setMessage(
                    VerificationWebViewFragment.this.getString(com.dorrorel.activity.R.string.text_uploading));
            progressDialog.show();
        }

        @Override
        public void onHideProgress(String errorReason) {
            dismissProgressDialog();
            // Hides the dialog first, then shows a failure snackbar only for a non-empty reason,
            // so a plain hide stays silent.
            if (!TextExtensionKt.isEmpty(errorReason)) {
                UIUtils.showFailSnackBar(mCl, errorReason);
            }
        }
    }
}
