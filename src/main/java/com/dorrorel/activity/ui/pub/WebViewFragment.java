/*
 * Hosts a web page inside a fragment. The static open methods pack a URL, an optional title, share
 * data and a force-share flag into arguments and launch WebViewActivity. setup() then configures
 * the WebView, sets login cookies on the .autoportal.example domain, installs a page client and a
 * chrome client, and loads the URL. The inner JsBridge takes calls from page scripts and writes
 * the shared flags shareEnabled, loggedIn, audioEnabled and shareRequestedByJs, which the menu,
 * the share panel and onPause read. Each page start clears the per-page flags and refreshes the
 * menu. The bridge and WebView are released in onDestroyView.
 */
package com.dorrorel.activity.ui.pub;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrorel.activity.API;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.js.Impl.InitializeImpl;
import com.dorrorel.activity.util.js.Impl.OtherImpl;
import com.dorrorel.activity.util.js.Shop;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.articles.TrackerKt;
import com.dorrorel.comp.js.custom.IMediaJs;
import com.dorrorel.comp.js.utils.JSUtil;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.share.EmptyShareActionListener;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.core.AbsWebViewFragment;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * HTML页面
 */
@NBSInstrumented
public class WebViewFragment extends AbsWebViewFragment implements FurtherShareActionListener {
    /**
     * Bundle keys under which the open methods store the page URL, the title, the share data and
     * the force-share flag, read back in onCreate, setup and the share getters.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_TOP_TITLE = "top_title";
    public static final String KEY_SHARE_TITLE = "share_title";
    public static final String KEY_SHARE_IMAGE_URL = "share_image_url";
    public static final String KEY_SHARE_LINK_URL = "share_link_url";
    /**
     * Read once in onCreate into forceShareEnabled; when true, the share menu item shows even if
     * the page never enables sharing.
     */
    public static final String KEY_FORCE_SHARE_ENABLE = "force_share_enabled";

    /**
     * Bound by WebViewFragment_ViewBinding: mMsv switches between loading, content and failure
     * states, mCl hosts the snackbars, and mFav is the share panel.
     */
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(com.dorrorel.activity.R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.fav)
    FurtherActionView mFav;
    /**
     * createView adds the WebView built by WebViewUtil.addWebView into this container, and
     * releaseWebView destroys it from here.
     */
    @BindView(com.dorrorel.activity.R.id.wv_container)
    FrameLayout mWvContainer;
    /**
     * Null until createView runs; get() returns it to the bridge, the share getters and the
     * tracking properties.
     */
    protected WrappedWebView mWebView;

    /**
     * Created in setup through findRecyclerView, so it is null before then; disposed in
     * releaseWebView.
     */
    private JsBridge jsBridge;
    /**
     * Created lazily by onShowProgress and set back to null by dismissProgress after it is
     * cancelled.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in setup and recreated by isWxPaySupported if still null; requestWXPay sends the pay
     * request through it.
     */
    private IWXAPI wxApi;

    /**
     * Page-supplied flag from onLoadSuccess; cleared at every page start so it only describes the
     * current page.
     */
    private boolean shareEnabled = false;
    /**
     * Taken from the arguments and shows the share item on any page, but onLoadSuccess clears it
     * once the page reports hasLogin.
     */
    private boolean forceShareEnabled = false;
    /**
     * Set when the page asks for the share panel itself (shareType 0); together with shareEnabled
     * it makes onShareCalled hand the chosen target back to the page.
     */
    private boolean shareRequestedByJs = false;
    /**
     * Page-reported flag; when true, handleShareClick requires a logged-in user before it opens
     * the panel.
     */
    private boolean loggedIn = false;
    /**
     * Set by requestAudioEnable; onPause runs its pause script only when this is true.
     */
    private boolean audioEnabled = false;

    /**
     * Target and id recorded by requestLogin so that onActivityResult can answer the page after
     * login; both stay empty until then.
     */
    private String loginCallbackTarget = "";
    private String loginCallbackId = "";

    /**
     * Opens the page without forcing the share item.
     */
    public static void open(ContextHelper helper, String url) {
        open(helper, url, false);
    }

