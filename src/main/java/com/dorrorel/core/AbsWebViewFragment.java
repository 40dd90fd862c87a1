/*
 * Base fragment for web pages: a subclass builds the view in createView and exposes its WebView
 * through get(), and onCreateView then runs setup to configure settings and install wrapped
 * clients. Loading, reloading and the JavaScript switch act on that same WebView. Cookie and
 * user-agent values come from HookService hooks named "hook_cookie" and "hook_user_agent", and
 * nothing is applied when a hook is absent.
 */
package com.dorrorel.core;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.dorrorel.basic.hooks.HookService;
import com.dorrorel.basic.hooks.IHook;
import com.dorrorel.core.internal.X5;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

import nucleus5.presenter.Presenter;

@SuppressWarnings("deprecation")
@NBSInstrumented
public abstract class AbsWebViewFragment<PresenterType extends Presenter<?>> extends AbsFragment<PresenterType> implements X5 {

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createView must already have created the WebView that get() returns, since setup reads
        // it straight away.
        View view = createView(inflater, container, savedInstanceState);
        setup();
        return view;
    }

    @Override
    public void load(String url) {
        get().loadUrl(url);
    }

    @Override
    public void reload() {
        get().reload();
    }

    @Override
    public void setCookie(String cookie, String domain) {
        // The cookie is applied only when readCookie yields a non-null value, which is passed to
        // WebViewUtil together with the given cookie.
        String defaultCookie = readCookie();
        if (null != defaultCookie) {
            WebViewUtil.setCookie(getContext(), cookie, defaultCookie);
        }
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        get().getSettings().setJavaScriptEnabled(enabled);
    }

    /**
     * A close button is offered only while the WebView has back history; pressing it calls
     * finish().
     */
    public void setAllowClose() {
        if (get().canGoBack()) {
            allowClose(true, new OnCloseClickListener() {
                @Override
                public void onClose() {
                    finish();
                }
            });
        } else {
            allowClose(false);
        }
    }

    @CallSuper
    protected void setup() {
        WebView webView = get();

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        // A fixed 100% text zoom keeps the system font-size setting from rescaling page text.
        webSettings.setTextZoom(100);
        // Wide viewport together with overview mode fits the page width to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上以兼容模式加载http和https混合的页面
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The hook's result is cast to String and handed to WebViewUtil.addUserAgent; with no hook
        // the user agent is left unchanged.
        IHook userAgentHook = HookService.INSTANCE.get("hook_user_agent");
        if (null != userAgentHook) WebViewUtil.addUserAgent(get(), (String) userAgentHook.onHook(null));

        WrappedWebViewClient client = new WrappedWebViewClient();

        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(client);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, client);
        }

        webView.setWebChromeClient(new WrappedWebChromeClient());
    }

    /**
     * Returns null when no "hook_cookie" hook is registered; subclasses can override to supply
     * their own value.
     */
    protected String readCookie() {
        IHook iHook = HookService.INSTANCE.get("hook_cookie");
        return null != iHook ? (String) iHook.onHook(null) : null;
    }

    /**
     * Called from onCreateView before setup, and must build the view that holds the WebView
     * returned by get().
     */
    public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
}
