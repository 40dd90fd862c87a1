/*
 * Hosts a full-screen web page in a WebView held in a container, and links that page to native
 * sharing, payment routing, progress dialogs and geolocation prompts. The open method packs the
 * URL and sid into arguments. Then setup builds the JS handler, installs the page and chrome
 * clients, and loads the URL. Page scripts call back through WebJsHandler, which sets
 * shareEnabled, audioEnabled and shareInfo. The options menu, onPause and the share getters read
 * those fields. On view destruction, releaseResources disposes the handler and the WebView.
 */
package com.dorrorel.activity.ui.pub;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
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
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.activity.util.PayUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.js.Impl.InitializeImpl;
import com.dorrorel.activity.util.js.Impl.OtherImpl;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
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
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.data.entity.ShareInfo;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebView;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

import java.util.HashMap;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

@NBSInstrumented
public class VrWebViewFragment extends AbsWebViewFragment implements FurtherShareActionListener {

    /**
     * Argument keys read through getArguments(). The open method writes only the URL and sid. The
     * setup method and onPageFinished check KEY_TOP_TITLE to decide where the title comes from.
     */
    public static final String KEY_SID = "sid";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_URL = "url";
    public static final String KEY_TOP_TITLE = "top_title";

    public static final String KEY_SHARE_LINK_URL = "share_link_url";
    public static final String KEY_SHARE_TITLE = "share_title";
    public static final String KEY_SHARE_IMAGE_URL = "share_image_url";
    public static final String KEY_FORCE_SHARE_ENABLE = "force_share_enabled";
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.fav)
    FurtherActionView mFav;
    /**
     * Not bound by view binding. createView builds it with WebViewUtil inside mWvContainer, so it
     * stays null until createView has run.
     */
    protected WrappedWebView mWebView;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(com.dorrorel.activity.R.id.wv_container)
    FrameLayout mWvContainer;
    @BindView(com.dorrorel.activity.R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Launches the hosting activity with this fragment's class name and the packed arguments,
     * passing a fixed 1 as the last argument.
     */
    public static void open(ContextHelper helper, String url, String sid) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_SID, sid);

        WebViewActivity.open(helper, VrWebViewFragment.class.getName(), args, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the bar's back arrow and 分享 never reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        // The fullscreen flags are applied only when both the activity and its window exist.
        if (getActivity() != null && getActivity().getWindow() != null)
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets rotation follow the user's orientation preference instead of a locked orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with mWebView.onPause in onPause, so the page resumes whenever the fragment does.
        mWebView.onResume();
        // The null check covers a resume that happens before setup has created the handler. The
        // clicked flag is reset on every return to the foreground.
        if (jsHandler != null) {
            jsHandler.setClicked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs only when the current page asked for audio through requestAudioEnable, and that
        // flag is cleared on every page start. The injected script pauses the element with id
        // music before the WebView itself is paused.
        if (audioEnabled)
            mWebView.loadUrl("javascript:(function() { var videos = document.getElementById('music');videos.pause();})()");
        mWebView.onPause();
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_vr_web_view, inflater, container);
        // Relies on setContentView having already bound mWvContainer, which receives the new
        // WebView.
        mWebView = WebViewUtil.addWebView(getContext(), mWvContainer);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs before super, so the handler and WebView are torn down while the bound views still
        // exist. It assumes setup has created jsHandler.
        releaseResources();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the JS handler, and the page is reloaded only when its listener
        // reports success.
        if (jsHandler != null)
            jsHandler.onActivityResult(requestCode, resultCode, data, new InitializeImpl.Listener() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        reload();
                    }
                }
            });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_share_overlay, menu);
        DebugUtil.addWebViewDebug(menu, this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(com.dorrorel.activity.R.id.menu_share);
        if (item != null) {
            // Re-evaluated after each invalidateOptionsMenu call in onPageStarted and
            // onLoadSuccess. nativeShare starts true, so the item's visibility also depends on
            // that flag and not only on what the page enabled.
            item.setVisible(shareEnabled || nativeShare);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path must call onOptionsItemSelectedExit to pair with this enter call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The up arrow behaves like the back key. It first closes the action view or steps
            // back in page history, and finishes the screen only when neither applies.
            if (!onBackPressedSupport()) {
                finish();
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        if (itemId == com.dorrorel.activity.R.id.menu_share) {
            // Toggles the action view. Opening it with the share action lets the user pick a
            // target, and the choice comes back through onShareCalled because setup registers this
            // fragment as the listener.
            if (mFav.isShowing()) {
                mFav.close();
            } else {
                mFav.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
            }
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is handled in a fixed order: close the open action view, then go back in history.
        // Returning false lets the caller finish the screen.
        if (mFav.isShowing()) {
            mFav.close();
            return true;
        }
        if (mWebView.canGoBack()) {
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
     * Created in setup and disposed in releaseResources. It receives the page's bridge calls.
     */
    private WebJsHandler jsHandler;
    /**
     * Set by the page in onLoadSuccess and cleared on each page start.
     */
    private boolean shareEnabled;
    private boolean audioEnabled;
    /**
     * When true, onShareCalled shares natively using the getters' fallbacks. Otherwise it hands
     * the chosen type back to the page.
     */
    private boolean nativeShare = true;
    /**
     * Filled from the page's requestShare parameters. Empty fields fall back to the WebView title,
     * a fixed string or the WebView URL in the getters below.
     */
    private ShareInfo shareInfo = new ShareInfo();


    @OnClick(R.id.layout_failure)
    public void retry(View itemView) {
        // Shows the loading state before reloading. onPageFinished later switches the view to
        // failure or content.
        mMsv.setState(MultiStateView.STATE_LOADING);
        reload();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setup() {
        super.setup();

        // Uses the back icon from the theme attribute, falling back to the bundled drawable.
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        if (getArguments().containsKey(KEY_TOP_TITLE)) {
            setTitle(getArguments().getString(KEY_TOP_TITLE));
        }

        // JavaScript is enabled before the handler is created, because the page talks to the
        // handler through scripts.
        setJavaScriptEnabled(true);
        findRecyclerView();
        mWebView.setWebViewClient(new WrappedWebViewClient() {

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.GONE);
                // Per-page flags are reset on every navigation, so a previous page's share or
                // audio request never carries over. The menu is then rebuilt to match.
                shareEnabled = false;
                audioEnabled = false;
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // On failure the failure layout is shown, and tapping it calls retry. A title
                // passed in arguments always wins over the page's own title.
                if (isFailure()) {
                    mMsv.setState(MultiStateView.STATE_FAILURE);
                } else {
                    mMsv.setState(MultiStateView.STATE_CONTENT);
                    if (!getArguments().containsKey(KEY_TOP_TITLE))
                        setTitle(view.getTitle());
                }
                setAllowClose();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment URLs go to the pay flow first. Next, JSUtil may consume bridge URLs. Any
                // other URL is loaded through load. The method returns true in every case, so the
                // WebView never navigates by itself.
                if (PayUtil.navigateToPay(VrWebViewFragment.this, url)) {
                    return true;
                }

                if (!JSUtil.shouldOverrideUrlLoading(jsHandler, VrWebViewFragment.this, url)) {
                    load(url);
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WrappedWebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Console output is passed to JSUtil together with the handler, as a second
                // channel for page messages.
                JSUtil.shouldOverrideConsole(jsHandler, VrWebViewFragment.this, message);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                Context context = VrWebViewFragment.this.getContext();
                // A detached fragment denies at once. Otherwise a dialog shows the origin. OK,
                // Cancel and back-cancel each answer the callback with retain set to false, so the
                // choice is not remembered and the page is asked again next time.
                if (context == null) {
                    callback.invoke(origin, false, false);
                    return;
                }
                new AlertDialog.Builder(context)
                        .setMessage(origin)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        });

        mFav.setShareActionListener(this);

        // Loads the argument URL after the clients are installed, so the first page already gets
        // the custom routing.
        if (getArguments() != null) {
            load(getArguments().getString(KEY_URL));
        }

        if (null != getActivity()) {
            // Each time the soft keyboard closes, the page's global onKeyboardHide function is
            // called. The page has to define that function.
            KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    if (!isOpen) {
                        //键盘关闭时注入方法
                        mWebView.loadUrl("javascript:onKeyboardHide()");
                    }

                }
            });
        }
    }

    private void findRecyclerView() {
        // Binds the handler to this fragment and the current WebView, so it must run after
        // createView has created mWebView.
        jsHandler = new WebJsHandler(this, get());
    }

    @Override
    public void onShareCalled(@ShareType int shareType) {
        // Shows the native share result as a success or failure snackbar on the coordinator
        // layout.
        EmptyShareActionListener shareActionListener = new EmptyShareActionListener() {
            @Override
            public void onResult(boolean result, String message) {
                if (result) UIUtils.showSuccessSnackBar(mCl, message);
                else UIUtils.showFailSnackBar(mCl, message);
            }
        };
        // The Weibo target gets a single text built from a format string with the title and link.
        // LINK shares only the link. In the non-native branch the chosen type goes to the page's
        // requestShare callback, and the action view closes on either path.
        if (nativeShare) {
            if (shareType == ShareType.WECHAT) {
                ShareUtil.shareWeChat(1, getShareTitle(), getShareContent(), getShareLink(), getShareImageUrl(), shareActionListener);
            } else if (shareType == ShareType.MOMENT) {
                ShareUtil.shareMoment(1, getShareTitle(), getShareContent(), getShareLink(), getShareImageUrl(), shareActionListener);
            } else if (shareType == ShareType.QQ) {
                ShareUtil.shareQQ(1, getShareTitle(), getShareContent(), getShareLink(), getShareImageUrl(), shareActionListener);
            } else if (shareType == ShareType.QQ_ZONE) {
                ShareUtil.shareQZone(1, getShareTitle(), getShareContent(), getShareLink(), getShareImageUrl(), shareActionListener);
            } else if (shareType == ShareType.WEIBO) {
                ShareUtil.shareWeibo(1, getString(com.dorrorel.activity.R.string.text_https_share_weibo_mask, getShareTitle(), getShareLink()), getShareImageUrl(), shareActionListener);
            } else if (shareType == ShareType.LINK) {
                ShareUtil.shareLink(getShareLink(), shareActionListener);
            }
        } else {
            jsHandler.stableCallBack("requestShare", shareType);
        }

        mFav.close();
    }

    private void releaseResources() {
        // Disposes the handler first, then destroys the WebView through its container, then drops
        // any progress dialog still showing.
        jsHandler.dispose();
        WebViewUtil.destroyWebView(mWvContainer);
        dismissProgress();
    }

    private ProgressDialog progressDialog;

    /**
     * Receives calls from page scripts. Its overrides change this fragment's fields and views
     * directly, because it is an inner class.
     */
    class WebJsHandler extends OtherImpl implements IMediaJs {

        WebJsHandler(ContextHelper helper, WebView view) {
            super(helper, view);
        }

        @Override
        public void onLoadSuccess(String callbackKey, String callbackFunc, String callbackArg, JsParamsParser parser) {
            // The page reports after loading whether it allows sharing, and the menu is rebuilt so
            // the share item shows or hides.
            shareEnabled = parser.getBoolean("isShareEnable");
            if (VrWebViewFragment.this.getActivity() != null) {
                VrWebViewFragment.this.getActivity().invalidateOptionsMenu();
            }

        }

        @Override
        public void requestAudioEnable(String callbackKey, String callbackFunc, String callbackArg, JsParamsParser parser) {
            // A null parser leaves the audio flag unchanged.
            if (parser != null) {
                audioEnabled = parser.getBoolean("isAudioEnable");
            }
        }


        @Override
        public void requestShare(final String callbackKey, final String callbackFunc, final String callbackArg, JsParamsParser parser) {
            // Codes map as follows: 0 opens the native picker, 1 to 5 choose a target, and any
            // other value shares the link. For example, 5 sends the formatted title-and-link text,
            // while 7 shares only the link.
            final int shareType = parser.getInt("shareType");

            String title = parser.getString("title");
            String content = parser.getString("content");
            String link = parser.getString("linkUrl");
            String imageUrl = parser.getString("imageUrl");

            // The values are also stored, so a later share from the menu or picker reuses the
            // page's title, content, link and image.
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
            shareInfo.setWebLink(link);
            shareInfo.setImageUrl(imageUrl);

            ShareActionListener shareActionListener = new ShareActionListener() {
                @Override
                public void onCancel() {
                    // On cancel, the page's callback receives false. A result instead returns a
                    // map holding the share type and a success flag.
                    jsHandler.callBack(callbackKey, callbackFunc, callbackArg, false);
                }

                @Override
                public void onResult(boolean isSuccess, String message) {
                    if (isSuccess) UIUtils.showSuccessSnackBar(mCl, message);
                    else UIUtils.showFailSnackBar(mCl, message);
                    Map<String, Object> map = new HashMap<>();
                    map.put("shareType", shareType);
                    map.put("result", isSuccess);
                    jsHandler.callBack(callbackKey, callbackFunc, callbackArg, map);
                }
            };

            if (shareType == 0) {
                mFav.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
            } else if (shareType == 1) {
                ShareUtil.shareWeChat(1, title, content, link, imageUrl, shareActionListener);
            } else if (shareType == 2) {
                ShareUtil.shareMoment(1, title, content, link, imageUrl, shareActionListener);
            } else if (shareType == 5) {
                ShareUtil.shareWeibo(1, VrWebViewFragment.this.getString(com.dorrorel.activity.R.string.text_https_share_weibo_mask, title, link), imageUrl, shareActionListener);
            } else if (shareType == 3) {
                ShareUtil.shareQQ(1, title, content, link, imageUrl, shareActionListener);
            } else if (shareType == 4) {
                ShareUtil.shareQZone(1, title, content, link, imageUrl, shareActionListener);
            } else {
                ShareUtil.shareLink(link, shareActionListener);
            }
        }


        @Override
        public void onShowProgress(String title) {
            // The dialog is created lazily and reused until it is dismissed. Its message is always
            // the uploading string, whatever title is passed.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(VrWebViewFragment.this.getContext());
            progressDialog.setMessage(VrWebViewFragment.this.getString(com.dorrorel.activity.R.string.text_uploading));
            progressDialog.show();
        }

        @Override
        public void onHideProgress(String title) {
            dismissProgress();
            // A non-empty title after hiding is shown as a failure snackbar.
            if (!TextExtensionKt.isEmpty(title)) {
                UIUtils.showFailSnackBar(mCl, title);
            }
        }

        @Override
        public void closeWebview(final String callbackKey, final String callbackFunc,
                                 final String callbackArg, final JsParamsParser parser) {
            // Closing from the page works like back: it steps back or closes the action view
            // first, and finishes only when nothing is left.
            if (!VrWebViewFragment.this.onBackPressedSupport()) {
                VrWebViewFragment.this.finish();
            }
        }
    }

    private void dismissProgress() {
        // A dialog that is not showing is kept for reuse. A showing one is cancelled and dropped,
        // so the next onShowProgress creates a new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private String getShareTitle() {
        String title = shareInfo.getTitle();
        // Falls back to the WebView's current title when the page gave no share title.
        return TextExtensionKt.isEmpty(title) ? get().getTitle() : title;
    }

    private String getShareContent() {
        String content = shareInfo.getContent();
        // Uses a fixed string when the page gave no share content.
        return TextExtensionKt.isEmpty(content) ? getString(com.dorrorel.activity.R.string.text_click_to_view_detail) : content;
    }

    private String getShareImageUrl() {
        return shareInfo.getImageUrl();
    }

    private String getShareLink() {
        String link = shareInfo.getWebLink();
        // Falls back to the WebView's current URL when the page gave no share link.
        return TextExtensionKt.isEmpty(link) ? get().getUrl() : link;
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // Adds viewId only when the sid argument is non-empty. Parent entries are merged
        // afterwards and can replace it. screen_name is put last, so its value always wins.
        Map<String, Object> map = new HashMap<>();
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(KEY_SID, null))) {
            map.put("viewId", getArguments().getString(KEY_SID));
        }
        Map<String, ?> superMap = super.getTrackProperties(context);
        if (superMap != null) {
            map.putAll(superMap);
        }
        map.put("screen_name", "VRWebView");
        return map;
    }
}