    /**
     * Starts WebViewActivity for a result with the given request code; the share item stays hidden
     * unless the page enables it.
     */
    public static void open(ContextHelper helper, String url, String top_title, int requestCode) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TOP_TITLE, top_title);
        args.putBoolean(KEY_FORCE_SHARE_ENABLE, false);
        WebViewActivity.openForResult(helper, requestCode, WebViewFragment.class.getName(), args, 1);
    }

    public static void open(ContextHelper helper, String url, boolean forceShareEnabled) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_FORCE_SHARE_ENABLE, forceShareEnabled);
        WebViewActivity.open(helper, WebViewFragment.class.getName(), args, 1);
    }

    public static void open(ContextHelper helper, String url, String top_title, boolean forceShareEnabled) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TOP_TITLE, top_title);
        args.putBoolean(KEY_FORCE_SHARE_ENABLE, forceShareEnabled);
        WebViewActivity.open(helper, WebViewFragment.class.getName(), args, 1);
    }

    /**
     * Forces the share item on and supplies the title, image and link that the share getters
     * prefer over the page's own title and URL.
     */
    public static void open(ContextHelper helper, String url, String shareTitle, String shareImage, String shareLink) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_FORCE_SHARE_ENABLE, true);
        args.putString(KEY_SHARE_TITLE, shareTitle);
        args.putString(KEY_SHARE_IMAGE_URL, shareImage);
        args.putString(KEY_SHARE_LINK_URL, shareLink);
        WebViewActivity.open(helper, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for the fragment to take part in onCreateOptionsMenu and onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        // A missing key makes Bundle.getBoolean return false.
        if (null != getArguments())
            forceShareEnabled = getArguments().getBoolean(KEY_FORCE_SHARE_ENABLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with mWebView.onPause in onPause, so the page resumes along with the fragment.
        if (null != mWebView) {
            mWebView.onResume();
        }

        // Resets the bridge's clicked state each time the fragment returns to the foreground.
        if (null != jsBridge) jsBridge.setClicked(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mWebView) {
            // Runs only when the page has reported audio: a script pauses the element with id
            // music before the WebView itself is paused.
            if (audioEnabled)
                mWebView.loadUrl("javascript:(function() { var videos = document.getElementById('music');videos.pause();})()");
            mWebView.onPause();
        }
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mWvContainer must already be bound when the next line runs, because the new WebView is
        // added into it.
        View root = setContentView(com.dorrorel.activity.R.layout.fragment_web_view, inflater, container);
        mWebView = WebViewUtil.addWebView(getContext(), mWvContainer);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Disposes the bridge, destroys the WebView in its container and closes any progress
        // dialog before the base teardown runs.
        releaseWebView();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The bridge handles the result and reports the outcome through this listener.
        if (null != jsBridge)
            jsBridge.onActivityResult(requestCode, resultCode, data, new InitializeImpl.Listener() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        // On success the page reloads. The login data is sent back only if
                        // requestLogin stored a target and id and the current URL passes
                        // isTrustedUrl.
                        reload();

                        if (!TextExtensionKt.isEmpty(loginCallbackTarget) && !TextExtensionKt.isEmpty(loginCallbackId)
                                && null != mWebView && isTrustedUrl(mWebView.getUrl())) {
                            LoginUtil loginUtil = LoginUtil.getInstance();
                            final HashMap<String, Object> data = new HashMap<>();
                            // If the user is still not logged in, the callback carries an empty
                            // map.
                            if (loginUtil.checkLogin()) {
                                data.put("uid", loginUtil.getUid());
                                data.put("uname", loginUtil.getUname());
                                data.put("auth", loginUtil.getBbsAuth());
                                data.put("cookie", loginUtil.getCookie());
                            }

                            // Answers the page under the stored target and id with the name
                            // stableCallBack.
                            jsBridge.callBack(loginCallbackTarget, loginCallbackId, "stableCallBack", data);
                        }
                    }
                }
            });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // DebugUtil may add WebView debug entries to the same menu.
        inflater.inflate(com.dorrorel.activity.R.menu.menu_share_overlay, menu);
        DebugUtil.addWebViewDebug(menu, this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem itemShare = menu.findItem(com.dorrorel.activity.R.id.menu_share);
        // Visible when the page enabled sharing or the caller forced it; onPageStarted and
        // onLoadSuccess call invalidateOptionsMenu so this check runs again.
        if (null != itemShare) itemShare.setVisible(shareEnabled || forceShareEnabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path pairs this instrumentation enter call with an exit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home first tries in-page back, which closes the share panel or goes back in history,
            // and finishes the screen only when neither applies.
            if (!onBackPressedSupport()) finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;

        } else if (id == com.dorrorel.activity.R.id.menu_share) {
            // Opens or closes the panel, then still falls through to the base handler.
            handleShareClick();
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public boolean onBackPressedSupport() {
        // The order matters: an open share panel is closed before any history step, and returning
        // false lets the host handle back.
        if (null != mFav && mFav.isShowing()) {
            mFav.close();
            return true;
        } else if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public WrappedWebView get() {
        return mWebView;
    }

    /**
     * Bound to the failure layout's click. It shows the loading state and reloads; onPageFinished
     * later sets content or failure.
     */
    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        if (null != mMsv) {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
            reload();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void setup() {
        super.setup();

        allowBack(true, com.dorrorel.activity.R.drawable.ic_back_selector);


        // A title from the arguments is set first, but onReceivedTitle can still replace it with
        // any non-empty page title.
        if (null != getArguments() && getArguments().containsKey(KEY_TOP_TITLE))
            setTitle(getArguments().getString(KEY_TOP_TITLE));

        // Enabled through the base class and again directly on the settings below.
        setJavaScriptEnabled(true);

        // isWxPaySupported rebuilds this the same way if it is null.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

        if (null != mWebView) {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        LoginUtil loginUtil = LoginUtil.getInstance();
        // Sets the app marker cookie. When logged in, uid, name and URL-encoded auth follow; when
        // logged out, the same three names are set to empty values so an earlier session's values
        // are overwritten.
        WebViewUtil.setCookie(getContext(), ".autoportal.example", "appxcar=1");
        if (loginUtil.checkLogin()) {
            WebViewUtil.setCookie(getContext(), ".autoportal.example", "_discuz_uid=" + loginUtil.getUid());
            String uName = loginUtil.getUname();
            // An empty name skips this cookie and leaves any earlier value in place.
            if (!TextUtils.isEmpty(uName))
                WebViewUtil.setCookie(getContext(), ".autoportal.example", "_xcar_name=" + uName);
            WebViewUtil.setCookie(getContext(), ".autoportal.example", "bbs_auth=" + Uri.encode(loginUtil.getBbsAuth()));
        } else {
            WebViewUtil.setCookie(getContext(), ".autoportal.example", "_discuz_uid=");
            WebViewUtil.setCookie(getContext(), ".autoportal.example", "_xcar_name=");
            WebViewUtil.setCookie(getContext(), ".autoportal.example", "bbs_auth=");
        }
        // Creates jsBridge, which must exist before the clients below pass it to JSUtil and before
        // load runs.
        findRecyclerView();

        // onProgressChanged updates the bar, and page start and finish toggle its visibility.
        mProgressBar.setProgress(0);
        mWebView.setWebViewClient(new WrappedWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clears the per-page share, audio and requested-share flags and refreshes the
                // menu, so nothing carries over from the previous page.
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
                shareEnabled = false;
                audioEnabled = false;
                shareRequestedByJs = false;
                if (null != getActivity()) getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.INVISIBLE);
                // On failure, the failure layout, whose click calls retry, is shown together with
                // a network error snackbar.
                if (isFailure()) {
                    mMsv.setState(MultiStateLayout.STATE_FAILURE);
                    UIUtilsKt.showSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
                } else {
                    mMsv.setState(MultiStateLayout.STATE_CONTENT);

                    // The page title is used only when no title key was passed; with null
                    // arguments it is not set here.
                    if (null != getArguments() && !getArguments().containsKey(KEY_TOP_TITLE))
                        setTitle(view.getTitle());
                }

                setAllowClose();
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The payment SDK's interceptor sees each URL first; if it claims the URL,
                // returning true keeps the WebView from loading it.
                if (new PayTask(getActivity()).payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel h5PayResultModel) {

                    }
                })) return true;

                // Otherwise JSUtil decides with the bridge: false lets the WebView load the URL
                // normally, and true means it was handled.
                if (!JSUtil.shouldOverrideUrlLoading(jsBridge, WebViewFragment.this, url))
                    return false;

                return true;
            }
        });

        mWebView.setWebChromeClient(new WrappedWebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Console output goes to JSUtil along with the bridge; the base handler is not
                // called.
                JSUtil.shouldOverrideConsole(jsBridge, WebViewFragment.this, message);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only to origins that pass isTrustedUrl; retain is false, so
                // the choice is not remembered and the prompt returns next time.
                callback.invoke(origin, isTrustedUrl(origin), false);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null or empty title keeps the current one; any other title replaces it, even
                // one from the arguments.
                if (null != title && !TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });

        // The share panel reports the chosen target to onShareCalled.
        mFav.setShareActionListener(this);

        // Loading starts last, once the clients and the bridge are in place.
        if (null != getArguments())
            load(getArguments().getString(KEY_URL));
    }

    /**
     * Builds the bridge on this fragment and the WebView from get(), so createView must have run
     * first.
     */
    private void findRecyclerView() {
        jsBridge = new JsBridge(this, get());
    }

    /**
     * Handles a target picked in the share panel. If the page enabled sharing or asked for the
     * panel, the choice goes back to the page through the bridge's requestShare callback.
     * Otherwise the app shares directly, using argument data when given and the page's title and
     * URL when not. The panel is closed in both cases.
     */
    @Override
    public void onShareCalled(@ShareType int target) {
        final ShareActionListener listener = new EmptyShareActionListener() {
            @Override
            public void onResult(boolean result, String message) {
                if (result) UIUtils.showSuccessSnackBar(mCl, message);
                else UIUtils.showFailSnackBar(mCl, message);
            }
        };

        if (shareEnabled || shareRequestedByJs) {
            if (null != jsBridge) jsBridge.stableCallBack("requestShare", target);
        } else {
            // Weibo gets the title and link folded into one formatted string, and LINK needs only
            // the URL.
            if (target == ShareType.WECHAT)
                ShareUtil.shareWeChat(1, getShareTitle(), getString(com.dorrorel.activity.R.string.text_click_to_view_detail), getShareLinkUrl(), getShareImageUrl(), listener);
            else if (target == ShareType.MOMENT)
                ShareUtil.shareMoment(1, getShareTitle(), getString(com.dorrorel.activity.R.string.text_click_to_view_detail), getShareLinkUrl(), getShareImageUrl(), listener);
            else if (target == ShareType.QQ)
                ShareUtil.shareQQ(1, getShareTitle(), getString(com.dorrorel.activity.R.string.text_click_to_view_detail), getShareLinkUrl(), getShareImageUrl(), listener);
            else if (target == ShareType.QQ_ZONE)
                ShareUtil.shareQZone(1, getShareTitle(), getString(com.dorrorel.activity.R.string.text_click_to_view_detail), getShareLinkUrl(), getShareImageUrl(), listener);
            else if (target == ShareType.WEIBO)
                ShareUtil.shareWeibo(1, getString(com.dorrorel.activity.R.string.text_https_share_weibo_mask, getShareTitle(), getShareLinkUrl()), getShareImageUrl(), listener);
            else if (target == ShareType.LINK) ShareUtil.shareLink(getShareLinkUrl(), listener);
            // Tracks the share for every target except LINK, and only when a link is known from
            // the arguments or the WebView.
            if (target != ShareType.LINK && !TextExtensionKt.isEmpty(getShareLinkUrl())) {
                TrackerKt.trackShareEvent(getShareLinkUrl());
            }
        }

        mFav.close();
    }

    /**
     * Receives the page's bridge calls through OtherImpl and answers with callBack; its overrides
     * write the fragment's share, login, audio and login-callback fields.
     */
    class JsBridge extends OtherImpl implements Shop, IMediaJs {

        JsBridge(ContextHelper helper, WebView webView) {
            super(helper, webView);
        }

        @Override
        public void onLoadSuccess(String target, String originName, String key, JsParamsParser parser) {
            // isShareEnable drives the menu item. hasLogin defaults to false; when true, both
            // share flags, including the forced one, are turned off and handleShareClick will
            // require a login.
            shareEnabled = parser.getBoolean("isShareEnable");
            loggedIn = parser.getBoolean("hasLogin", false);
            if (loggedIn) shareEnabled = forceShareEnabled = false;
            if (null != WebViewFragment.this.getActivity()) WebViewFragment.this.getActivity().invalidateOptionsMenu();
        }

        /**
         * 调度微信支付
         */
        @Override
        public void requestWXPay(String target, String originName, String key, JsParamsParser parser) {
            // Builds the pay request from the page's parameters; any exception while reading them
            // or sending is shown as a snackbar and not rethrown.
            if (parser != null) {
                try {
                    PayReq request = new PayReq();
                    request.appId = parser.getString("appid");
                    request.prepayId = parser.getString("prepayid");
                    request.partnerId = parser.getString("partnerid");
                    request.packageValue = parser.getString("package");
                    request.nonceStr = parser.getString("noncestr");
                    request.timeStamp = parser.getString("timestamp");
                    request.sign = parser.getString("sign");
                    // Sends only when isWxPaySupported passes; otherwise shows a tip snackbar.
                    if (isWxPaySupported()) {
                        wxApi.sendReq(request);
                    } else {
                        UIUtils.showFailSnackBar(mCl, WebViewFragment.this.getString(com.dorrorel.activity.R.string.text_gogo_shop_wx_tips));
                    }
                } catch (Exception e) {
                    UIUtils.showFailSnackBar(mCl, "异常：" + e.getMessage());
                }
            }
        }

        /**
         * 记录页面是否有音频，暂停时需要停止播放
         */
        @Override
        public void requestAudioEnable(String target, String originName, String key, JsParamsParser parser) {
            // A null parser leaves the flag unchanged.
            if (parser != null)
                audioEnabled = parser.getBoolean("isAudioEnable");
        }

        /**
         * 按页面传入的参数分享，结果回调给页面
         */
        @Override
        public void requestShare(final String target, final String originName, final String key, JsParamsParser parser) {
            // shareType picks the route. 0 sets shareRequestedByJs and opens the panel, so the
            // picked target returns to the page through onShareCalled. 1 to 5 call shareWeChat,
            // shareMoment, shareQQ, shareQZone and shareWeibo, and any other value calls
            // shareLink.
            final int shareId = parser.getInt("shareType");
            String title = parser.getString("title");
            String description = parser.getString("content");
            final String linkUrl = parser.getString("linkUrl");
            String imageUrl = parser.getString("imageUrl");

            // A result reports shareType, success and link back to the page; a cancel reports
            // plain false under the same target, name and key.
            ShareActionListener listener = new ShareActionListener() {
                @Override
                public void onResult(boolean result, String message) {
                    if (result) UIUtils.showSuccessSnackBar(mCl, message);
                    else UIUtils.showFailSnackBar(mCl, message);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("shareType", shareId);
                    params.put("result", result);
                    params.put("url", linkUrl);
                    jsBridge.callBack(target, originName, key, params);
                }

                @Override
                public void onCancel() {
                    jsBridge.callBack(target, originName, key, false);
                }
            };

            if (shareId == 0) {
                shareRequestedByJs = true;
                handleShareClick();
            } else if (shareId == 1) {
                ShareUtil.shareWeChat(1, title, description, linkUrl, imageUrl, listener);
            } else if (shareId == 2) {
                ShareUtil.shareMoment(1, title, description, linkUrl, imageUrl, listener);
            } else if (shareId == 5) {
                ShareUtil.shareWeibo(1, WebViewFragment.this.getString(com.dorrorel.activity.R.string.text_https_share_weibo_mask, title, linkUrl), imageUrl, listener);
            } else if (shareId == 3) {
                ShareUtil.shareQQ(1, title, description, linkUrl, imageUrl, listener);
            } else if (shareId == 4) {
                ShareUtil.shareQZone(1, title, description, linkUrl, imageUrl, listener);
            } else {
                ShareUtil.shareLink(linkUrl, listener);
            }
            // Tracking skips empty links and the values 0 and 6: shareType 6 still shares the link
            // but is not tracked, while 7 is.
            if (!TextExtensionKt.isEmpty(linkUrl) && (shareId != 6) && (shareId != 0)) {
                TrackerKt.trackShareEvent(linkUrl);
            }
        }

        @Override
        public void requestLogin(String target, String originName, String key, JsParamsParser parser) {
            // Stores target and originName so onActivityResult can answer the page after login,
            // then defers to the base implementation.
            loginCallbackTarget = target;
            loginCallbackId = originName;
            super.requestLogin(target, originName, key, parser);
        }

        @Override
        public void onShowProgress(String message) {
            // Reuses one dialog until dismissProgress clears it, and always shows the uploading
            // text from resources.
            if (null == progressDialog) progressDialog = new ProgressDialog(WebViewFragment.this.getContext());
            progressDialog.setMessage(WebViewFragment.this.getString(com.dorrorel.activity.R.string.text_uploading));
            progressDialog.show();
        }

        @Override
        public void onHideProgress(String message) {
            // A non-empty message on hide is shown as a failure snackbar.
            dismissProgress();

            if (!TextExtensionKt.isEmpty(message)) UIUtils.showFailSnackBar(mCl, message);
        }

    }

    /**
     * Disposes the bridge first, then destroys the WebView inside its container, then closes any
     * dialog; each step is skipped when its object is null.
     */
    private void releaseWebView() {
        if (null != jsBridge) jsBridge.dispose();
        if (null != mWvContainer) WebViewUtil.destroyWebView(mWvContainer);
        dismissProgress();
    }

    /**
     * The app's own pages: the domain its cookies are set on, or the backend's host.
     */
    static boolean isTrustedUrl(String url) {
        // Empty input and URLs without a host are rejected.
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url).getHost();
        // For example, m.autoportal.example matches by suffix, while otherautoportal.example fails
        // because equals needs the exact name and endsWith needs the leading dot.
        return null != host && (host.equals("autoportal.example") || host.endsWith(".autoportal.example")
                || host.equals(Uri.parse(API.HTTPS_HOST).getHost()));
    }

    /**
     * Cancels only a showing dialog and then drops it, so the next onShowProgress builds a new
     * one.
     */
    private void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * The argument title wins unless TextExtensionKt.isEmpty rejects it; in that case the
     * WebView's current title is used.
     */
    private String getShareTitle() {
        String title = "";

        if (null != getArguments())
            title = getArguments().getString(KEY_SHARE_TITLE);

        return TextExtensionKt.isEmpty(title) ? get().getTitle() : title;
    }

    /**
     * Comes only from the arguments; the page offers no fallback image.
     */
    private String getShareImageUrl() {
        return getArguments().getString(KEY_SHARE_IMAGE_URL);
    }

    /**
     * The argument link if present, otherwise the WebView's current URL.
     */
    private String getShareLinkUrl() {
        String link = getArguments().getString(KEY_SHARE_LINK_URL);
        return TextExtensionKt.isEmpty(link) ? get().getUrl() : link;
    }

    /**
     * When the page reported hasLogin, the panel opens only for a logged-in user. If checkOrLogin
     * returns true the toggle runs now; otherwise the runnable is posted and toggles only if
     * checkLogin passes when it runs.
     */
    private void handleShareClick() {
        if (loggedIn) {
            final UIRunnableImpl runnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (LoginUtil.getInstance().checkLogin())
                        toggleFurtherAction();
                }
            };

            if (LoginUtil.getInstance().checkOrLogin(this)) {
                runnable.run();
            } else {
                post(runnable);
            }
        } else {
            toggleFurtherAction();
        }
    }

    /**
     * Setting the share action opens the panel, and a second call closes it.
     */
    private void toggleFurtherAction() {
        if (mFav.isShowing()) {
            mFav.close();
        } else {
            mFav.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
        }
    }

    /**
     * Creates wxApi on demand and compares the installed app's supported API value against a fixed
     * minimum.
     */
    private boolean isWxPaySupported() {
        if (null == wxApi) wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        return wxApi.getWXAppSupportAPI() >= 570425345;
    }

    @Override
    public @org.jetbrains.annotations.Nullable
    Map<String, ?> getTrackProperties(Context context) {
        // Puts the page URL first and the parent properties after, so a content_url key from the
        // parent replaces this one.
        Map<String, Object> map = new HashMap<>();
        map.put("content_url", mWebView.getUrl());
        Map<String, ?> parentMap = super.getTrackProperties(context);
        if (null != parentMap) map.putAll(parentMap);
        return map;
    }
}
