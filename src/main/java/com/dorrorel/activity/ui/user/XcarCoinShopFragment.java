/*
 * Shows a shop web page in a WebView. The presenter fetches the page address, and the fragment
 * then steers navigation by checking each URL the page tries to open. Pages opened from the shop
 * each get their own container activity, tracked in a static stack shared by every instance, so
 * marker words in a URL can close one page, close back to the first one, or flag the first one to
 * refresh. Login results (request code 101) and sub-page results (100) come back through
 * onActivityResult and trigger a reload. A JavaScript bridge lets the page start login, offer a
 * code for copying and report a coin count; each call is posted to the WebView's thread.
 */
package com.dorrorel.activity.ui.user;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.user.presenter.XcarCoinShopPresenter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.core.AbsWebViewFragment;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.data.entity.XcarCoinShop;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

import java.util.List;
import java.util.Stack;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * One class serves both the root shop page (shopInfo false) and every page opened from it
 * (shopInfo true, with callbackUrl as its start address); onCreate fixes the mode from the
 * arguments.
 */
@RequiresPresenter(XcarCoinShopPresenter.class)
@NBSInstrumented
public class XcarCoinShopFragment extends AbsWebViewFragment<XcarCoinShopPresenter> implements ShareActionListener,
        FurtherShareActionListener {
    /**
     * Appended to the default user agent string the first time initWebView runs.
     */
    public static final String VERSION_2 = "1.0.8";
    /**
     * Static, so it is built from the first WebView's settings and reused by every later instance.
     */
    private static String userAgent;

    @BindView(com.dorrorel.bbs.R.id.multi_state_view)
    MultiStateView mMsv;

    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;

    @BindView(R.id.pb)
    ProgressBar mPb;

    /**
     * Address delivered through onShowResult; it starts empty so the equals check in
     * shouldOverrideUrlLoading never meets null, and so onResume can tell whether an address is
     * already known.
     */
    protected String resultUrl = "";
    /**
     * Set to true on the bottom fragment by a page that handles a dbbackrootrefresh link; onResume
     * consumes it once and clears it.
     */
    protected Boolean ifRefresh = false;

    @BindView(com.dorrorel.bbs.R.id.fav) FurtherActionView mFurtherActionView;
    @BindView(R.id.cl_rootLayout) CoordinatorLayout mCl;

    /**
     * Start address for a sub-page, read from the arguments; startLogin overwrites it with the
     * page's current URL, so requestShopUrl then asks for that page.
     */
    protected String callbackUrl;

    /**
     * Static and shared by every instance: each onCreate pushes its host activity, and onDestroy
     * and finishActivity remove it. Index 0 is the oldest open page, which the dbbackrootrefresh
     * branch treats as the root shop fragment.
     */
    private static Stack<Activity> activityStack;

    protected Boolean shopInfo = false;

    /**
     * Static, so a login finished on any page reaches the root. It is set for request 101 in
     * onActivityResult and cleared in onResume only when the stack holds a single activity.
     */
    private static boolean reloadAfterLogin;

    /**
     * Filled from a dbshare link by setShareInfo and read by onShareCalled.
     */
    protected String shareUrl;
    protected String shareThumbnail;
    protected String shareSubtitle;
    protected String shareTitle;
    protected WrappedWebView mWebView;

    /**
     * Kept so that a new copyCode call can cancel a dialog that is still showing before it opens
     * another.
     */
    private AlertDialog copyCodeDialog;

    /**
     * onResume sets this back to true every time, including the first resume.
     */
    private boolean openNewAllowed = true; //新页面需要等到上一个页面返回后(onResume)才能打开，否则会同时打开两个

    /**
     * Opens the root shop page, not for a result, with shopInfo false.
     */
    public static void open(ContextHelper contextHelper) {
        Bundle args = new Bundle();
        args.putBoolean("key_shop_info", false);
        FragmentContainerActivity.open(contextHelper, XcarCoinShopFragment.class.getName(), args, 1);
    }

    /**
     * Uses request code 100, so the opener's onActivityResult receives the URL that a
     * dbbackrefresh link sends back under key_shop_url.
     */
    public static void openAsShopInfoForResult(ContextHelper contextHelper, String url) {
        Bundle args = new Bundle();
        args.putBoolean("key_shop_info", true);
        args.putString("key_shop_url", url);
        FragmentContainerActivity.openForResult(contextHelper, 100, XcarCoinShopFragment
                .class.getName(), args, 1);
    }

    /**
     * Pushes the host activity before reading the arguments; both open methods always supply an
     * arguments bundle, which getArguments relies on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(getActivity());
        shopInfo = getArguments().getBoolean("key_shop_info", false);
        callbackUrl = getArguments().getString("key_shop_url");
    }

    /**
     * Removal is by identity, so nothing happens if finishActivity already took this activity off
     * the stack.
     */
    @Override
    public void onDestroy() {
        activityStack.remove(getActivity());
        super.onDestroy();
    }

    /**
     * Order matters: setupToolbar reads shopInfo, which onCreate set, and createWebView must run
     * before setup uses mWebView.
     */
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xcar_coin_shop, container, false);
        setContentView(view);
        setupToolbar();
        createWebView();
        mFurtherActionView.setShareActionListener(this);
        return view;
    }

    /**
     * The menu resource depends on shopInfo; see inflateMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflateMenu(menu, inflater);
    }

    /**
     * Each branch that returns early calls the matching exit hook, so every entry hook is paired
     * with an exit on every path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (item.getItemId() == R.id.menu_xcar_coin_shop_help) {
            click(item);
            GeneralWebHelpFragment.open(this, API.XCAR_COIN_HELP, getResources().getString(R.string.text_xcar_coin_help_title));
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (item.getItemId() == R.id.menu_share) {
            // The share item toggles the action panel; each time the panel opens, the copy-link
            // action is hidden again.
            if (mFurtherActionView.isShowing()) {
                mFurtherActionView.close();
            } else {
                mFurtherActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
                View shareActionView = mFurtherActionView.getViewForAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
                if (shareActionView != null) {
                    shareActionView.findViewById(R.id.fai_copy_link).setVisibility(View.INVISIBLE);
                }
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Destroys the WebView through its container before the view tree is torn down, then releases
     * the action panel.
     */
    @Override
    public void onDestroyView() {
        WebViewUtil.destroyWebView(mFlContainer);
        if (mFurtherActionView != null) {
            mFurtherActionView.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Code 100 is a sub-page that returned through dbbackrefresh with a URL; ifRefresh is cleared
     * so onResume does not load a second time. A plain back press returns result 99 with an empty
     * Intent; getStringExtra then gives null and nothing is requested. Code 101 is login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 100) {
            if (intent != null && intent.getStringExtra("key_shop_url") != null) {
                String mUrl = intent.getStringExtra("key_shop_url");
                getPresenter().requestShopUrl(getContext(), mUrl);
                ifRefresh = false;
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                reloadAfterLogin = true;
                requestShopUrl();
            }
        }
    }

    /**
     * There are three cases. A pending ifRefresh requests a new address, or reloads resultUrl if
     * one is known. After a login, only the last remaining page reloads. Otherwise the page's
     * onDBNewOpenBack function is called if it exists, through evaluateJavascript on KitKat and
     * later or a javascript: URL on older versions.
     */
    @Override
    public void onResume() {
        super.onResume();
        openNewAllowed = true;
        if (ifRefresh) {
            if (TextUtil.isEmpty(resultUrl)) {
                getPresenter().requestShopUrl(getContext());
            } else {
                loadResultUrl();
            }
            ifRefresh = false;
        } else if (reloadAfterLogin && activityStack.size() == 1) {
            mWebView.reload();
            reloadAfterLogin = false;
        } else { // 没有访问URL，页面不刷新的情况
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            } else {
                mWebView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
            }
        }
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mFurtherActionView != null) {
            mFurtherActionView.onPause();
        }
    }

    /**
     * The action panel may consume the back press first; otherwise the page finishes as the
     * toolbar's up button does. Always returns true, so the host never handles back itself.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (mFurtherActionView.onBackPressed()) {
            return true;
        } else {
            onBackClick();
            return true;
        }
    }

    /**
     * Weibo receives one text made of the title, the URL and a resource suffix, while the other
     * targets get each field separately; the panel closes afterwards if it is open.
     */
    @Override
    public void onShareCalled(@ShareType int shareType) {
        switch (shareType) {
            case ShareType.WECHAT:
                ShareUtil.shareWeChat(1, shareTitle, shareSubtitle, shareUrl, shareThumbnail, this);
                break;
            case ShareType.MOMENT:
                ShareUtil.shareMoment(1, shareTitle, shareSubtitle, shareUrl, shareThumbnail, this);
                break;
            case ShareType.QQ:
                ShareUtil.shareQQ(1, shareTitle, shareSubtitle, shareUrl, shareThumbnail, this);
                break;
            case ShareType.QQ_ZONE:
                ShareUtil.shareQZone(1, shareTitle, shareSubtitle, shareUrl, shareThumbnail, this);
                break;
            case ShareType.WEIBO:
                ShareUtil.shareWeibo(1, shareTitle + shareUrl + getString(R.string
                        .text_https_share_post_weibo), shareThumbnail, this);
                break;
            case ShareType.LINK:
                ShareUtil.shareLink(shareUrl, this);
                break;
            default:
                break;
        }
        if (mFurtherActionView.isShowing())
            mFurtherActionView.close();
    }

    /**
     * Repeats the same request setup makes, chosen by shopInfo.
     */
    @OnClick(R.id.layout_failure)
    public void onClickReload(View v) {
        requestShopUrl();
    }

    public void onShowFailMessage(String failResult) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Reports the share result as a success or failure snackbar on the root layout.
     */
    @Override
    public void onResult(boolean isSuccess, String msg) {
        if (isSuccess) UIUtils.showSuccessSnackBar(mCl, msg);
        else UIUtils.showFailSnackBar(mCl, msg);
    }

    /**
     * Keeps the content state and passes showLastResult through to the state view.
     */
    public void onShowRequestURLProgressbar(boolean showLastResult) {
        mMsv.setState(MultiStateView.STATE_CONTENT, showLastResult);
    }

    /**
     * A failed request shows the failure layout, whose click runs onClickReload.
     */
    public void onHideRequestURLProgressbar(boolean isFailure) {
        if (isFailure) {
            mMsv.setState(MultiStateView.STATE_FAILURE, true);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT, true);
        }
    }

    /**
     * Stores the mall URL so that shouldOverrideUrlLoading can match it and onResume can reuse it,
     * then loads it.
     */
    public void onShowResult(XcarCoinShop xcarCoinShop) {
        resultUrl = xcarCoinShop.getMallUrl();
        loadResultUrl();
    }

    /**
     * Pops size minus one times, leaving only the bottom entry. For example, a stack of 3 finishes
     * the top two. The size is read before the loop because each pop shrinks the stack.
     */
    public void finishUpActivity() {
        int size = activityStack.size();
        for (int i = 0; i < size - 1; i++) {
            activityStack.pop().finish();
        }
    }

    /**
     * Removes the activity before finishing it, so the stack size is already correct when the page
     * below checks it in onResume.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Result 99 with an empty Intent; the opener's request-100 branch ignores it because there is
     * no URL extra.
     */
    protected void onBackClick() {
        Intent intent = new Intent();
        getActivity().setResult(99, intent);
        finishActivity(getActivity());
    }


    /**
     * A null or empty subtitle becomes "" before the share item is made visible.
     */
    protected void setShareInfo(String url, String thumbnail, String title, String subTitle) {
        shareUrl = url;
        shareThumbnail = thumbnail;
        shareSubtitle = subTitle;
        shareTitle = title;
        if (TextUtil.isEmpty(shareSubtitle))
            shareSubtitle = "";
        showShareMenuItem();
    }

    private void requestShopUrl() {
        if (shopInfo) {
            getPresenter().requestShopUrl(getContext(), callbackUrl);
        } else {
            getPresenter().requestShopUrl(getContext());
        }
    }

    /**
     * Remembers the page to return to; the outcome comes back as request 101 in onActivityResult.
     */
    private void startLogin(WebView view, final String url) {
        this.callbackUrl = url;
        LoginRegisterSelectActivity.openForResult(this, 101);
    }

    /**
     * The code s is placed in the message, and the positive button copies it to the clipboard
     * under the shop-code label.
     */
    private void showCopyCodeDialog(WebView view, final String s) {
        if (copyCodeDialog != null && copyCodeDialog.isShowing()) {
            copyCodeDialog.cancel();
        }
        copyCodeDialog = new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.text_shop_copy_code_title)
                .setMessage(getString(R.string.text_shop_copy_code_message, s))
                .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextUtil.clip(getActivity(), getString(R.string.text_shop_code), s);
                    }
                })
                .setNegativeButton(R.string.text_shop_copy_code_no, null)
                .create();
        copyCodeDialog.show();
    }

    /**
     * Only numeric text posts an update: "120" posts 120, while "abc" logs the exception and posts
     * nothing.
     */
    private void postCoinUpdate(WebView view, String s) {
        Integer coin = null;
        try {
            coin = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (coin != null) {
            PersonalCenterFragment.XcarCoinUpdateEvent.post(EventBus.getDefault(), coin);
        }
    }

    /**
     * Switches to the content state before loading, so a failure state from an earlier attempt is
     * cleared.
     */
    private void loadResultUrl() {
        mMsv.setState(MultiStateView.STATE_CONTENT, true);
        mWebView.loadUrl(resultUrl);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Sub-pages get the share overlay menu, with the share item hidden until the page supplies
     * share data through a dbshare link.
     */
    private void inflateMenu(Menu menu, MenuInflater inflater) {
        if (shopInfo) {
            inflater.inflate(R.menu.menu_share_overlay, menu);
            hideShareMenuItem();
        } else {
            inflater.inflate(R.menu.menu_xcar_coin_shop, menu);
        }
    }

    /**
     * Looks the item up through the toolbar's menu; returns null without a toolbar or when the
     * menu has no share item.
     */
    private MenuItem findShareMenuItem() {
        if (getToolBar() != null) {
            Menu menu = getToolBar().getMenu();
            if (menu != null) {
                return menu.findItem(R.id.menu_share);
            }
        }
        return null;
    }

    private void showShareMenuItem() {
        MenuItem menuItem = findShareMenuItem();
        if (menuItem != null) {
            menuItem.setVisible(true);
        }
    }

    private void hideShareMenuItem() {
        MenuItem menuItem = findShareMenuItem();
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    /**
     * Sub-pages start with an empty title.
     */
    private void setupToolbar() {
        setHasOptionsMenu(true);
        if (!shopInfo) {
            setTitle(getResources().getString(R.string.text_xcar_coin_shop_title));
        } else {
            setTitle("");
        }
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
    }

    /**
     * Inserted at index 0, so the WebView sits beneath any other children of the container.
     */
    private void createWebView() {
        mWebView = new WrappedWebView(getContext());
        mFlContainer.addView(mWebView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * initWebView must run before requestShopUrl, so that the clients and the bridge are in place
     * before any page loads; the progress bar starts hidden at 0.
     */
    @Override
    protected void setup() {
        super.setup();
        initWebView();
        mPb.setVisibility(View.INVISIBLE);
        mPb.setProgress(0);
        requestShopUrl();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @SuppressWarnings("all")
    private void initWebView() {

        int sdkVersion = Build.VERSION.SDK_INT;

        setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);

        mWebView.setLongClickable(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDrawingCacheEnabled(true);
        // Built once per process and shared through the static field.
        if (userAgent == null) {
            userAgent = mWebView.getSettings().getUserAgentString() + " Duiba/" + VERSION_2;
        }
        mWebView.getSettings().setUserAgentString(userAgent);

        // The bridge methods run on a WebView background thread, so each one returns early if
        // mWebView is null and otherwise posts its work to the view's thread.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void login() {
                if (mWebView == null) {
                    return;
                }
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        startLogin(mWebView, mWebView.getUrl());
                    }
                });
            }

            @JavascriptInterface
            public void copyCode(final String s) {
                if (mWebView == null) {
                    return;
                }
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        showCopyCodeDialog(mWebView, s);
                    }
                });
            }

            // The parameter is treated as a coin count, not as an address.
            @JavascriptInterface
            public void localRefresh(final String url) {
                if (mWebView == null) {
                    return;
                }
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        postCoinUpdate(mWebView, url);
                    }
                });
            }
        }, "duiba_app");


        WebSettings settings = mWebView.getSettings();
        settings.setAppCacheEnabled(true); // 启用 Application Caches 缓存
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能

        settings.setBlockNetworkImage(false);// 不阻止加载网络图片
        settings.setLoadsImagesAutomatically(true);// 设置是否自动加载图片

        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);// 默认缩放级别

        settings.setSaveFormData(true);// 设置自动保存表单填写数据
        settings.setSavePassword(true);// 启用WebView保存密码

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);// 插件按需启用

        // Multiple windows are turned on.
        settings.setSupportMultipleWindows(true);   // 启用多窗口

        // The clients route navigation through the fragment and drive the progress bar.
        mWebView.setWebViewClient(new ShopWebClient());
        mWebView.setWebChromeClient(new ShopChromeClient());
    }

    /**
     * Gives the base class this fragment's WebView.
     */
    @Override
    public WrappedWebView get() {
        return mWebView;
    }

    /**
     * Passes URL decisions to the fragment and turns load errors into the failure state.
     */
    public class ShopWebClient extends WrappedWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return XcarCoinShopFragment.this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            XcarCoinShopFragment.this.showLoadError(view);
        }

        /**
         * On newer API levels, only main-frame failures show the failure state, so failed
         * sub-resources leave the page in place.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                XcarCoinShopFragment.this.showLoadError(view);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * Shows the progress bar while a page loads and hides it at 100.
     */
    public class ShopChromeClient extends WrappedWebChromeClient {
        ShopChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // mPb is null once the view bindings have been cleared.
            if (mPb == null) return;
            if (progress == 100) {
                mPb.setVisibility(View.INVISIBLE);
            } else {
                if (mPb.getVisibility() != View.VISIBLE) {
                    mPb.setVisibility(View.VISIBLE);
                }
                mPb.setProgress(progress);
            }
        }
    }

    /**
     * Returns true when the fragment handled the URL itself. Among the http(s) checks, the more
     * specific markers come first: a URL containing dbbackrootrefresh also contains dbbackroot and
     * dbback, so swapping the order would route it to the wrong branch.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view == null) {
            return false;
        }
        Uri nUri = Uri.parse(url);
        // The known shop address is loaded directly in this view.
        if (resultUrl.equals(url)) {
            view.loadUrl(url);
            return true;
        }
        // Phone links open the dialer.
        if (url.startsWith("tel:")) {
            Intent it = new Intent(Intent.ACTION_DIAL, nUri);
            startActivity(it);
            return true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // The content parameter is split on |, and only exactly four parts are used, in the
            // order url, thumbnail, title, subtitle: "a|b|c|d" sets all four, and "a|b|c" sets
            // nothing. The method still returns true, so the WebView does not navigate.
            if ("/client/dbshare".equals(nUri.getPath())) {
                String content = nUri.getQueryParameter("content");
                if (content != null) {
                    String[] item = content.split("\\|");
                    if (item.length == 4) {
                        setShareInfo(item[0], item[1], item[2], item[3]);
                    }
                }
            } else if ("/client/dblogin".equals(nUri.getPath())) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        startLogin(mWebView, mWebView.getUrl());
                    }
                });
            } else if (url.contains("dbnewopen")) {
                if (openNewAllowed) {
                    openNewAllowed = false;
                    openAsShopInfoForResult(this, url.replace("dbnewopen", "none"));
                }
            } else if (url.contains("dbbackrefresh")) {
                String mUrl = url.replace("dbbackrefresh", "none");
                Intent intent = new Intent();
                intent.putExtra("key_shop_url", mUrl);
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishActivity(getActivity());
            } else if (url.contains("dbbackrootrefresh")) {
                if (activityStack.size() == 1) {
                    finishActivity(getActivity());
                } else {
                    XcarCoinShopFragment startShopFragment = (XcarCoinShopFragment) ((FragmentContainerActivity) activityStack
                            .get(0)).getFragment();
                    startShopFragment.ifRefresh = true;
                    finishUpActivity();
                }
            } else if (url.contains("dbbackroot")) {
                if (activityStack.size() == 1) {
                    finishActivity(getActivity());
                } else {
                    finishUpActivity();
                }
            } else if (url.contains("dbback")) {
                finishActivity(getActivity());
            } else if (url.endsWith(".apk") || url.contains(".apk?")) {
                startActivity(new Intent(Intent.ACTION_VIEW, nUri));
            } else {
                view.loadUrl(url);
            }
        } else {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.setData(nUri);
            List list = packageManager.queryIntentActivities(action,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(action);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Hides the view and replaces its content with an empty HTML document, leaving only the
     * failure layout visible.
     */
    private void showLoadError(WebView view) {
        mMsv.setState(MultiStateView.STATE_FAILURE, true);
        view.setVisibility(View.INVISIBLE);
        view.loadData("", "text/html", "utf-8");
    }
}
