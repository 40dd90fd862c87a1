/*
 * Hosts a web page in a WebView inside FragmentContainerActivity, opened with the URL in the "url"
 * argument. createView adds the WebView to its container, setup configures it, installs its
 * clients and loads the URL, and onDestroyView destroys it through findRecyclerView. Pages can
 * call setExtraInfoHead on the object registered as "czb", and the stored pair is then sent as a
 * request header on later navigations. MultiStateLayout shows loading, empty, failure or content,
 * and back presses walk the web history before leaving.
 */
package com.dorrorel.activity.ui.usecar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsWebViewFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class CarOwnerWebviewFragment extends AbsWebViewFragment {


    /**
     * Created in createView rather than bound by ButterKnife, so it is null until then.
     */
    protected WrappedWebView mWebView;
    @BindView(R.id.car_owner_wv_container)
    FrameLayout mWvContainer;
    @BindView(R.id.car_owner_cl)
    CoordinatorLayout mCl;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.car_owner_msv)
    MultiStateLayout mMsv;
    /**
     * An absent argument leaves this empty, and setup then shows the empty state without loading
     * anything.
     */
    private String url = "";
    private CustomNavigationJsObject jsObject;

    public static void open(ContextHelper contextHelper, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        FragmentContainerActivity.open(contextHelper, CarOwnerWebviewFragment.class.getName(), args, ActivityAnim.DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the toolbar home item to reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            url = getArguments().getString("url", "");
        }


    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_car_owner_webview, inflater, container);
        mWebView = WebViewUtil.addWebView(getContext(), mWvContainer);
        return view;
    }


    @Override
    public void onDestroyView() {
        // Destroys the WebView while mWvContainer is still set, before the base class tears the
        // view down.
        findRecyclerView();
        super.onDestroyView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home first tries to step back in web history, and finishes only when there is no
                // page to go back to.
                if (!onBackPressedSupport()) {
                    finish();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            // After one step back, if the WebView URL starts with one of the four map-site
            // prefixes (http or https, m. or ditu. host), it steps back once more.
            if (mWebView.getUrl().startsWith("http://m.amap.com") || mWebView.getUrl().startsWith("http://ditu.amap.com/") || mWebView.getUrl().startsWith("https://m.amap.com") || mWebView.getUrl().startsWith("https://ditu.amap.com/")) {
                mWebView.goBack();
            }
            return true;
        }
        // False tells the caller that the web history had nothing to go back to, so the screen
        // itself may close.
        return false;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void setup() {
        super.setup();
        allowBack(true, R.drawable.ic_back_selector);
        if (mWebView != null) {
            jsObject = new CustomNavigationJsObject();
            // Exposed to page JavaScript as a global named "czb". Only methods marked
            // @JavascriptInterface, here setExtraInfoHead, can be called from the page.
            mWebView.addJavascriptInterface(jsObject, "czb");
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUserAgentString("chezhubangAndroid");
        }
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
                // isFailure from the base class chooses failure with a snackbar, or content with
                // the page title. setAllowClose runs in both cases.
                if (isFailure()) {
                    mMsv.setState(MultiStateLayout.STATE_FAILURE);
                    UIUtilsKt.showSnackBar(mCl, getString(R.string.text_net_error));
                } else {
                    mMsv.setState(MultiStateLayout.STATE_CONTENT);
                    setTitle(view.getTitle());
                }
                setAllowClose();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // External app schemes: the WebView steps back, and the URL goes to an ACTION_VIEW
                // intent. If no app can handle it, startActivity throws, and the catch shows a
                // snackbar. Returning true keeps the WebView from loading the scheme itself.
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                    if (mWebView != null) {
                        mWebView.goBack();
                    }
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        UIUtils.showFailSnackBar(mCl, "未安装相应的客户端");
                    }
                    return true;
                } else if (url.startsWith("http://m.amap.com")) {
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("androidamap://route")) {
                    // Runs only when both the WebView and the snackbar parent exist. Otherwise the
                    // URL is simply dropped.
                    if (mWebView != null && mCl != null) {
                        mWebView.goBack();
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            UIUtils.showFailSnackBar(mCl, "未安装高德的客户端");
                        }
                    }
                    return true;
                } else if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                    // These URLs are swallowed: returning true without loading cancels the
                    // navigation.
                    return true;
                } else {
                    // Any other URL is loaded again by hand so the page-supplied header can be
                    // attached. For example, after setExtraInfoHead("k", "v") is called, every
                    // later link is requested with header k: v.
                    if (jsObject != null && jsObject.getKey() != null) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put(jsObject.getKey(), jsObject.getValue());
                        view.loadUrl(url, headers);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            }
        });


        mWebView.setWebChromeClient(new WrappedWebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(i);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(getContext())
                        .setMessage(origin)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // retain is false, so the choice is not remembered and the prompt
                                // appears again on the next request. Because the dialog cannot be
                                // cancelled, the callback always gets an answer.
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null && !TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        // The URL comes from onCreate. Loading shows the loading state until onPageFinished
        // switches it.
        if (!TextUtils.isEmpty(url)) {
            if (mMsv != null) {
                mMsv.setState(MultiStateLayout.STATE_LOADING);
            }
            load(url);
        } else {
            if (mMsv != null) {
                mMsv.setState(MultiStateLayout.STATE_EMPTY);
            }
        }
    }


    @OnClick(R.id.retry)
    public void retry(View view) {
        if (mMsv != null) {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
        }
        // Sets the loading state before reload, and onPageFinished then moves it to failure or
        // content.
        reload();
    }


    /**
     * Despite its name, it destroys the WebView held in mWvContainer.
     */
    private void findRecyclerView() {
        if (mWvContainer != null) {
            WebViewUtil.destroyWebView(mWvContainer);
        }
    }


    @Override
    public WebView get() {
        return mWebView;
    }

    /**
     * Holds one header pair supplied by page JavaScript. A new call to setExtraInfoHead replaces
     * the previous pair, and shouldOverrideUrlLoading reads it on each navigation.
     */
    public class CustomNavigationJsObject {

        private String key;
        private String value;

        @JavascriptInterface
        public void setExtraInfoHead(String key, String value) {
            setKey(key);
            setValue(value);
        }

        CustomNavigationJsObject() {

        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
