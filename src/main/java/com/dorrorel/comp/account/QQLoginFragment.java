/*
 * Runs a QQ login page in a WebView and returns the callback page's HTML to the calling activity.
 * createView inflates the layout and adds a WrappedWebView to the container. setup configures the
 * WebView and loads the login URL. LoginWebViewClient watches finished pages. When the callback
 * URL finishes with new_qq=1 and oauth2=1, it opens a one-shot gate and injects script that passes
 * the page body to JsBridge.printSource, which sets result 1014 with the HTML and finishes.
 */
package com.dorrorel.comp.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.orhanobut.logger.Logger;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsWebViewFragment;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;

@NBSInstrumented
public class QQLoginFragment extends AbsWebViewFragment {
    private static final String QQ_LOGIN_URL =
            "http://www.autosite.example/register/weibo_api/qq/index.php?switch=app&v=new&oauth2=1";
    private static final String QQ_CALLBACK_URL =
            "http://www.autosite.example/register/weibo_api/qq/callback_app.php";

    @BindView(R2.id.multi_state_view) MultiStateLayout mMultiStateView;
    @BindView(R2.id.fl_container)     FrameLayout      mFlContainer;
    @BindView(R2.id.pb)               ProgressBar      mPb;

    protected WrappedWebView mWebView;

    /**
     * One-shot gate between the page client and the JavaScript bridge. It is set only when the
     * callback page finishes and cleared at every page start and by the first printSource call
     * that passes. It is volatile because bridge methods run on a WebView thread, not the UI
     * thread.
     */
    private volatile boolean mCallbackPageLoaded;

    /**
     * The request code 1014 is also the result code JsBridge sets, so the caller can match both
     * with one constant.
     */
    public static void openForResult(ContextHelper start) {
        AccountContainerActivityKt.openForResult(start, 1014, QQLoginFragment.class.getName(),
                null, 1);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_qq_login, container, false);
        setContentView(view);
        setupActionBar();
        createWebView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed after super.onDestroyView and is not used again by this
        // fragment.
        mWebView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Returns the WebView made in createView; it is null until createView has run.
     */
    @Override
    public WrappedWebView get() {
        return mWebView;
    }

    /**
     * The WebView is configured before the first loadUrl, so the bridge and both clients are in
     * place for the login page. The progress bar starts hidden at 0.
     */
    @Override
    protected void setup() {
        super.setup();
        findRecyclerView();
        mPb.setVisibility(View.INVISIBLE);
        mPb.setProgress(0);
        mWebView.loadUrl(QQ_LOGIN_URL);
    }

    /**
     * JavaScript must stay enabled, or the script injected in onPageFinished and the bridge cannot
     * run. The name given to addJavascriptInterface must match window.printSource in that script.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void findRecyclerView() {
        int apiVersion = Build.VERSION.SDK_INT;
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 缩放
        settings.setSupportZoom(false);
        // 字体大小
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // 载入网络图片
        settings.setBlockNetworkImage(false);
        // 视图自适应屏幕大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置缩放控制
        settings.setBuiltInZoomControls(true);
        // 允许JS自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setBackgroundResource(R.drawable.bg_transparent);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mWebView.addJavascriptInterface(new JsBridge(), "printSource");
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new LoginWebViewClient());
        mWebView.setWebChromeClient(new ProgressChromeClient());
    }

    private void setupActionBar() {
        setHasOptionsMenu(true);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        setTitle(null);
    }

    private void createWebView() {
        mWebView = new WrappedWebView(getContext());
        // Index 0 puts the WebView first in the container's drawing order, beneath any other
        // children, and it fills the container.
        mFlContainer.addView(mWebView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    class ProgressChromeClient extends WrappedWebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mPb != null) {
                if (newProgress == 100) {
                    mPb.setVisibility(View.INVISIBLE);
                } else {
                    if (mPb.getVisibility() != View.VISIBLE) mPb.setVisibility(View.VISIBLE);
                    mPb.setProgress(newProgress);
                }
            }
        }
    }

    class JsBridge {
        private JsBridge() {}

        /**
         * Returns at once unless the callback page has just finished. It clears the gate before
         * anything else, so only the first call for a callback page sends a result, under the key
         * "qqLoginInfo".
         */
        @JavascriptInterface
        public void printSource(String source) {
            if (!mCallbackPageLoaded) {
                return;
            }
            mCallbackPageLoaded = false;
            Intent intent = new Intent();
            intent.putExtra("qqLoginInfo", source);
            Logger.i("QQ登录返回数据");
            getActivity().setResult(1014, intent);
            getActivity().finish();
        }
    }

    @NBSInstrumented
    class LoginWebViewClient extends NBSWebViewClient {
        private LoginWebViewClient() {}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Closing the gate at every page start means a bridge call only counts while the
            // finished page is the callback page.
            mCallbackPageLoaded = false;
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The URL must start with QQ_CALLBACK_URL and carry new_qq=1 and oauth2=1. For
            // example, "...callback_app.php?new_qq=1&oauth2=1" opens the gate, but new_qq=0 or a
            // missing oauth2 leaves it closed.
            Uri uri = Uri.parse(url);
            String newQq = uri.getQueryParameter("new_qq");
            String oauth2 = uri.getQueryParameter("oauth2");

            if (url.startsWith(QQ_CALLBACK_URL) && newQq != null && newQq.equals("1") && oauth2 != null &&
                    oauth2.equals("1")) {
                // The gate is opened before the script is injected, so the bridge call that the
                // script makes is accepted.
                mCallbackPageLoaded = true;
                view.loadUrl("javascript:window.printSource.printSource" +
                        "(document.getElementsByTagName('body')[0].innerHTML);");

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }
}
