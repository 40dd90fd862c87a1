/*
 * Shows one label's combined article feed as a pull-to-refresh list that loads further pages when
 * scrolled to the end. The presenter reports cached, refreshed and next-page results through the
 * ComboInteractor callbacks, and these all pass through showContent or the adapter's loadMore into
 * a lazily created ComboAdapter. The list content, scroll position and paging state are kept in
 * the parent fragment when it is a TabsRestoreHelper, and are restored from there instead of
 * loading the cache. Becoming visible or hidden starts or stops the focus carousel and feed video
 * playback. Taps are sent to detail screens by numeric type codes, and a FurtherActionView panel
 * shares, favorites or reports the article chosen in onMoreClick.
 */
package com.dorrorel.activity.ui.articles.combo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.INorraRelPlayerViewUtil;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.ArticleXAttitudeDetailFragment;
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment;
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.ui.articles.adapter.ArticleXbbUserAdapter;
import com.dorrorel.activity.ui.articles.combo.adapter.ComboAdapter;
import com.dorrorel.activity.ui.articles.combo.holder.ComboXbbTopicHolder;
import com.dorrorel.activity.ui.articles.holder.ArticlePushUserItemHolder;
import com.dorrorel.activity.ui.articles.interactor.ComboInteractor;
import com.dorrorel.activity.ui.articles.presenter.ComboPresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.CalculatorFragmentNew;
import com.dorrorel.activity.ui.cars.ContrastFragment;
import com.dorrorel.activity.ui.forum.FindForumFragment;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.images.CommentImagesFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.TitledWebViewFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.MyFavoriteActivity;
import com.dorrorel.activity.ui.user.ParkingWebViewFragment;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.util.ToolsUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.TopRecommendToast;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.navigator.groups.PersonalPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.comp.views.internal.FurtherReportListener;
import com.dorrorel.comp.views.internal.FurtherReportProvider;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Article;
import com.dorrorel.data.entity.ArticleSeries;
import com.dorrorel.data.entity.ArticleXBBInfo;
import com.dorrorel.data.entity.Articles;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.ShareInfo;
import com.dorrorel.data.entity.XbbPushUserInfo;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import nucleus5.factory.RequiresPresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the presenter's view through ComboInteractor, the adapter's click listener, and
 * the listener for share, favorite and report actions on the bottom action panel. Those panel
 * callbacks all act on currentArticle, so they depend on onMoreClick having run first.
 */
