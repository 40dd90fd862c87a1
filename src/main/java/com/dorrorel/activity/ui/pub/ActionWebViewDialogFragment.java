/*
 * Shows a full-screen dialog that loads a list of URLs into a transparent WebView one after
 * another. Each page advances to the next one by calling closeWebview through the JS bridge or
 * when a NextPageEvent is posted. The dialog only really closes after the last URL. The inner
 * JsBridge links page JavaScript to native login, WeChat Pay and sharing, and sends results back
 * through its callBack. setup must run after createView, because it wires clients onto webView and
 * actionView, which createView creates. The static dismissListener is shared by all instances and
 * fires once per final dismiss.
 */
package com.dorrorel.activity.ui.pub;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.foolchen.lib.tracker.Tracker;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.js.Impl.InitializeImpl;
import com.dorrorel.activity.util.js.Impl.OtherImpl;
import com.dorrorel.activity.util.js.Shop;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.js.custom.IMediaJs;
import com.dorrorel.comp.js.utils.JSUtil;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.share.EmptyShareActionListener;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.lib.widgets.view.webview.TransparentWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActionWebViewDialogFragment extends AbsWebViewDialogFragment implements FurtherShareActionListener {
    private static final String TAG = ActionWebViewDialogFragment.class.getName();
    private FurtherActionView actionView;
    private TransparentWebView webView;
    private IWXAPI wxApi;
    /**
     * Decides in onShareCalled whether a share request goes to the page script (true) or is
     * handled natively through ShareUtil. Nothing in this class changes it from its initial value.
     */
    private boolean shareByJs = true;
    private JsBridge jsBridge;
    /**
     * Native share image; stays empty unless assigned elsewhere, and requestShare uses its own
     * local imageUrl instead of this field.
     */
    private String imageUrl = "";
    private List<String> urls = new ArrayList<>();
    /**
     * Set by JsBridge.requestLogin so onActivityResult can answer the page's login request once
     * login returns; this field and loginCallbackTag must both be non-empty for that answer to be
     * sent.
     */
    private String loginCallbackId = "";
    private String loginCallbackTag = "";
    /**
     * Index into urls of the page being shown; only loadNextPage increases it, and dismiss
     * compares it with the last index.
     */
    private int currentIndex = 0;

    /**
     * Static, so a later dialogShow call replaces the listener of any dialog still open; dismiss
     * clears it before calling it so it runs at most once.
     */
    private static ActionWebViewListener dismissListener;

    public interface ActionWebViewListener {
        void onDismissListener();
    }

    /**
     * Passes the URL list through the fragment arguments under "key_data" so it survives
     * recreation; the listener is kept in a static field because it cannot go into a Bundle.
     */
    public static void dialogShow(FragmentManager manager, ArrayList<String> data, ActionWebViewListener listener) {
        dismissListener = listener;
        ActionWebViewDialogFragment fragment = new ActionWebViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_data", data);
        fragment.setArguments(bundle);
        fragment.show(manager, "actionwebviewdialogfragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (jsBridge != null) {
            // The bridge handles the result first. On success the page reloads, and a pending page
            // login request on a trusted URL is answered with uid, uname, auth and cookie. If the
            // user is still not logged in, the map sent is empty.
            jsBridge.onActivityResult(requestCode, resultCode, data, new InitializeImpl.Listener() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        reload();
                        if (!TextExtensionKt.isEmpty(loginCallbackId) && !TextExtensionKt.isEmpty(loginCallbackTag)
                                && webView != null && WebViewFragment.isTrustedUrl(webView.getUrl())) {
                            LoginUtil loginUtil = LoginUtil.getInstance();
                            Map<String, Object> hashMap = new HashMap<>();
                            if (loginUtil.checkLogin()) {
                                hashMap.put("uid", loginUtil.getUid());
                                hashMap.put("uname", loginUtil.getUname());
                                hashMap.put("auth", loginUtil.getBbsAuth());
                                hashMap.put("cookie", loginUtil.getCookie());
                            }
                            jsBridge.callBack(loginCallbackId, loginCallbackTag, "stableCallBack", hashMap);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen);
        // Copies the URLs into the existing list instead of replacing it, so the field is never
        // null even without arguments.
        if (getArguments() != null && getArguments().getStringArrayList("key_data") != null) {
            urls.clear();
            urls.addAll(getArguments().getStringArrayList("key_data"));
        }
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_web_dialog, container, false);
        FrameLayout frameLayout = view.findViewById(R.id.wv_container);
        actionView = (FurtherActionView) view.findViewById(R.id.fav);
        webView = WebViewUtil.addTransparentWebView(getContext(), frameLayout);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no URLs, dismiss passes its check because currentIndex 0 >= size - 1 = -1, so the
        // dialog closes at once.
        if (!urls.isEmpty()) {
            load(urls.get(currentIndex), true);
        } else {
            dismiss();
        }
        // Registering here and unregistering in onDestroyView limits NextPageEvent delivery to the
        // time the view exists; the isRegistered checks prevent a double register or an unregister
        // that fails.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards lifecycle changes to the WebView so page timers and media pause and resume with
        // the dialog.
        if (webView != null) {
            webView.onResume();
        }
        if (jsBridge != null) {
            // Resets the bridge's click flag each time the dialog returns to the foreground.
            jsBridge.setClicked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void setup() {
        super.setup();

        if (getDialog() != null) {
            // Consumes every key event, including Back, so the user cannot close the dialog from
            // the keyboard; only page flow or dismiss closes it.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }

        setJavaScriptEnabled(true);
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        // Creates jsBridge bound to the WebView returned by get(); the client callbacks below read
        // jsBridge each time they run.
        readHookCookie();

        webView.setWebViewClient(new WrappedWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (getActivity() != null) {
                    // Rebuilds the host activity's options menu each time a new page starts
                    // loading.
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The Alipay SDK gets the first chance to take a payment URL. Next, JSUtil checks
                // whether the URL is a bridge call. Returning false lets the WebView load any URL
                // that neither one handles.
                PayTask payTask = new PayTask(getActivity());
                boolean result = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel resultModel) {

                    }
                });
                if (result) {
                    return true;
                }

                if (JSUtil.shouldOverrideUrlLoading(jsBridge, ActionWebViewDialogFragment.this, url)) {
                    return true;
                }

                return false;
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
                Toast.makeText(XcarKt.sGetApplicationContext(), "重定向过多,无法处理", Toast.LENGTH_SHORT).show();
            }
        });

        webView.setWebChromeClient(new WrappedWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Console messages are passed to JSUtil, which can treat them as bridge calls from
                // the page.
                JSUtil.shouldOverrideConsole(jsBridge, ActionWebViewDialogFragment.this, message);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Denies geolocation for every origin and does not keep the decision, so the page
                // will ask again next time.
                callback.invoke(origin, false, false);
            }
        });
        actionView.setShareActionListener(this);
        /**
         * 埋点
         */
        Map<String, Object> extra = new HashMap<>();
        // Sends the whole URL list as screen_name with the "AppDiolog" tracking event.
        extra.put("screen_name", urls);
        Tracker.INSTANCE.trackEvent("AppDiolog", extra);
    }

    /**
     * Handles NextPageEvent on the main thread because loadNextPage touches the WebView and the
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoadNextPageEvent(NextPageEvent nextPageEvent) {
        Logger.t(TAG).d("LoadNextPageEvent");
        loadNextPage();
    }

    @Override
    public WebView get() {
        return webView;
    }

    private void readHookCookie() {
        jsBridge = new JsBridge(ActionWebViewDialogFragment.this, get());
    }

    @Override
    public void onShareCalled(int shareType) {
        ShareActionListener listener = new EmptyShareActionListener() {
            @Override
            public void onResult(boolean isSuccess, String errorMsg) {
            }
        };

        // When sharing goes through the page, the chosen share type is passed to the script's
        // "requestShare" handler. Otherwise the native branches share the page's current title and
        // URL. In every case the action view is closed afterwards.
        if (shareByJs) {
            if (jsBridge != null) {
                jsBridge.stableCallBack("requestShare", shareType);
            }
        } else {
            if (shareType == ShareType.WECHAT) {
                ShareUtil.shareWeChat(1, getShareTitle(), getString(R.string.text_click_to_view_detail), getShareUrl(), imageUrl, listener);
            } else if (shareType == ShareType.MOMENT) {
                ShareUtil.shareMoment(1, getShareTitle(), getString(R.string.text_click_to_view_detail), getShareUrl(), imageUrl, listener);
            } else if (shareType == ShareType.QQ) {
                ShareUtil.shareQQ(1, getShareTitle(), getString(R.string.text_click_to_view_detail), getShareUrl(), imageUrl, listener);
            } else if (shareType == ShareType.QQ_ZONE) {
                ShareUtil.shareQZone(1, getShareTitle(), getString(R.string.text_click_to_view_detail), getShareUrl(), imageUrl, listener);
            } else if (shareType == ShareType.WEIBO) {
                ShareUtil.shareWeibo(1, getString(R.string.text_https_share_weibo_mask, getShareTitle(), getShareUrl()), imageUrl, listener);
            } else if (shareType == ShareType.LINK) {
                ShareUtil.shareLink(getShareUrl(), listener);
            }
        }
        actionView.close();
    }

    @Override
    public void dismiss() {
        // Ignores calls before the last URL. For example, with 3 URLs and currentIndex 1, 1 >= 2
        // is false, so the dialog stays open. Only at index 2 does it close and notify the
        // listener.
        if (currentIndex >= urls.size() - 1) {
            super.dismiss();
            ActionWebViewListener listener = dismissListener;
            dismissListener = null;
            if (listener != null) {
                listener.onDismissListener();
            }
        }
    }

    private String getShareTitle() {
        return TextExtensionKt.isEmpty("") ? get().getTitle() : "";
    }

    private String getShareUrl() {
        return get().getUrl();
    }

    static class NextPageEvent {
    }

    private void loadNextPage() {
        Logger.t(TAG).d("loadNextPage");
        // With 3 URLs, index 0 or 1 loads the next one. At index 2 it calls dismiss, which then
        // passes because currentIndex equals size - 1.
        if (currentIndex + 1 < urls.size()) {
            load(urls.get(++currentIndex), true);
        } else {
            dismiss();
        }

    }

    /**
     * Creates the WeChat API lazily if setup has not run yet. Pay is allowed only when the
     * installed app reports an API level at or above a fixed threshold.
     */
    private boolean isWxPaySupported() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        }
        return wxApi.getWXAppSupportAPI() >= 0x22000001;
    }


    /**
     * Receives calls from page JavaScript for the shop, media and general interfaces, and answers
     * through the callback id and tag the page supplied.
     */
    class JsBridge extends OtherImpl implements Shop, IMediaJs {

        @Override
        public void onLoadSuccess(String callbackId, String callbackTag, String method, JsParamsParser paramsParser) {

        }

        @Override
        public void closeWebview(String callbackId, String callbackTag, String method, JsParamsParser paramsParser) {
            // A page asking to close only moves to the next URL; the dialog closes only after the
            // last one.
            loadNextPage();
        }

        @Override
        public void requestAudioEnable(String callbackId, String callbackTag, String method, JsParamsParser paramsParser) {

        }

        @Override
        public void requestWXPay(String callbackId, String callbackTag, String method, JsParamsParser paramsParser) {
            // Builds a WeChat PayReq from the page's parameters. It sends the request only if the
            // installed app supports it, and any parsing failure is logged rather than sent back
            // to the page.
            if (paramsParser == null) {
                return;
            }

            try {
                PayReq payReq = new PayReq();
                payReq.appId = paramsParser.getString("appid");
                payReq.prepayId = paramsParser.getString("prepayid");
                payReq.partnerId = paramsParser.getString("partnerid");
                payReq.packageValue = paramsParser.getString("package");
                payReq.nonceStr = paramsParser.getString("noncestr");
                payReq.timeStamp = paramsParser.getString("timestamp");
                payReq.sign = paramsParser.getString("sign");
                if (isWxPaySupported()) {
                    wxApi.sendReq(payReq);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void requestShare(final String callbackId, final String callbackTag, final String method, JsParamsParser paramsParser) {
            // Share type codes from the page are 1 WeChat, 2 Moment, 3 QQ, 4 QZone and 5 Weibo;
            // any other value shares only the link.
            final int shareType = paramsParser.getInt("shareType");
            String title = paramsParser.getString("title");
            String content = paramsParser.getString("content");
            String linkUrl = paramsParser.getString("linkUrl");
            String imageUrl = paramsParser.getString("imageUrl");
            // Reports the result to the page under the same callback: a map with shareType and
            // result on completion, or plain false on cancel.
            ShareActionListener listener = new ShareActionListener() {
                @Override
                public void onResult(boolean isSuccess, String errorMsg) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("shareType", shareType);
                    map.put("result", isSuccess);
                    jsBridge.callBack(callbackId, callbackTag, method, map);
                }

                @Override
                public void onCancel() {
                    jsBridge.callBack(callbackId, callbackTag, method, false);
                }
            };

            if (shareType == 1) {
                ShareUtil.shareWeChat(1, title, content, linkUrl, imageUrl, listener);
            } else if (shareType == 2) {
                ShareUtil.shareMoment(1, title, content, linkUrl, imageUrl, listener);
            } else if (shareType == 5) {
                ShareUtil.shareWeibo(1, ActionWebViewDialogFragment.this.getString(R.string.text_https_share_weibo_mask, title, linkUrl), imageUrl, listener);
            } else if (shareType == 3) {
                ShareUtil.shareQQ(1, title, content, linkUrl, imageUrl, listener);
            } else if (shareType == 4) {
                ShareUtil.shareQZone(1, title, content, linkUrl, imageUrl, listener);
            } else {
                ShareUtil.shareLink(linkUrl, listener);
            }
        }

        @Override
        public void requestLogin(String callbackId, String callbackTag, String method, JsParamsParser paramsParser) {
            // Stores the callback so onActivityResult can send the login details once the login
            // screen returns.
            loginCallbackId = callbackId;
            loginCallbackTag = callbackTag;
            super.requestLogin(callbackId, callbackTag, method, paramsParser);
        }

        public JsBridge(ContextHelper contextHelper, WebView webView) {
            super(contextHelper, webView);
        }
    }
}
