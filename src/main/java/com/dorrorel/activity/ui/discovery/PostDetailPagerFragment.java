/*
 * Shows one page of a forum post inside a pair of web views: a visible content view and an
 * off-screen "flight" view that loads the previous or next page when the user pulls past a header
 * or footer. Each view has its own PostJsHandler bridge, and the two bridges are reattached
 * whenever the views swap roles. The page script reports the loaded data and user actions through
 * these bridges. They store the paging and post state in this fragment and pass most actions to
 * the parent fragment's PostDetailCallback. Share requests go to ShareUtil, or for picture shares
 * to DrawSharePicUtil, whose result comes back through the PicShareInteractor methods using
 * callback identifiers saved beforehand.
 */
package com.dorrorel.activity.ui.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.foolchen.lib.tracker.Tracker;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.discovery.event.PostMoveEvent;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.navigation.NavigationFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.activity.util.ResourceUtil;
import com.dorrorel.activity.util.js.Impl.InitializeImpl;
import com.dorrorel.activity.util.js.Impl.PostImpl;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.activity.view.webview.AnimatableWebView;
import com.dorrorel.activity.view.webview.AnimatableWebViewListener;
import com.dorrorel.activity.view.webview.HeaderFooterWebView;
import com.dorrorel.comp.js.utils.JSUtil;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.share.picture.DrawSharePicUtil;
import com.dorrorel.comp.share.picture.PicShareInteractor;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.core.utils.FissionShareTaskUtil;
import com.dorrorel.core.utils.WebViewUtil;
import com.dorrorel.data.entity.PicShareInfo;
import com.dorrorel.data.entity.PostAuthor;
import com.dorrorel.data.entity.PostJsResult;
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient;
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class PostDetailPagerFragment extends NavigationFragment implements PicShareInteractor, FurtherShareActionListener {

    @BindView(R.id.awv)
    AnimatableWebView mAwv;
    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Bound to whichever web view is currently visible. JS callbacks such as callBack, follow and
     * praise results always go through this bridge.
     */
    private PostJsHandler contentBridge;
    /**
     * Bound to the off-screen view that preloads the adjacent page. Its page and anchor are set
     * just before each header or footer load.
     */
    private PostJsHandler flightBridge;
    private PostDetailCallback listener;
    /**
     * Updated from every successful page load in PostJsHandler.onLoadSuccess. Together with
     * totalPage it gates paging: with currentPage 1 and totalPage 3, header pull is refused and
     * footer pull is allowed.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Set once a JS request opens another screen, so repeated requests from the page cannot stack
     * screens. Cleared in onResume when the user comes back.
     */
    private boolean actionLaunched;
    private String title;
    private int postType;
    private String forumName;

    private boolean grade;
    private boolean reported;
    private long authorId;
    private int forumId;
    private int postStatus;
    /**
     * floorId, reported and authorId are only refreshed when page 1 loads, so later pages keep the
     * values taken from the first page.
     */
    private long floorId;
    private String postId;
    /**
     * Author details parsed from the page JSON. They are only used to fill the share picture for
     * shareType 2 and stay null until a load supplies them.
     */
    private PostAuthor postAuthor = null ;

    private String publishTime = "";

    private DrawSharePicUtil sharePicUtil = null;

    /**
     * callbackName, callbackParam and callbackId are saved when a picture share starts, because
     * the result arrives later in onPicCreateSuccess with no JS identifiers of its own.
     */
    private String callbackName = "";
    private String callbackParam = "";
    private String callbackId = "";

    public PostDetailPagerFragment() {
    }

    /**
     * The page is stored only for type 1. For any other type, initialize reads the default, so
     * newInstance(42, 3, 2) opens page 1.
     */
    public static PostDetailPagerFragment newInstance(long id, int page, int type) {
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putInt("type", type);
        if (type == 1) {
            args.putInt("page", page);
        }

        PostDetailPagerFragment fragment = new PostDetailPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initialize() {
        // Requires setupWebViews to have run from onCreateView, since the bridges are created
        // there.
        mMsv.setState(MultiStateView.STATE_LOADING, false);
        currentPage = getArguments().getInt("page", 1);
        totalPage = 1;

        // The page number reaches the page script through the bridges, not the URL; getDetailUrl
        // takes no page argument.
        contentBridge.page(currentPage);
        flightBridge.page(currentPage);

        mAwv.getContentWebView().loadUrl(getDetailUrl());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register onMoveSuccessEvent for Eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_post_detail_page, inflater, container);
        setupWebViews();
        // register again when the view is recreated without onCreate running
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Bridges and web views are disposed before super so they are released while the view
     * hierarchy still exists. The EventBus registration made in onCreate or onCreateView is removed here.
     */
    @Override
    public void onDestroyView() {
        contentBridge.dispose();
        flightBridge.dispose();
        mAwv.dispose();
        mAwv.setListener(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (sharePicUtil != null) {
            sharePicUtil.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The content bridge gets the result first and reloads the current page only when it
        // reports success.
        contentBridge.onActivityResult(requestCode, resultCode, data, new InitializeImpl.Listener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    reloadCurrentPage();
                }
            }
        });
        // The apply screen's result is returned to JS as a map. On failure it holds only "result":
        // false; on success it also carries "count", and the parent shows the message.
        ApplyFragment.onActivityResult(requestCode, resultCode, data, new ApplyFragment.Listener() {
            @Override
            public void onResult(boolean success, int count, String message, String name, String param, String callback) {
                Map<String, Object> map = new HashMap<>();
                map.put("result", success);
                if (success) {
                    map.put("count", count);
                    listener.showMessage(true, message);
                }
                callBack(name, param, callback, map);
            }
        });
    }

    @OnClick(R.id.mErrorTextView)
    public void retry(View view) {
        // Retrying reruns initialize, which returns to the page given in the arguments rather than
        // the page last shown.
        this.retry();
    }

    public void retry() {
        this.initialize();
    }

    /**
     * Completes a follow request from the page, answering JS with a map of result and state
     * through the content bridge.
     */
    public void addOrRemoveFollowComplete(boolean result, int state, String name, String param, String callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("state", state);
        JSUtil.callback(contentBridge, name, param, callback, map);
    }

    public void addPraiseComplete(boolean result, String name, String param, String callback) {
        JSUtil.callback(contentBridge, name, param, callback, result);
    }

    /**
     * Always answers through contentBridge, so callbacks meant for the flight view's page are not
     * reachable from here.
     */
    public void callBack(String name, String param, String callback, Object obj) {
        JSUtil.callback(contentBridge, name, param, callback, obj);
    }

    private void setupWebViews() {
        mAwv.getContentWebView().setBackgroundColor(Color.TRANSPARENT);
        mAwv.getFlightView().setBackgroundColor(Color.TRANSPARENT);

        // The bridges are created here and used by initialize, the lifecycle methods and every
        // callback, so none of those may run before onCreateView.
        contentBridge = new PostJsHandler(this, mAwv.getContentWebView());
        flightBridge = new PostJsHandler(this, mAwv.getFlightView());

        // Add custom User Agent
        WebViewUtil.addUserAgent(mAwv.getContentWebView(), "appxcar/2.1");
        WebViewUtil.addUserAgent(mAwv.getFlightView(), "appxcar/2.1");

        // Configure Settings
        configureWebSettings(mAwv.getContentWebView());
        configureWebSettings(mAwv.getFlightView());

        mAwv.setListener(new AnimatableWebViewListener() {

            @Override
            public void onSwap(HeaderFooterWebView contentWebView, HeaderFooterWebView flightView) {
                // After a swap the old flight view is the visible one. Rebinding keeps
                // contentBridge on the visible page and flightBridge on the off-screen one.
                contentBridge.setWebView(contentWebView.getWebView());
                flightBridge.setWebView(flightView.getWebView());
            }

            @Override
            public boolean canHeaderPullDown() {
                // Pulling down loads the previous page, which exists only above page 1.
                return currentPage > 1;
            }

            @Override
            public void onHeaderLoad() {
                // The previous page is anchored to "end" and the next page to "start".
                // onLoadSuccess and onLoadFailure set the anchor back to "none" afterwards. The
                // mAwv null check covers a pull that finishes after the view is gone.
                flightBridge.page(currentPage - 1).anchor("end");
                if (mAwv != null) {
                    mAwv.getFlightView().loadUrl(getDetailUrl());
                }
            }

            @Override
            public boolean canFooterPullUp() {
                // Pulling up loads the next page, which exists only below totalPage.
                return currentPage < totalPage;
            }

            @Override
            public void onFooterLoad() {
                flightBridge.page(currentPage + 1).anchor("start");
                if (mAwv != null) {
                    mAwv.getFlightView().loadUrl(getDetailUrl());
                }
            }
        });

        // The first client pair works with contentBridge and the visible page; the second works
        // with flightBridge.
        mAwv.setWebViewClient(new WrappedWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only records analytics for custom-scheme links; routing below goes on either
                // way.
                handleAppUri(url);

                // A detail URL is reloaded in this view. Anything else is offered to JSUtil and
                // opened in a WebViewFragment only if JSUtil does not take it. Returning true
                // keeps the web view from navigating on its own.
                if (isDetailUrl(url)) {
                    view.loadUrl(url);
                } else if (!JSUtil.shouldOverrideUrlLoading(contentBridge, PostDetailPagerFragment.this, url)) {
                    WebViewFragment.open(PostDetailPagerFragment.this, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.INVISIBLE);

                // isFailure decides between the failure state with a network-error message and the
                // content state, so the loading state set in initialize always ends here.
                if (isFailure()) {
                    mMsv.setState(MultiStateView.STATE_FAILURE);
                    listener.showMessage(false, getString(R.string.text_net_error));
                } else {
                    mMsv.setState(MultiStateView.STATE_CONTENT);
                }
            }
        }, new WrappedWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleAppUri(url);

                // Unlike the content client, a detail URL in the flight view is neither loaded nor
                // opened, because flight loads are started only by the header and footer
                // callbacks.
                if (!JSUtil.shouldOverrideUrlLoading(flightBridge, PostDetailPagerFragment.this, url)) {
                    if (!isDetailUrl(url)) {
                        WebViewFragment.open(PostDetailPagerFragment.this, url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Tells mAwv the adjacent-page load failed and shows the network-error message
                // through the parent.
                mAwv.setFlightLoadFailure();
                listener.showMessage(false, getString(R.string.text_net_error));
            }
        });

        mAwv.setWebChromeClient(new WrappedWebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);

                // Page console messages are handed to JSUtil together with the bridge of the view
                // that printed them.
                if (message != null) {
                    JSUtil.shouldOverrideConsole(contentBridge, PostDetailPagerFragment.this, message);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only the content view's progress drives the progress bar.
                mProgressBar.setProgress(newProgress);
            }
        }, new WrappedWebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);

                if (message != null) {
                    JSUtil.shouldOverrideConsole(flightBridge, PostDetailPagerFragment.this, message);
                }
            }
        });

        // Kept as text for share tracking and share tasks. A missing id gives "0".
        postId = String.valueOf(getArguments().getLong("id", 0L));

        bindArguments(contentBridge);
        bindArguments(flightBridge);
    }

    private String getDetailUrl() {
        return ResourceUtil.getInstance().getPostDetailUrl();
    }

    /**
     * Both bridges carry the same post id and type, so either view can load any page of this post.
     */
    private void bindArguments(PostImpl impl) {
        Bundle args = getArguments();
        impl.id(args.getLong("id")).type(args.getInt("type"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();

        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Mixed-content mode exists only from Lollipop (API 21), so older versions keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private boolean isDetailUrl(String url) {
        if (DebugUtil.isJsDebug()) {
            return url != null &&
                    url.split("\\?")[0].equals(getDetailUrl().split("\\?")[0]);
        } else {
            return url != null && url.equals(getDetailUrl());
        }
    }

    /**
     * Only custom-scheme URLs with one of two hosts cause a tracking event. Parse or tracking
     * exceptions are swallowed so link routing is never interrupted.
     */
    private void handleAppUri(String url) {
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (scheme != null && scheme.equals("appxcar")) {
                    String host = uri.getHost();
                    if (host != null && host.equals("m.dorrorel.com.cn.personal")) {
                        TrackUtilKt.trackAppClick("bbs_detail_user_B");
                        trackClick("用户名头像");
                    } else if (host != null && host.equals("m.dorrorel.com.cn.advertisement")) {
                        AppUtil.clickEvent("7guanggao", "帖子详情文字链");
                    }

                }
            } catch (Exception ignored) {
            }
        }
    }

    private void trackClick(String action) {
        AppUtil.clickEvent("7tiezixiangqingye", action);
    }

    /**
     * Reports a share event with the post id to Tracker as share id, with fixed class and source
     * values.
     */
    private void trackShare(String shareId) {
        Map<String, Object> map = new HashMap<>();
        map.put("share_class", "bbs_post");
        map.put("shareId", shareId);
        map.put("source_url", "bbsdetail");

        Tracker.INSTANCE.trackEvent("share", map);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a launched screen clears the launch guard and each bridge's clicked
        // flag, so the page can start actions again. The soft keyboard is also hidden.
        actionLaunched = false;
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        if (contentBridge != null) {
            contentBridge.setClicked(false);
        }
        if (flightBridge != null) {
            flightBridge.setClicked(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is set only when the parent fragment implements PostDetailCallback;
        // otherwise it stays null.
        Fragment fragment = getParentFragment();
        if (fragment instanceof PostDetailCallback) {
            listener = (PostDetailCallback) fragment;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the visible page of the pager calls reset().
        if (!isVisibleToUser) {
            reset();
        }
    }


    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Only the content bridge gets the new page. reload then reloads the current URL, and the
     * bridge supplies the page number to the script.
     */
    public void toPage(int page) {
        currentPage = page;

        contentBridge.page(page);
        mAwv.getContentWebView().reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoveSuccessEvent(PostMoveEvent.MoveRefreshPostDetailEvent event) {
        toPage(1);
    }

    /**
     * Keeps currentPage and the bridge's page, so the same page loads again behind the loading
     * state.
     */
    public void reloadCurrentPage() {
        mMsv.setState(MultiStateView.STATE_LOADING, false);
        mAwv.getContentWebView().loadUrl(getDetailUrl());
    }

    @Override
    public void onShareCalled(@ShareType int type) {
        // Forwards the share type to the page as a "requestShare" callback with the fixed id
        // "stableCallBack".
        callBack("requestShare", null, "stableCallBack", type);
    }

    @Override
    public void onPicCreateStart() {
    }

    /**
     * Completes the picture share started in requestShare case 2. After the share it starts the
     * share task, shows the message, then answers JS twice with the saved identifiers: first with
     * the boolean result, then with a map of shareType 2 and the result.
     */
    @Override
    public void onPicCreateSuccess(@NotNull String imagePath) {
        ShareActionListener shareActionListener = new ShareActionListener() {
            @Override
            public void onResult(boolean result, String message) {
                try {
                    FissionShareTaskUtil.INSTANCE.shareTaks(Long.parseLong(postId), FissionShareTaskUtil.INSTANCE.getTYPE_FISSION_SHARE_TASK_SEVEN_MISSION(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.showMessage(true, message);
                contentBridge.callBack(callbackName, callbackParam, callbackId, result);

                Map<String, Object> map = new HashMap<>();
                map.put("shareType", 2);
                map.put("result", result);
                contentBridge.callBack(callbackName, callbackParam, callbackId, map);
            }

            @Override
            public void onCancel() {
                contentBridge.callBack(callbackName, callbackParam, callbackId, false);
            }
        };
        // With an empty image path nothing is shared and JS gets no callback.
        if (!TextUtils.isEmpty(imagePath)) {
            ShareUtil.sharePicture(2, imagePath, shareActionListener);
        }
    }

    @Override
    public void onPicCreateFailure(@NotNull String message) {
        listener.showMessage(true, message);
    }

    /**
     * An inner class, so its handlers read and write this fragment's fields directly. Both bridges
     * share that state.
     */
    @NBSInstrumented
    class PostJsHandler extends PostImpl {

        PostJsHandler(ActivityHelper helper, WebView webView) {
            super(helper, webView);
        }

        @Override
        public void onLoadSuccess(String result, String message, String callback, JsParamsParser parser) {
            try {
                boolean operateable = parser.getBoolean("isOperateEnable", true);
                String params = parser.getString("message", "");

                title = parser.getString("title");
                currentPage = parser.getInt("currentPage", 1);
                totalPage = parser.getInt("totalPage", 1);
                postType = parser.getInt("postType", 1);
                forumName = parser.getString("forumName");
                boolean moderator = parser.getBoolean("isModerator", false);
                boolean favorite = parser.getBoolean("isFavorite", false);
                boolean essence = parser.getBoolean("isEssence", false);
                forumId = parser.getInt("forumId", 0);
                postStatus = parser.getInt("postStatus", 0);
                // Only page 1 carries the floor, report and author values used for the whole post.
                if (currentPage == 1) {
                    floorId = parser.getLong("floorId");
                    reported = parser.getBoolean("isReported");
                    authorId = parser.getLong("authorId");
                }
                grade = parser.getBoolean("isGrade");
                publishTime = parser.getString("publishTime");

                Gson gson = new Gson();
                // The full page JSON is parsed again with Gson only to pull out the author info; a
                // null result leaves the previous postAuthor.
                PostJsResult postJsResult = gson.fromJson(parser.getJson(), PostJsResult.class);
                if (postJsResult != null) {
                    postAuthor = postJsResult.getAuthorInfo();
                }
                if (listener != null)
                    listener.onLoadSuccess(operateable, params, currentPage, totalPage, moderator, favorite,
                            essence, title, forumName, floorId, grade, reported, authorId, forumId, postStatus);
            } catch (Exception ignored) {
            }
            // Clears the anchor used for the adjacent-page load, marks the flight load complete
            // and enables animation, whichever bridge reported the load.
            flightBridge.anchor("none");
            mAwv.setFlightLoadComplete();
            mAwv.setAnimateEnable(true);
        }

        @Override
        public void onLoadFailure(String result, String message, String callback, JsParamsParser parser) {
            // On failure only the anchor is cleared; the flight load is not marked complete here.
            flightBridge.anchor("none");
        }

        @Override
        public void requestFollow(String result, String message, String callback, JsParamsParser parser) {
            // 加关注
            trackClick("加关注");
            long userId = parser.getLong("userId", 0);
            // A missing "intention" defaults to 1, which counts as a follow.
            int intention = parser.getInt("intention", 1);

            // 1：关注，其他：取消关注
            boolean follow = intention == 1;

            listener.addOrRemoveFollow(result, message, callback, userId, follow);
        }

        /**
         * The JS callback identifiers travel to the apply screen and return through
         * ApplyFragment.onActivityResult to answer the page.
         */
        @Override
        public void requestApply(String result, String message, String callback, JsParamsParser parser) {
            // 查看报名
            if (!actionLaunched) {
                ApplyFragment.open(PostDetailPagerFragment.this, getArguments().getLong("id"),
                        parser.getInt("count"),
                        parser.getBoolean("needTelephone"),
                        parser.getString("title"),
                        parser.getString("address"),
                        parser.getString("time"),
                        parser.getString("numeber"),
                        parser.getString("price"),
                        parser.getString("signUpPerson"), result, message, callback);
                actionLaunched = true;
            }
        }

        @Override
        public void requestAuthorImages(String result, String message, String callback, JsParamsParser parser) {
            // 查看作者图集
            if (!actionLaunched) {
                String imageUrl = parser.getString("imageUrl", null);

                AuthorImagesFragment.open(PostDetailPagerFragment.this, getArguments().getLong("id"), imageUrl, 10);
                actionLaunched = true;
            }
        }

        @Override
        public void requestSingleImage(String result, String message, String callback, JsParamsParser parser) {
            // 查看附图
            if (!actionLaunched) {
                String imageUrl = parser.getString("imageUrl", null);
                String imageNote = parser.getString("note", null);
                AuthorImagesFragment.open(PostDetailPagerFragment.this, imageUrl, imageNote);
                actionLaunched = true;
            }
        }

        @Override
        public void requestForum(String result, String message, String callback, JsParamsParser parser) {
            // 跳转论坛
            if (!actionLaunched) {
                // -1 marks a missing forum id; in that case nothing opens and actionLaunched stays
                // false.
                int forumId = parser.getInt("forumId", -1);
                String forumName = parser.getString("forumName", "");

                if (forumId != -1) {
                    TrackUtilKt.trackAppClick("bbs_detail_BBS_B");
                    trackClick("进入论坛");
                    AppUtil.clickEvent("7jinluntan", "帖子详情页");

                    PostListActivity.open(PostDetailPagerFragment.this, forumId, forumName);
                    actionLaunched = true;
                }
            }
        }

        @Override
        public void requestImagesBrowser(String result, String message, String callback, JsParamsParser parser) {
        }

        @Override
        public void requestEdit(String result, String message, String callback, JsParamsParser parser) {
        }

        /**
         * Records a share event for the post, then picks a channel by shareType. Cases 1 and 3–6
         * share one result listener. Case 2 goes through the share picture instead, case 7 and
         * unknown types go to the parent, and cases 3, 4 and 6 send no click event.
         */
        @Override
        public void requestShare(String result, String message, String callback, JsParamsParser parser) {
            if (getArguments() != null) {
                trackShare(String.valueOf(getArguments().getLong("id")));
            }
            // 请求分享
            final int shareType = parser.getInt("shareType");

            // Answers the page twice on a result, with the boolean and then a map of shareType and
            // result; cancelling sends false once.
            ShareActionListener shareActionListener = new ShareActionListener() {
                @Override
                public void onResult(boolean success, String shareMessage) {
                    try {
                        if (shareType == 2) {
                            FissionShareTaskUtil.INSTANCE.shareTaks(Long.parseLong(postId), FissionShareTaskUtil.INSTANCE.getTYPE_FISSION_SHARE_TASK_SEVEN_MISSION(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.showMessage(true, shareMessage);
                    contentBridge.callBack(result, message, callback, success);

                    Map<String, Object> map = new HashMap<>();
                    map.put("shareType", shareType);
                    map.put("result", success);
                    contentBridge.callBack(result, message, callback, map);
                }

                @Override
                public void onCancel() {
                    contentBridge.callBack(result, message, callback, false);
                }
            };

            switch (shareType) {
                case 1:// 微信好友
                    PostSensorUtil.postShareTrack("wechat", postId);
                    trackClick("分享微信好友");
                    ShareUtil.shareWeChat(1, parser.getString("title"), getString(R.string.text_share_post_qq), parser.getString("linkUrl"), parser.getString("imageUrl"), shareActionListener);
                    break;
                case 2:// 朋友圈
                    PostSensorUtil.postShareTrack("moments", postId);
                    // The identifiers are saved before the picture is drawn, because
                    // onPicCreateSuccess has no other way to reach this request's callback.
                    callbackName = result;
                    callbackId = callback;
                    callbackParam = message;
                    trackClick("分享朋友圈");
                    PicShareInfo shareInfo = new PicShareInfo();
                    shareInfo.setTitle(parser.getString("title"));
                    shareInfo.setShareLink(parser.getString("linkUrl"));
                    shareInfo.setDescribe(parser.getString("content"));
                    shareInfo.setPostTime(publishTime);
                    shareInfo.setPostForum(forumName);
                    shareInfo.setCoverPic(parser.getString("imageUrl"));
                    // Without loaded author info, the picture is drawn without name, portrait,
                    // level or VIP values.
                    if ( postAuthor != null) {
                        shareInfo.setUserName(postAuthor.getUserName());
                        shareInfo.setPortraitPath(postAuthor.getUserIcon());
                        shareInfo.setAuthLevel(postAuthor.getMediaType());
                        shareInfo.setVip(postAuthor.isVip());
                    }
                    // Created on the first picture share and reused afterwards; onDestroyView
                    // disposes it.
                    if (sharePicUtil == null) {
                        sharePicUtil = new DrawSharePicUtil(PostDetailPagerFragment.this.getContext(), PostDetailPagerFragment.this);
                    }
                    sharePicUtil.createSharePic(shareInfo, 2006);

                    break;
                case 3:// qq好友
                    PostSensorUtil.postShareTrack("qq", postId);
                    ShareUtil.shareQQ(1, parser.getString("title"), getString(R.string.text_share_post_qq), parser.getString("linkUrl"), parser.getString("imageUrl"), shareActionListener);
                    break;
                case 4:// qq空间
                    PostSensorUtil.postShareTrack("qqzone", postId);
                    ShareUtil.shareQZone(1, parser.getString("title"), getString(R.string.text_share_post_qq), parser.getString("linkUrl"), parser.getString("imageUrl"), shareActionListener);
                    break;
                case 5:// 微博
                    PostSensorUtil.postShareTrack("webo", postId);
                    trackClick("分享微博");
                    // Weibo gets a single text made of the title, link and a string resource, in
                    // that order.
                    ShareUtil.shareWeibo(1, parser.getString("title") + parser.getString("linkUrl") + getString(R.string.text_https_share_post_weibo), parser.getString("imageUrl"), shareActionListener);
                    break;
                case 6:// 复制链接
                    PostSensorUtil.postShareTrack("copy", postId);
                    ShareUtil.shareLink(parser.getString("linkUrl"), shareActionListener);
                    break;
                case 7:// XBB
                    trackClick("分享XBB");
                    if (listener != null) {
                        // Skipped without a parent listener, like the default case below.
                        listener.shareXbb(postType, postId);
                    }

                    break;
                default:
                    if (listener != null) {
                        listener.callShare();
                    }
            }
        }

        @Override
        public void requestPraise(String result, String message, String callback, JsParamsParser parser) {
            // 点赞
            trackClick("点赞");
            // Unlike the share cases, this and the other parent calls below are made without a
            // null check on listener.
            listener.addPraise(result, message, callback);
        }

        @Override
        public void showMessage(String result, String message, String callback, JsParamsParser parser) {
            // The message and its result flag come from the page, not from the callback
            // parameters.
            listener.showMessage(parser.getBoolean("result"), parser.getString("message"));
        }

        @Override
        public void showReplyDialog(String result, String message, String callback, JsParamsParser parser) {
        }

        @Override
        public void requestReply(String result, String message, String callback, JsParamsParser parser) {
        }

        @Override
        public void requestGrade(String result, String message, String callback, JsParamsParser parser) {
            // 评分
            trackClick("评分");
            // The floor id comes from the request, not the floorId field stored on page 1.
            long floorId = parser.getLong("floorId");
            listener.awardOrDropMarks(floorId, result, message, callback, 1);
        }

        @Override
        public void requestReport(String result, String message, String callback, JsParamsParser parser) {
            // 举报
            trackClick("举报");
            long floorId = parser.getLong("floorId");
            listener.report(floorId, result, message, callback);
        }

        @Override
        public void requestSortDialog(String result, String message, String callback, JsParamsParser parser) {
        }

        @Override
        public void requestTitle(String result, String message, String callback, JsParamsParser parser) {
        }

        @Override
        public void requestAnalyticsAppClick(String result, String message, String callback, JsParamsParser parser) {
        }

        @Override
        public void requestBestAnswer(String result, String message, String callback, JsParamsParser parser) {
            // 最佳答案
            trackClick("最佳答案");
            long floorId = parser.getLong("floorId");
            listener.requestBestAnswer(floorId, result, message, callback);
        }
    }

    /**
     * Implemented by the parent fragment. It receives the parsed page state and carries out the
     * actions whose results come back through addOrRemoveFollowComplete, addPraiseComplete or
     * callBack.
     */
    interface PostDetailCallback {

        void onLoadSuccess(boolean operateable, String params, int currentPage, int totalPage,
                           boolean moderator, boolean favorite, boolean essence, String title,
                           String mSection, long floorId, boolean isGrade, boolean isReported, long authorId, int forumId, int postStatus);

        void addOrRemoveFollow(String result, String message, String callback, long userId, boolean follow);

        void addPraise(String result, String message, String callback);

        void showMessage(boolean result, String message);

        void awardOrDropMarks(long floorId, String result, String message, String callback, int action);

        void report(long floorId, String result, String message, String callback);

        void requestBestAnswer(long floorId, String result, String message, String callback);

        void callShare();

        void shareXbb(int postType, String postId);

    }
}
