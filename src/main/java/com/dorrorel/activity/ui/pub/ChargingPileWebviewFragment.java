/*
 * Hosts a WebView for one page, with a JavaScript bridge that can take over links and console
 * messages and show or hide an upload progress dialog. createView reads the url from the arguments
 * and adds a new WebView to the container. setup then enables JavaScript, builds the bridge,
 * installs the page and chrome clients and loads the url. Page events drive the progress bar and
 * the content or failure state, retry reloads from the failure layout, and onDestroyView disposes
 * the bridge, destroys the WebView and dismisses the dialog.
 */
package com.dorrorel.activity.ui.pub;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.js.Impl.OtherImpl;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.js.utils.JSUtil;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.core.AbsWebViewFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

/**
 * Shows a web page whose url is passed through the constructor, kept in the arguments so that a
 * fragment the system restores has it too, and loaded in setup.
 */
@SuppressLint("ValidFragment")
public class ChargingPileWebviewFragment extends AbsWebViewFragment {
    @BindView(R.id.msv)
    MultiStateLayout       mMsv;
    @BindView(com.dorrorel.activity.R.id.wv_container)
    FrameLayout            mWvContainer;
    @BindView(com.dorrorel.activity.R.id.progress_bar)
    ProgressBar            mProgressBar;
    @BindView(R.id.cl)
    CoordinatorLayout      mCl;
    /**
     * Built in setup by findRecyclerView and disposed in releaseResources. Both web clients hand
     * it to JSUtil.
     */
    private   OtherImpl    jsImpl;
    protected WrappedWebView mWebView;
    /**
     * Created on the first show request and set back to null after each dismiss, so the next
     * request builds a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced in createView with the url from the arguments. setup loads this url, and the
     * geolocation check compares hosts against it.
     */
    private String         url    = "";

    public ChargingPileWebviewFragment() {
    }

    public ChargingPileWebviewFragment(String url) {
        this.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        url = getArguments().getString("url");
        View  view      = setContentView(com.dorrorel.activity.R.layout.fragment_charging_pile_webview, inflater, container);
        // The WebView is made in code and placed into the container, which releaseResources later
        // passes to WebViewUtil to destroy.
        mWebView = WebViewUtil.addWebView(getContext(), mWvContainer);
        return view;
    }

    @Override
    public WebView get() {
        return mWebView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setup() {
        super.setup();
        setJavaScriptEnabled(true);
        // The bridge is built before load(url) below, so it is ready for the first link or console
        // message.
        findRecyclerView();
        mProgressBar.setProgress(0);
        mWebView.setWebViewClient(new WrappedWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    // The options menu is rebuilt on each page start. The activity check skips
                    // this while the fragment is detached.
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.INVISIBLE);

                // isFailure comes from the base fragment. A failed page shows the failure layout
                // and a network error snack bar in place of the content.
                if (isFailure()) {
                    mMsv.setState(MultiStateLayout.STATE_FAILURE);
                    UIUtilsKt.showSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
                } else {
                    mMsv.setState(MultiStateLayout.STATE_CONTENT);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links the bridge does not handle are loaded through this fragment's load.
                // Returning true in both cases keeps the WebView from navigating on its own.
                if (!JSUtil.shouldOverrideUrlLoading(jsImpl, ChargingPileWebviewFragment.this, url)) {
                    load(url);
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WrappedWebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceId) {
                // Console messages are only passed to the bridge and are not logged here.
                JSUtil.shouldOverrideConsole(jsImpl, ChargingPileWebviewFragment.this, message);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                    GeolocationPermissions.Callback callback) {
                // Geolocation is granted only to the host of the page this fragment was opened
                // with. The grant is not retained.
                String host = Uri.parse(url).getHost();
                callback.invoke(origin, host != null && host.equals(Uri.parse(origin).getHost()), false);
            }
        });
        load(url);
    }

    private void findRecyclerView() {
        jsImpl = new OtherImpl(this, get()) {
            @Override public void onLoadSuccess(String url, String title, String rid, JsParamsParser params) {
            }

            @Override
            public void onShowProgress(String hint) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext());
                }
                progressDialog.setMessage(getString(com.dorrorel.activity.R.string.text_uploading));
                progressDialog.show();
            }

            @Override
            public void onHideProgress(String errorMsg) {
                dismissProgressDialog();

                // A non-empty error text is shown as a snack bar after the dialog is gone, and an
                // empty one closes quietly.
                if (!TextExtensionKt.isEmpty(errorMsg)) {
                    UIUtils.showFailSnackBar(mCl, errorMsg);
                }
            }

        };
    }

    private void dismissProgressDialog() {
        // A dialog that exists but is not showing is neither cancelled nor cleared, so it is
        // reused on the next show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // The loading state is set before reload so the failure layout goes away at once.
        // onPageFinished then chooses content or failure.
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        reload();
    }

    @Override
    public void onDestroyView() {
        // Runs before the superclass's onDestroyView. The container null check covers a view that
        // was never bound.
        releaseResources();
        super.onDestroyView();
    }

    private void releaseResources() {
        if (jsImpl != null) {
            jsImpl.dispose();
        }
        if (mWvContainer != null) {
            WebViewUtil.destroyWebView(mWvContainer);
        }
        dismissProgressDialog();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back steps through the page history first, and returns false once there is nothing left
        // so the host can handle it.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }
}