@RequiresPresenter(ComboPresenter.class)
public class ComboFragment extends BaseFragment<ComboPresenter> implements ArticleRecommendAdapter.OnRecommendClickListener<Article>,
        ComboInteractor, ShareActionListener, FurtherFavoriteListener, FurtherReportListener,
        FurtherReportProvider, FurtherShareActionListener, DoubleClickListener {

    /**
     * Bundle keys that saveAdapter writes and restoreAdapter reads back. Both sides must use the
     * same keys or restored lists come back null.
     */
    protected static final String KEY_SCROLLED_POSITION = "position";
    protected static final String KEY_SCROLLED_POSITION_OFFSET = "offset";
    protected static final String KEY_NEWS_LIST = "top_newslist";
    protected static final String KEY_LABELS = "labels";
    protected static final String KEY_FOCUS = "top_focus";
    protected static final String KEY_XBB_TOP = "xbb_top";
    private final String fragmentTag = "ComboFragment1";
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.prl)
    PullRefreshLayout mPrl;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(com.dorrorel.activity.R.id.toast)
    TopRecommendToast mToast;
    @BindView(R.id.fav)
    FurtherActionView mFav;
    /**
     * Stays null until showContent first gets non-empty focus or news items, and then is reused
     * for every later refresh.
     */
    private ComboAdapter adapter;
    private XbbVideoListScrollListener scrollListener;
    private XbbVideoNetStateChangeReceiver netStateReceiver;
    private UIRunnableImpl scrollTopRunnable;
    /**
     * Read from the arguments. Only the value -1 keeps initViews from passing it to the presenter.
     */
    private int labelId;
    private String title;
    /**
     * Set by a successful refresh or restored from saved state. While false, each time the
     * fragment becomes visible it starts a pull refresh.
     */
    private boolean initialized = false;
    /**
     * Carousel page index that onImageSelect keeps current. It is saved with the adapter state and
     * handed back to the adapter before each refresh so the carousel keeps its page.
     */
    private int focusPage;
    private boolean itemClickEnabled = true;
    /**
     * Snapshot taken in onMoreClick (the article, its row and its collected flag). The favorite,
     * report and share callbacks read it after the panel has opened.
     */
    private Article currentArticle;
    private int currentArticlePosition;
    private boolean isCollected;
    /**
     * Copies of the load-more footer state. They are kept here only so saveAdapter can store them
     * and restoreAdapter can reapply them.
     */
    private boolean loadMoreFinal;
    private boolean loadMoreFailed;
    /**
     * Taken from the parent fragment in onAttach. With no parent it is null and callers check for
     * that. A parent that is not a SnackBarProxy makes the cast throw.
     */
    private SnackBarProxy snackBarProxy;
    /**
     * At most one unfollow confirmation dialog. An open one is dismissed before a new one is
     * built, and again when the view is destroyed.
     */
    private Dialog dialog;

    /**
     * The argument keys written here are the ones onCreate reads back into title and labelId.
     */
    public static ComboFragment newInstance(String title, int labelId) {
        Bundle args = new Bundle();
        args.putString("key_title", title);
        args.putInt("key_label_id", labelId);
        ComboFragment fragment = new ComboFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // With no arguments, title stays null and labelId keeps its default 0. Since 0 is not -1,
        // initViews still calls initParam(0).
        if (getArguments() != null) {
            title = getArguments().getString("key_title");
            labelId = getArguments().getInt("key_label_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews uses the bound views mRv, mPrl, mMsv and mFav, so it runs only after the
        // layout is set.
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_combo_list, inflater, container);
        initViews();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns item taps back on when returning from a screen that an item tap opened.
        itemClickEnabled = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    /**
     * Runs on every onSaveInstanceState, and only when the parent is a TabsRestoreHelper. The
     * bundle is stored under the same tag that initViews asks the parent for, so a recreated view
     * restores from it instead of reloading. The presenter's paging offset is stored as
     * current_page.
     */
    private void saveState() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TabsRestoreHelper) {
            Bundle bundle = new Bundle();
            saveAdapter(bundle);
            bundle.putInt("current_page", getPresenter().getOffest());
            bundle.putBoolean("init", initialized);
            TabsRestoreHelper restoreHelper = (TabsRestoreHelper) fragment;
            restoreHelper.onISaveInstanceState("ArticleComboFragment_tag", bundle);
        }
    }

    /**
     * Writes nothing until the list holds a ComboAdapter, which happens only after content has
     * been shown. The lists are copied into new ArrayLists because putParcelableArrayList takes
     * that type. The scroll state is the first visible row plus its top in pixels. For example,
     * row 3 with a top of -120 is saved as 3 and -120, and restore scrolls back to exactly that.
     * If that row has no view, the offset key is left out and restore reads 0.
     */
    protected void saveAdapter(Bundle bundle) {
        if (mRv != null) {
            RecyclerView.Adapter adapter = mRv.getAdapter();
            if (adapter instanceof ComboAdapter) {
                ComboAdapter comboAdapter = (ComboAdapter) adapter;
                bundle.putParcelableArrayList(KEY_FOCUS, new ArrayList<>(comboAdapter.getFocusList()));
                bundle.putParcelableArrayList(KEY_NEWS_LIST, new ArrayList<>(comboAdapter.getNewsList()));
                bundle.putParcelableArrayList(KEY_LABELS, new ArrayList<>(comboAdapter.getLabelList()));
                bundle.putParcelable(KEY_XBB_TOP, comboAdapter.getXbbInfo());
                bundle.putInt("current_focus_page", focusPage);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                bundle.putInt(KEY_SCROLLED_POSITION, position);
                View itemView = layoutManager.findViewByPosition(position);
                if (itemView != null) {
                    bundle.putInt(KEY_SCROLLED_POSITION_OFFSET, itemView.getTop());
                }
                bundle.putBoolean("final", loadMoreFinal);
                bundle.putBoolean("is_load_more_failed", loadMoreFailed);
            }
        }
    }

    private void initViews() {
        // Load more stays off until onMoreFinal(false) turns it on, so the end of the list cannot
        // fire onLoad before the first page arrives.
        mRv.setLoadMoreEnable(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mFav.setReportListener(this);
        mFav.setFavoriteListener(this);
        mFav.setShareActionListener(this);
        mFav.setFavoriteEnable(true);
        // Hides the activity's bottom navigation while the action panel is open and shows it again
        // when the panel closes.
        mFav.setDisplayListener(new FurtherActionView.DisplayListener() {
            @Override
            public void onShow() {
                NavigationActivity.showBottomNav(false);
            }

            @Override
            public void onClose() {
                NavigationActivity.showBottomNav(true);
            }
        });

        // The scroll listener gets the same layout manager as the list and this fragment.
        // prepareVideoPlayback calls it directly to run a check of the visible rows.
        scrollListener = new XbbVideoListScrollListener(mRv.getLayoutManager(), this);
        mRv.addOnScrollListener(scrollListener);
        scrollListener.setTopPadding(97);
        // Only created here. It is registered in startVideo and unregistered in stopVideo, both
        // tied to visibility.
        netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh and a load more are never left running together. The page request in
                // flight is cancelled and the footer reset before the refresh starts. onLoad below
                // does the reverse.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelLoadMore();
                    mRv.setIdle();
                }
                getPresenter().refresh(ComboFragment.this);
            }
        });
        // Registering the empty and failure views lets a pull refresh start from them when the
        // list itself is hidden.
        mPrl.registerViewForScroll(mMsv.getEmptyView());
        mPrl.registerViewForScroll(mMsv.getFailureView());

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                if (mPrl != null) {
                    if (mPrl.isRefresh()) {
                        getPresenter().cancelRefresh();
                        mPrl.stopRefresh();
                    }
                    getPresenter().loadMore();
                }
            }
        });

        // The label is set on the presenter before either the restore path or loadCache, so any
        // later request uses it.
        if (labelId != -1) getPresenter().initParam(labelId);

        Fragment fragment = getParentFragment();
        if (fragment instanceof TabsRestoreHelper) {
            TabsRestoreHelper tabRestoreHelper = (TabsRestoreHelper) fragment;
            // A non-null bundle from the parent means this tab was shown before. Its state is
            // restored and the cache load is skipped.
            if (tabRestoreHelper.onIViewStateRestored("ArticleComboFragment_tag") != null) {
                restoreState(tabRestoreHelper.onIViewStateRestored("ArticleComboFragment_tag"));
                return;
            }
        }

        // Cache results arrive through onCacheSuccess. The network refresh waits until
        // onSupportVisible sees initialized is false.
        getPresenter().loadCache();
    }

    /**
     * current_page defaults to 1 when absent. It is set back on the presenter so the next load
     * more continues from the restored page.
     */
    private void restoreState(Bundle bundle) {
        restoreAdapter(bundle);
        int currentPage = bundle.getInt("current_page", 1);
        getPresenter().setOffset(currentPage);
        initialized = bundle.getBoolean("init", false);
        int state = bundle.getInt("state");
        mMsv.setState(state, false);
    }

    /**
     * The footer is fixed first: onMoreFinal sets whether load more is enabled, and a saved
     * failure puts the footer into its failure state. If all three lists are null, the scroll
     * position and content are left as they are.
     */
    private void restoreAdapter(@NonNull Bundle bundle) {
        ArrayList<Article> focusList = bundle.getParcelableArrayList(KEY_FOCUS);
        ArrayList<Article> newsList = bundle.getParcelableArrayList(KEY_NEWS_LIST);
        ArrayList<Article> labels = bundle.getParcelableArrayList(KEY_LABELS);
        ArticleXBBInfo xbbInfo = bundle.getParcelable(KEY_XBB_TOP);
        onMoreFinal(bundle.getBoolean("final"));
        boolean isLoadMoreFailed = bundle.getBoolean("is_load_more_failed");
        if (isLoadMoreFailed) {
            mRv.setFailure();
        }
        if (focusList != null || newsList != null || labels != null) {
            int position = bundle.getInt(KEY_SCROLLED_POSITION);
            int offset = bundle.getInt(KEY_SCROLLED_POSITION_OFFSET);

            LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            // The scroll is requested before showContent fills the adapter, and the layout manager
            // applies it when it next lays out.
            layoutManager.scrollToPositionWithOffset(position, offset);

            focusPage = bundle.getInt("current_focus_page");
            showContent(xbbInfo, focusList, labels, newsList);
        }
    }

    /**
     * Shows the empty state only when both the focus list and the news list are null or empty.
     * Labels or top info alone are not enough. For example, no focus items with five news items
     * shows content. Under a ComboListIndexFragment parent, labels are dropped before reaching the
     * adapter.
     */
    private void showContent(ArticleXBBInfo xbbInfo, List<Article> focusList, List<Article> labels, List<Article> newsList) {
        if (focusList == null || focusList.isEmpty()) {
            if (newsList == null || newsList.isEmpty()) {
                if (mMsv != null)
                    mMsv.setState(MultiStateLayout.STATE_EMPTY);
                return;
            }
        }
        if (mMsv != null) {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
        if (adapter == null) {
            adapter = new ComboAdapter(getChildFragmentManager(), this);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        }

        List<Article> fatherLabels = null;
        if (getParentFragment() instanceof ComboListIndexFragment) {
            fatherLabels = null;
        } else {
            fatherLabels = labels;
        }

        adapter.setFocusPage(focusPage);
        adapter.refresh(xbbInfo, focusList, fatherLabels, newsList);
    }

    /**
     * Any earlier scroll still pending is removed, then the scroll is posted, so it runs after the
     * adapter's refresh has been handed to the list rather than before. onStop removes it again if
     * it has not run yet.
     */
    private void scrollToTop() {
        if (scrollTopRunnable != null)
            removeUIRunnable(scrollTopRunnable);

        scrollTopRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (mRv != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        };
        scrollTopRunnable.setExpired(false);
        post(scrollTopRunnable);
    }

    /**
     * startVideo and stopVideo are called in pairs from visibility and pause, so the network
     * receiver is registered only while the feed can play video.
     */
    public void startVideo() {
        registerNetStateReceiver();
        prepareVideoPlayback();
    }

    public void stopVideo() {
        unregisterNetStateReceiver();
        INorraRelPlayerViewUtil.releaseAllVideos();
    }

    /**
     * The receiver is created again if it is missing, so startVideo works even if initViews did
     * not build one.
     */
    private void registerNetStateReceiver() {
        if (netStateReceiver == null) {
            netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        }
        netStateReceiver.register(getContext());
    }

    private void unregisterNetStateReceiver() {
        if (netStateReceiver != null) {
            netStateReceiver.unregister(getContext());
        }
    }

    /**
     * The carousel is looked up as the view with id lvp inside the row at adapter position 0. If
     * the focus list is empty, or row 0 is scrolled off and has no view, nothing is resumed.
     * stopAutoPlay below uses the same lookup to pause it.
     */
    public void startAutoPlay() {
        if (adapter != null && adapter.getFocusList() != null && !adapter.getFocusList().isEmpty() && mRv != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            if (layoutManager != null) {
                View rootView = layoutManager.findViewByPosition(0);
                if (rootView != null) {
                    View outLoopViewPager = rootView.findViewById(R.id.lvp);
                    if (outLoopViewPager instanceof LoopViewPager) {
                        ((LoopViewPager) outLoopViewPager).onResume();
                    }
                }
            }
        }
    }

    public void stopAutoPlay() {
        if (adapter != null && adapter.getFocusList() != null && !adapter.getFocusList().isEmpty() && mRv != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            if (layoutManager != null) {
                View rootView = layoutManager.findViewByPosition(0);
                if (rootView != null) {
                    View outLoopViewPager = rootView.findViewById(R.id.lvp);
                    if (outLoopViewPager instanceof LoopViewPager) {
                        ((LoopViewPager) outLoopViewPager).onPaused();
                    }
                }
            }
        }
    }

    /**
     * Playback starts muted. The delayed call feeds the scroll listener an idle event 2000 ms
     * later, so it picks a video to play among rows that are on screen by then.
     */
    private void prepareVideoPlayback() {
        NorraRelPlayerUtil.setVolume(0);
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                //执行一次滑动检查就行
                if (scrollListener != null && mRv != null && mRv.getAdapter() != null)
                    scrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
            }
        }, 2000);
    }

    /**
     * On confirm, the row's progress bar replaces its follow label and the presenter is called
     * with action 2, where the follow path in onFocusClick passes 1. onFollowSuccess or
     * onFollowFailed restores the views later.
     */
    private void showCancelFollowDialog(Article article, int position, ProgressBar hoder_pb, LinearLayout holder_ll) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // A detached fragment has no context, so no dialog is built. Any old dialog has already
        // been dismissed above.
        if (getContext() == null) return;

        dialog = new AlertDialog.Builder(getContext())
                .setMessage(com.dorrorel.activity.R.string.text_xbb_focus_cancel)
                .setPositiveButton(com.dorrorel.activity.R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TrackUtilKt.cancelAttentionEventTrack(article.getUid(), "homepage");
                        hoder_pb.setVisibility(View.VISIBLE);
                        holder_ll.setVisibility(View.INVISIBLE);
                        getPresenter().onFollow(article, position, 2, article.getUid(), hoder_pb, holder_ll);
                        dialog.dismiss();
                    }
                }).setNegativeButton(com.dorrorel.activity.R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Stops any fling, jumps to row 0 and starts the refresh animation, which fires the refresh
     * listener set in initViews. Retry, the refresh row, a double click and the first visible
     * moment all use this one path.
     */
    private void refreshToTop() {
        mRv.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        layoutManager.scrollToPosition(0);
        mPrl.autoRefresh();
    }

    @OnClick(R.id.btn_retry)
    public void onRetryLoad(View v) {
        refreshToTop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The carousel and video are stopped here as well as in onSupportInvisible, so playback
        // ends even when another screen covers this one.
        stopAutoPlay();
        stopVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a scroll-to-top that was posted but has not run yet.
        if (scrollTopRunnable != null) removeUIRunnable(scrollTopRunnable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        snackBarProxy = (SnackBarProxy) fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        snackBarProxy = null;
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before super.onDestroyView, so it does not outlive the view it
        // was opened from.
        if (mToast != null) mToast.destroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroyView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A cached result alone does not set initialized, so the first time the tab is seen it
        // still refreshes from the network.
        if (!initialized) {
            refreshToTop();
        }
        startAutoPlay();
        startVideo();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        stopAutoPlay();
        stopVideo();
        // Closes an open action panel so it is not left showing on a hidden tab.
        if (mFav != null) mFav.close();
    }


    /**
     * Appends the next page to the adapter that showContent created, and clears the failure flag
     * that saveAdapter would store.
     */
    @Override
    public void onMoreSuccess(Articles articles) {
        loadMoreFailed = false;
        adapter.loadMore(articles.getArticles());
        mRv.setIdle();
    }

    /**
     * The footer switches to its failure state. The flag is kept so a restored view shows the same
     * footer.
     */
    @Override
    public void onMoreFailure(String msg) {
        loadMoreFailed = true;
        if (snackBarProxy != null) snackBarProxy.onFailureSnack(msg);
        mRv.setFailure();
    }

    /**
     * On the last page load more is disabled. Otherwise it is enabled again, which also undoes the
     * initial disable in initViews.
     */
    @Override
    public void onMoreFinal(boolean isFinal) {
        this.loadMoreFinal = isFinal;
        mRv.setLoadMoreEnable(!isFinal);
    }

    /**
     * The order matters. Content is replaced first, then the scroll to top is posted against the
     * new rows, and only then is the refresh indicator stopped. Setting initialized stops later
     * visibility changes from refreshing again.
     */
    @Override
    public void onRefreshSuccess(Articles articles) {
        ExposureTools.getInstance().setRefresh();
        showContent(articles.getXbbInfo(), articles.getFocusList(), articles.getLabelList(), articles.getArticles());
        scrollToTop();
        loadMoreFailed = false;
        initialized = true;
        mPrl.stopRefresh();
    }

    @Override
    public void onRefreshFailure(String msg) {
        mPrl.stopRefresh();
        // Switches to the failure state only when no content has ever been shown. Otherwise the
        // old rows stay and only the snackbar reports the error.
        if (mRv.getAdapter() == null) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
        if (snackBarProxy != null) {
            snackBarProxy.onFailureSnack(msg);
        }
    }

    @Override
    public void onRefreshStart() {
        // An empty state is kept during the refresh. Any other state, such as failure, switches to
        // content so the list is visible while loading.
        if (mMsv.getState() != MultiStateLayout.STATE_EMPTY)
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    /**
     * Shows cached content the same way as a refresh, but leaves initialized false so a network
     * refresh still follows.
     */
    @Override
    public void onCacheSuccess(Articles articles) {
        showContent(articles.getXbbInfo(), articles.getFocusList(), articles.getLabelList(), articles.getArticles());
        scrollToTop();
    }

    @Override
    public void onDetailVideoClick(View view, Article article, int position, int parentPosition) {
        // A null result from ClickUtilsKt.click ends the handler before anything is opened.
        if (ClickUtilsKt.click(view) == null) return;

        if (article.getType() == 4) {
            XTVInfoVideoListFragment.open(this, (int) article.getId());
        } else {
            XbbVideoListFragment.open(ComboFragment.this, article.getId());
        }

        // FootprintManager.put returning true makes the row rebind, so its look can reflect the
        // newly recorded footprint.
        if (FootprintManager.INSTANCE.put(article.getType(), article.getId()) &&
                adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onRefreshClick(View v) {
        refreshToTop();
    }

    @Override
    public void onFocusClick(final ProgressBar hoder_pb, final LinearLayout holder_ll, final Article article, final int position) {
        // The whole tap is ignored when click() returns false.
        if (!click()) return;
        final LoginUtil loginUtil = LoginUtil.getInstance();
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // Login is checked again inside the runnable. When checkOrLogin returns false the
                // runnable is posted, and it does nothing unless the user is logged in by the time
                // it runs. Unfollowing goes through the confirmation dialog, while following
                // starts at once.
                if (loginUtil.checkLogin()) {
                    if (!article.isFollow()) {
                        hoder_pb.setVisibility(View.VISIBLE);
                        holder_ll.setVisibility(View.INVISIBLE);
                        getPresenter().onFollow(article, position, 1, article.getUid(), hoder_pb, holder_ll);
                        TrackUtilKt.attentionEventTrack(article.getUid(), "homepage");
                    } else {
                        showCancelFollowDialog(article, position, hoder_pb, holder_ll);
                    }
                }
            }
        };
        if (loginUtil.checkOrLogin(this)) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Override
    public void onPicturesClicked(View sourceView, Article article, List<String> paths, String refererId) {
        // An article with audit state 1 only shows a waiting snackbar, and one with xid 0 is
        // ignored. Both checks run before the click is recorded or images are opened. The overload
        // below follows the same rules.
        if (article.getAuditstate() == 1) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_short_article_auditing_and_wait));
            return;
        }
        if (article.getXid() == 0) return;
        click(sourceView);
        AuthorImagesFragment.open(this, paths, refererId);
    }

    @Override
    public void onPicturesClicked(View view, Article article, long id, String url, long categoryId) {
        if (article.getAuditstate() == 1) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_short_article_auditing_and_wait));
            return;
        }
        if (article.getXid() == 0) return;
        click(view);
        AuthorImagesFragment.open(this, categoryId, id, url, 12);
    }

    @Override
    public void onPraiseClick(Article item, int position) {
        // Types 2, 3 and 12 are tracked before the request. The praise request itself is sent by
        // xid for every type.
        int xbbType = item.getXbbType();
        if (xbbType == 2) {
            TrackUtilKt.supportTracker("homepage", "xbb_video", item.getXid(), 0);
        } else if (xbbType == 3) {
            TrackUtilKt.supportTracker("homepage", "xbb_video", item.getXid(), 0);
        } else if (xbbType == 12) {
            TrackUtilKt.supportTracker("homepage", "xbb_video", item.getXid(), 0);
        }
        getPresenter().praise(item.getXid());

    }

    @Override
    public void onMoreClick(Article article, int position) {
        currentArticle = article;
        currentArticlePosition = position;
        isCollected = article.isCollection();
        // Reporting is turned off when the article's uid equals the logged-in uid, so users cannot
        // report their own posts. Setting the share action opens the panel.
        boolean enableReport = LoginUtil.getInstance().getUidLong() != article.getUid();
        mFav.setReportEnable(enableReport);
        mFav.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
    }

    @Override
    public void onParseUri(View v, String uri, int position) {
        if (ClickUtilsKt.click(v) == null) return;
        if (!TextExtensionKt.isEmpty(uri)) {
            String json;
            // Each recognised scheme carries a JSON object in its params query parameter. Each
            // branch reads its own key from it (thid, id or url) and opens the matching screen. A
            // JSON error is printed and nothing opens, and a URI that matches no scheme is
            // ignored.
            if (uri.contains("appportal://theme.portal.example")) {
                //话题
                Uri parse = Uri.parse(uri);
                Uri normalizeScheme = parse.normalizeScheme();
                json = normalizeScheme.getQueryParameter("params");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String topicId = jsonObject.getString("thid");
                    TopicHomeFragment.open(ComboFragment.this, topicId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (uri.contains("appportal://xtv.portal.example")) {
                //小视
                Uri parse = Uri.parse(uri);
                Uri normalizeScheme = parse.normalizeScheme();
                json = normalizeScheme.getQueryParameter("params");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    long articleId = jsonObject.getLong("id");
                    XTVInfoVideoListFragment.open(ComboFragment.this, articleId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (uri.contains("appportal://news.portal.example")) {
                //头条资讯
                Uri parse = Uri.parse(uri);
                Uri normalizeScheme = parse.normalizeScheme();
                json = normalizeScheme.getQueryParameter("params");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    long articleId = jsonObject.getLong("id");
                    ArticlePathsKt.toArticleDetail(getContext(), articleId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (uri.contains("appportal://post.portal.example")) {
                //论坛
                Uri parse = Uri.parse(uri);
                Uri normalizeScheme = parse.normalizeScheme();
                json = normalizeScheme.getQueryParameter("params");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    long postId = jsonObject.getLong("id");
                    PostDetailPathsKt.toPostDetail(getContext(), postId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (uri.contains("appportal://webLink.portal.example")) {
                //二方链接
                Uri parse = Uri.parse(uri);
                Uri normalizeScheme = parse.normalizeScheme();
                json = normalizeScheme.getQueryParameter("params");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String link = jsonObject.getString("url");
                    if (!TextExtensionKt.isEmpty(link)) WebViewFragment.open(this, link);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onImageClick(View view, Article article, int imagePosition) {
        if (article == null) return;
        // Type 8 is never opened from the carousel.
        if (article.getType() == 8) return;
        if (ClickUtilsKt.click(view) == null) return;
        int type = article.getType();
        Map<String, Object> properties = new HashMap<>();
        // The position in the source label is 1-based, so imagePosition 0 is reported as 1. Types
        // 11 and 14 add no content type, and type 6 adds one only for ads.
        properties.put("source_url", getString(com.dorrorel.activity.R.string.text_main_focus_click, imagePosition + 1));
        properties.put("clickId", article.getId());
        properties.put("$screen_name", getClass().getName());
        if (type == 1) {
            properties.put("content_type", "news");
            ArticlePathsKt.toArticleDetail(getContext(), article.getId());
        } else if (type == 3) {
            properties.put("content_type", "picture");
            CommentImagesFragment.open(this, article.getId(), null, 1, true);
        } else if (type == 2) {
            properties.put("content_type", "bbs_post");
            PostDetailPathsKt.toPostDetail(getContext(), article.getId());
        } else if (type == 6) {
            if (article.isAd()) properties.put("content_type", "advertisement");
            WebViewFragment.open(this, article.getLink(), article.getTitle(), article.getShareImage(), article.getShareLink());
        } else if (type == 4) {
            properties.put("content_type", "video");
            XTVInfoVideoListFragment.open(this, (int) article.getId());
        } else if (type == 9) {
            properties.put("content_type", "X_position");
            ArticleXAttitudeDetailFragment.openForResult(this, article.getId());
        } else if (type == 10) {
            properties.put("content_type", "colum");
            WebViewFragment.open(this, article.getLink(), article.getTitle(), article.getShareImage(), article.getShareLink());
        } else if (type == 11) {
            TopicHomeFragment.open(this, article.getId() + "");
        } else if (type == 14) {
            LivePathsKt.toLiveDetail(getContext(), (int) article.getLiveId());
        }

    }

    @Override
    public void onImageSelect(int imagePosition) {
        // Keeps the carousel page so saveAdapter and later refreshes can restore it.
        this.focusPage = imagePosition;
    }

    @Override
    public void onUserAttention(View view, ArticlePushUserItemHolder holder, int pos, XbbPushUserInfo xbbPushUserInfo, RecyclerView childRv) {

    }

    @Override
    public void onVideoListClick(View view, Article article, int position) {

    }

    @Override
    public void onAdClick(View view, Article article) {

    }

    @Override
    public void onHomePageClick(int type, String url) {

    }

    @Override
    public void onUserDelete(View view, int pos, XbbPushUserInfo xbbPushUserInfo, ArticleXbbUserAdapter articleXbbUserAdapter) {

    }

    @Override
    public void onToolClick(View v, int position) {
        // Positions 1 to 13 each open a fixed tool screen. Any other value opens the parking
        // screen. Position 4 needs a login and uses the same run-or-post login pattern as
        // onFocusClick.
        click(v);
        if (position == 1) {
            WebViewFragment.open(this, ToolsUtil.SHOP_TEST, getString(com.dorrorel.activity.R.string.text_gogo_shop_title), false);
        } else if (position == 2) {
            WebViewFragment.open(this, ToolsUtil.CUT_PRICE_URL, true);
        } else if (position == 3) {
            FindForumFragment.open(this, false, "");
        } else if (position == 4) {
            final LoginUtil util = LoginUtil.getInstance();
            UIRunnable runnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (util.checkLogin()) {
                        MyFavoriteActivity.open(ComboFragment.this);
                    }
                }
            };
            if (util.checkOrLogin(this)) {
                runnable.run();
            } else {
                post(runnable);
            }
        } else if (position == 5) {
            PersonalPathsKt.toTools(getContext());
        } else if (position == 6) {
            ContrastFragment.open(this);
        } else if (position == 7) {
            CalculatorFragmentNew.Companion.open(this, 1, 0);
        } else if (position == 8) {
            CalculatorFragmentNew.Companion.open(this, 1, 1);
        } else if (position == 9) {
            CalculatorFragmentNew.Companion.open(this, 1, 2);
        } else if (position == 10) {
            TitledWebViewFragment.open(this, ToolsUtil.ILLEGAL_URL, getString(com.dorrorel.activity.R.string.text_tool_illegal));
        } else if (position == 11) {
            TitledWebViewFragment.open(this, ToolsUtil.YH_URL, getString(com.dorrorel.activity.R.string.text_tool_yaohao));
        } else if (position == 12) {
            TitledWebViewFragment.open(this, ToolsUtil.MAINTAIN_URL, getString(com.dorrorel.activity.R.string.text_tool_maintain));
        } else if (position == 13) {
            TitledWebViewFragment.open(this, ToolsUtil.EXEMPTION_URL, getString(com.dorrorel.activity.R.string.text_tool_exemption));
        } else {
            ParkingWebViewFragment.open(this);
        }
    }

    @Override
    public void onUserClick(View view, XbbPushUserInfo xbbPushUserInfo) {
        if (ClickUtilsKt.click(view) == null) return;
        // A null result from ClickUtilsKt.click drops the tap. Otherwise the user's home page
        // opens with their uid converted to a string.
        HomePageFragment.open(this, String.valueOf(xbbPushUserInfo.getUid()), xbbPushUserInfo.getUsername());
    }

    @Override
    public void onCommentClick(View view, Article data, int position) {

    }

    @Override
    public void onContentClick(View view, Article data, int position) {

    }

    @Override
    public void onCarSeriesImageClick(ArticleSeries seris, BaseFeedEntity data, int position) {

    }

    @Override
    public void onHeadlineAdClick(BaseFeedEntity feedEntity) {

    }

    @Override
    public void onDeleteHeadlineAd(BaseFeedEntity feedEntity, int position) {

    }

    @Override
    public void confirmDelete(View view, Article article, int position) {

    }

    @Override
    public void showConfirmView(View view, boolean confirm) {

    }

    @Override
    public boolean isReported(View v) {
        return false;
    }

    @Override
    public void onReportClicked(View v) {

    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    /**
     * Sends a tapped row to a screen by its type, or to a label screen when the row carries both a
     * label id and a label name.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View childView, int position, Article data) {
        // The flag is cleared after the null and type checks. A tap that opens a screen blocks
        // further item taps until onResume sets it back.
        if (!itemClickEnabled) return;
        if (data == null) return;
        if (data.getType() == 8) return;
        itemClickEnabled = false;
        // The tracked event name uses a 1-based position, so the row at position 0 is tracked as
        // "polymeric1".
        TrackUtilKt.trackAppClick("polymeric" + (position + 1));
        if (TextUtils.isEmpty(data.getLabelId()) || TextUtils.isEmpty(data.getLabelName())) {
            if (mRv != null && childView != null) {
                RecyclerView.ViewHolder viewHolder = mRv.findContainingViewHolder(childView);
                // A row bound by the topic holder opens the topic page of the adapter's top info,
                // whatever the article's own type.
                if (viewHolder instanceof ComboXbbTopicHolder) {
                    TopicHomeFragment.open(this, String.valueOf(this.adapter.getXbbInfo().getId()));
                    return;
                }
            }
            int type = data.getType();
            long id;
            if (data.getType() == 8) {
                id = data.getXid();
            } else {
                id = data.getId();
            }
            if (type == 1) {
                ArticlePathsKt.toArticleDetail(getContext(), data.getId());
            } else if (type == 3) {
                CommentImagesFragment.open(this, data.getId(), null, 1, true);
            } else if (type == 2) {
                PostDetailPathsKt.toPostDetail(getContext(), data.getId());
            } else if (type == 6) {
                WebViewFragment.open(this, data.getLink(), data.getTitle(), data.getShareImage(), data.getShareLink());
            } else if (type == 4) {
                XTVInfoVideoListFragment.open(this, (int) data.getId());
            } else if (type == 7) {
                ArticlePathsKt.toArticleDetail(getContext(), data.getId());
            } else if (type == 9) {
                ArticleXAttitudeDetailFragment.openForResult(this, data.getId());
            } else if (type == 10) {
                WebViewFragment.open(this, data.getLink(), data.getTitle(), data.getShareImage(), data.getShareLink());
            } else if (type == 11) {
                TopicHomeFragment.open(this, data.getId() + "");
            } else if (type == 12) {
                ImagePathsKt.toCarSeriesInfo(getContext(), data.getId(), data.getTitle());
            } else if (type == 14) {
                LivePathsKt.toLiveDetail(getContext(), (int) data.getLiveId());
            } else {
                // No screen opened for this type, so item taps are turned back on right away.
                itemClickEnabled = true;
            }

            // 记录浏览足迹
            if (type == 1
                    || type == 3
                    || type == 2
                    || type == 4
                    || type == 7
                    || type == 8
                    || type == 10
                    || type == 11
                    || type == 12
                    || type == 14) {
                // The types listed above record a footprint under their own type code. Type 9 uses
                // the separate code 1009 below. A true result from put makes the row rebind.
                if (FootprintManager.INSTANCE.put(type, id)) {
                    adapter.notifyItemChanged(position);
                }
            } else if (type == 9) {
                if (FootprintManager.INSTANCE.put(1009, id)) {
                    adapter.notifyItemChanged(position);
                }
            }
        } else {
            int labelCategory = data.getCategory();
            // Categories 1 and 2 open the index screen with this fragment's title and the
            // adapter's full label list. Category 3 opens a topic page. Any other category opens
            // nothing and turns taps back on.
            if (labelCategory == 1 || labelCategory == 2) {
                ComboListIndexFragment.open(this, data.getLabelId(), title, (ArrayList<Article>) this.adapter.getLabelList());
            } else if (labelCategory == 3) {
                TopicHomeFragment.open(this, data.getLabelId());
            } else {
                itemClickEnabled = true;
            }
        }


    }

    @Override
    public void onResult(boolean success, String msg) {
        // Shows the share result message from the share utility as a success or failure snackbar.
        if (success) UIUtils.showSuccessSnackBar(mCl, msg);
        else UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public void onCancel() {
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_share_cancel));
    }

    @Override
    public void onFavoriteClicked(View v) {
        final LoginUtil loginUtil = LoginUtil.getInstance();
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // Type 2 maps to the video label and 12 to the light label. Any other type,
                // including 3, keeps the complex label. The request asks for the opposite of the
                // collected state captured in onMoreClick, and onCollectOperateSuccess or
                // onCollectOperateFail sets the final flag.
                if (loginUtil.checkLogin()) {
                    String type = "xbb_complex";
                    int typeNum = currentArticle.getXbbType();
                    if (typeNum == 2) {
                        type = "xbb_video";
                    } else if (typeNum == 3) {
                        type = "xbb_complex";
                    } else if (typeNum == 12) {
                        type = "xbb_light";
                    }
                    TrackUtilKt.favoriteOrCancelTrack(!isCollected, type, String.valueOf(currentArticle.getId()), "homepage");
                    mFav.invalidateState();
                    mFav.close();
                    getPresenter().collect(currentArticle, !isCollected);
                }
            }
        };
        if (loginUtil.checkOrLogin(this)) {
            runnable.run();
        } else {
            // Same login pattern as onFocusClick, but delayed 100 ms instead of posted.
            postDelay(runnable, 100);
        }
    }

    @Override
    public void onReportCalled(String reason) {
        // An article already marked as reported is never reported twice. Otherwise it is marked
        // and its row removed from the adapter before the request goes out. onReportSuccess and
        // onReportFail then set the flag from the result.
        if (currentArticle.isReport()) return;
        currentArticle.getXbbType();
        mFav.invalidateState();
        mFav.close();
        currentArticle.setReport(true);
        adapter.remove(currentArticle, currentArticlePosition);
        getPresenter().report(currentArticle, reason);
    }

    @Override
    public String[] provideItems() {
        return new String[0];
    }

    @Override
    public void onShareCalled(@ShareType int shareType) {
        mFav.invalidateState();
        mFav.close();
        shareXBB(shareType);
    }

    @Override
    public void onFollowSuccess(Article article, FollowResponse response, Integer positoin, ProgressBar ll, LinearLayout title) {
        // The follow flag is flipped on the local article and its row is rebound, so the follow
        // label changes without reloading the list.
        ll.setVisibility(View.GONE);
        article.setIsFollow(!article.isFollow());
        adapter.notifyItemChanged(positoin);
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFollowFailed(String message, ProgressBar ll, LinearLayout title) {
        ll.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onReportSuccess(Article article, String message) {
        article.setReport(true);
        UIUtils.showSuccessSnackBar(mCl, message);
        if (mFav != null) mFav.invalidateState();
    }

    @Override
    public void onReportFail(Article article, String message) {
        article.setReport(false);
        UIUtils.showFailSnackBar(mCl, message);
        if (mFav != null) mFav.invalidateState();
    }

    @Override
    public void onCollectOperateFail(Article article, String message, boolean isCollected) {
        // Sets the flag to the opposite of the requested state, so the article keeps what it had
        // before the failed request.
        article.setIsCollection(!isCollected);
        UIUtils.showFailSnackBar(mCl, message);
        if (mFav != null) mFav.invalidateState();
    }

    @Override
    public void onCollectOperateSuccess(Article article, String message, boolean isCollected) {
        article.setIsCollection(isCollected);
        UIUtils.showSuccessSnackBar(mCl, message);
        if (mFav != null) mFav.invalidateState();
    }

    /**
     * Link sharing needs only a URL: the share info's web link if present, else the article's
     * share link. It returns before any tracking. The other channels need share info. The title
     * has HTML tags removed, so "<b>Hi</b>" becomes "Hi". Types 3, 12 and 2 prefix the username,
     * and types 12 and 2 use fallback text when nothing is left. Each channel gets its own
     * tracking label, and the Weibo text joins the title, the link and a suffix string.
     */
    @SuppressLint("WrongConstant")
    public void shareXBB(@ShareType int shareType) {
        if (currentArticle == null) return;


        String shareWebLink = null;
        if (currentArticle.getShareInfo() != null && !TextExtensionKt.isEmpty(currentArticle.getShareInfo().getWebLink())) {
            shareWebLink = currentArticle.getShareInfo().getWebLink();
        } else {
            shareWebLink = currentArticle.getShareLink();
        }
        ShareInfo shareInfo = currentArticle.getShareInfo();
        if (shareType == ShareType.LINK) {
            ShareUtil.shareLink(shareWebLink, ComboFragment.this);
            return;
        }

        if (shareInfo == null) return;

        String problemTitle = "";
        int xbbTypeNum = currentArticle.getXbbType();
        if (!TextExtensionKt.isEmpty(currentArticle.getTitle()))
            problemTitle = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(currentArticle.getTitle()).replaceAll("");
        String trackContentType = "xbb_complex";
        if (xbbTypeNum == 3) {
            problemTitle = currentArticle.getUsername() + "：" + problemTitle;
            trackContentType = "xbb_complex";
        } else if (xbbTypeNum == 12) {
            trackContentType = "xbb_light";
            if (!TextExtensionKt.isEmpty(problemTitle)) {
                problemTitle = currentArticle.getUsername() + "：" + problemTitle;
            } else {
                problemTitle = currentArticle.getUsername() + getString(com.dorrorel.activity.R.string.text_share_no_content);
            }
        } else if (xbbTypeNum == 2) {
            trackContentType = "xbb_video";
            if (TextExtensionKt.isEmpty(problemTitle)) {
                problemTitle = currentArticle.getUsername() + getString(com.dorrorel.activity.R.string.text_share_no_content_video);
            } else {
                problemTitle = currentArticle.getUsername() + "：[视频]" + problemTitle;
            }
        }
        String shareContent = getString(com.dorrorel.activity.R.string.text_share_xbb_content);
        String shareImageUrl = shareInfo.getImageUrl();
        shareWebLink = shareInfo.getWebLink();

        String channel = "wechat";
        if (shareType == ShareType.WECHAT) {
            channel = "wechat";
            ShareUtil.shareWeChat(1, problemTitle, shareContent, shareWebLink, shareImageUrl, this);
        } else if (shareType == ShareType.MOMENT) {
            channel = "moments";
            ShareUtil.shareMoment(1, problemTitle, shareContent, shareWebLink, shareImageUrl, this);
        } else if (shareType == ShareType.QQ) {
            channel = "qq";
            ShareUtil.shareQQ(1, problemTitle, shareContent, shareWebLink, shareImageUrl, this);
        } else if (shareType == ShareType.QQ_ZONE) {
            channel = "qqzone";
            ShareUtil.shareQZone(1, problemTitle, shareContent, shareWebLink, shareImageUrl, this);
        } else if (shareType == ShareType.WEIBO) {
            channel = "webo";
            String shareWeiboContent = "//" + problemTitle + shareWebLink;
            ShareUtil.shareWeibo(1, shareWeiboContent + XcarKt.sGetApplicationContext().getString(com.dorrorel.activity.R.string.text_https_share_post_weibo), shareImageUrl, this);
        }

        AccountSensorUtilKt.trackShare("homepage", channel, trackContentType, String.valueOf(currentArticle.getXid()), "-1");
        TrackUtilKt.shareTrack("homepage", channel, trackContentType, String.valueOf(currentArticle.getXid()), "-1");
    }

    @Override
    public void onDoubleClick() {
        // A double click refreshes the list from the top through the same path as retry.
        refreshToTop();
    }
}
