/*
 * Shows a feed screen made of a focus carousel, a label row and a paged news list, filled by a
 * presenter that reports back through the Cache, Refresh and More callbacks. When the view is
 * created it takes its data either from a bundle that a TabsRestoreHelper parent saved under the
 * key id:name:type, or from presenter.loadCache. After that, a pull refresh calls load and the
 * endless list calls nextPage, and each call cancels the other if it is still running. Carousel
 * auto-play and video playback start when the fragment becomes visible and stop on pause or when
 * it is hidden. Clicks go to detail screens chosen by feed type, and lock flags, cleared in
 * onResume, allow only one navigation per visit.
 */
package com.dorrorel.activity.ui.articles;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.INorraRelPlayerViewUtil;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.adapter.OriginalCreateAdapter;
import com.dorrorel.activity.ui.articles.presenter.OriginalCreatePresenter;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.images.CommentImagesFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.OriginalInfo;
import com.dorrorel.data.entity.OriginalLabel;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

/**
 * Fragment whose presenter is created from the RequiresPresenter annotation; it also acts as the
 * label, feed-click and double-click listener for its own adapter.
 */
@RequiresPresenter(OriginalCreatePresenter.class)
public class OriginalCreateFragment extends LazyFragment<OriginalCreatePresenter>
        implements OriginalCreateAdapter.LabelClickListener, Cache<OriginalInfo>, More<OriginalInfo>,
        Refresh<OriginalInfo>, BaseFeedListener<BaseFeedEntity>, DoubleClickListener {

    /**
     * The argument keys are reused in the tab bundle that saveTabState writes, so readArguments
     * can read either the fragment arguments or a restored tab bundle.
     */
    protected static final String KEY_ID = "id";
    protected static final String KEY_NAME = "name";
    protected static final String KEY_TYPE = "type";
    /**
     * These three keys hold the adapter's focus, label and news sections, written by saveAdapter
     * and read back by restoreAdapter.
     */
    protected static final String KEY_FOCUS_ITEMS = "focus_items";
    protected static final String KEY_LABEL_ITEMS = "label_items";
    protected static final String KEY_NEWS_ITEMS = "news_items";
    /**
     * These keys hold the first visible adapter position and that row's top edge in pixels, so the
     * list can be put back at the same scroll point.
     */
    protected static final String KEY_SCROLLED_POSITION = "position";
    protected static final String KEY_SCROLLED_POSITION_OFFSET = "offset";

    @Deprecated
    protected static final String KEY_ITEMS = "items";

    /**
     * Together with categoryName and categoryType, this id forms the key under which the parent
     * stores and returns this tab's state.
     */
    private long categoryId;
    private String categoryName;
    private int categoryType;

    /**
     * moreFinal mirrors the last onMoreFinal status, and loadMoreFailed is set by onMoreFailure
     * and cleared by onMoreSuccess; both are saved so the list footer comes back in the same
     * state.
     */
    private boolean moreFinal, loadMoreFailed;

    @BindView(R.id.multi_state_view)
    MultiStateLayout mMultiStateView;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(com.dorrorel.activity.R.id.nsl_rv)
    EndlessRecyclerView mRv;

    private SnackBarProxy snackBarProxy;
    /**
     * Set only by resetViews, so it is null until the first refresh succeeds; onPause removes it
     * if it is still pending.
     */
    @Nullable
    private UIRunnableImpl scrollResetRunnable;
    /**
     * Each flag is set on the first click and checked on later ones, so repeated taps open only
     * one screen; onResume clears both when the user comes back.
     */
    private boolean itemClickLocked, labelClickLocked;
    
    /**
     * The values go into the arguments bundle so they survive when the fragment is recreated, and
     * onCreate reads them into the category fields.
     */
    public static OriginalCreateFragment newInstance(long id, String name, int type) {
        OriginalCreateFragment fragment = new OriginalCreateFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        args.putString(KEY_NAME, name);
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        final Bundle arguments = getArguments();
        readArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initViews must run before any restore or cache load, because both use the layout manager
        // and listeners it installs on mRv.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_original_create, inflater, container);
        initViews();
        Fragment parent = getParentFragment();
        if (parent instanceof TabsRestoreHelper) {
            TabsRestoreHelper restoreHelper = (TabsRestoreHelper) parent;
            String cacheKey = buildCacheKey();
            // A non-null bundle means the parent already holds state for this exact id:name:type
            // key, so the cache load below is skipped.
            if (restoreHelper.onIViewStateRestored(cacheKey) != null) {
                restoreTabState(restoreHelper.onIViewStateRestored(cacheKey));
                return view;
            }
        }
        // The cached result comes back through onCacheSuccess, which builds the adapter.
        getPresenter().loadCache();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both locks are cleared here so that, after returning from a screen opened by a click,
        // the next tap works again.
        itemClickLocked = false;
        labelClickLocked = false;

        // Playback resumes only when the navigation activity's current page is 0 and this fragment
        // is visible to the user.
        int currentIndex = NavigationActivity.mCurrentPage;
        if (currentIndex == 0 && isSupportVisible()){
            startAutoPlay();
            startVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoPlay();
        stopVideo();
        // A scroll reset still waiting in the queue is dropped, so it cannot move the list after
        // the user leaves.
        if (scrollResetRunnable != null) removeUIRunnable(scrollResetRunnable);
    }

    @Override
    public void onDestroyView() {
        // All player views are released before the view hierarchy they live in is torn down.
        INorraRelPlayerViewUtil.releaseAllVideos();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // Failure snacks are shown only when the parent implements SnackBarProxy; with any other
        // parent, error text is not displayed.
        if (parent != null && parent instanceof SnackBarProxy) {
            snackBarProxy = (SnackBarProxy) parent;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        snackBarProxy = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Besides the normal saved state, the tab's lists, scroll point and flags are handed to
        // the parent helper.
        saveTabState();
    }

    /**
     * Shared by lazy loading, the double-click handler and the failure-view retry button, so each
     * of them scrolls to the top and then starts a pull refresh.
     */
    @Override
    protected void lazyLoad() {
        // scroll to top before refreshing
        mRv.stopScroll();
        ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    private XbbVideoListScrollListener mXbbVideoListScrollListener;
    private XbbVideoNetStateChangeReceiver mXbbVideoNetStateChangeReceiver;


    /**
     * Registers the network receiver and then schedules a delayed idle-scroll notification, so the
     * list can pick a video to play without the user scrolling.
     */
    public void startVideo() {
        registerNetReceiver();
        scheduleScrollStateNotify();
    }

    public void stopVideo() {
        unregisterNetReceiver();
        INorraRelPlayerViewUtil.releaseAllVideos();
    }

    private void scheduleScrollStateNotify() {
        // The player volume is set to 0 before the delayed notification, so any playback it starts
        // is silent.
        NorraRelPlayerUtil.setVolume(0);
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // The runnable fires 2000 ms later and checks again that the listener, the list
                // and the adapter still exist, because the view may be gone by then. It then
                // reports an idle scroll state as if a scroll had just ended.
                if (mXbbVideoListScrollListener != null && mRv != null && mRv.getAdapter() != null) {
                    mXbbVideoListScrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        }, 2 * 1000L);
    }

    private void registerNetReceiver() {
        // initViews already creates the receiver; this null check only builds a new one if none
        // exists.
        if (mXbbVideoNetStateChangeReceiver == null) {
            mXbbVideoNetStateChangeReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        }
        mXbbVideoNetStateChangeReceiver.register(getContext());
    }
    private void unregisterNetReceiver() {
        if (mXbbVideoNetStateChangeReceiver != null) mXbbVideoNetStateChangeReceiver.unregister(getContext());
    }

    /**
     * Writes only when the adapter is an OriginalCreateAdapter. Each section is copied into an
     * ArrayList because putParcelableArrayList needs that type.
     */
    protected void saveAdapter(Bundle state) {
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter instanceof OriginalCreateAdapter) {
            OriginalCreateAdapter originalAdapter = (OriginalCreateAdapter) adapter;
            ArrayList<BaseFeedEntity> focusList = new ArrayList<>(originalAdapter.getFocusList());
            state.putParcelableArrayList(KEY_FOCUS_ITEMS, focusList);
            ArrayList<OriginalLabel> labelList = new ArrayList<>(originalAdapter.getLabelList());
            state.putParcelableArrayList(KEY_LABEL_ITEMS, labelList);
            ArrayList<BaseFeedEntity> newsList = new ArrayList<>(originalAdapter.getNewsList());
            state.putParcelableArrayList(KEY_NEWS_ITEMS, newsList);

            LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            state.putInt(KEY_SCROLLED_POSITION, first);
            View firstVisibleView = layoutManager.findViewByPosition(first);
            // The offset is written only if the first visible row has a view. For example, first=3
            // with top=-40 brings row 3 back shifted 40 px upward. When the view is absent,
            // restoreAdapter reads the missing offset as 0.
            if (firstVisibleView != null) {
                int top = firstVisibleView.getTop();
                state.putInt(KEY_SCROLLED_POSITION_OFFSET, top);
            }
            state.putBoolean("final", moreFinal);
            state.putBoolean("is_load_more_failed", loadMoreFailed);
        }
    }

    protected void restoreAdapter(@NonNull Bundle state) {
        List<BaseFeedEntity> focusList = state.getParcelableArrayList(KEY_FOCUS_ITEMS);
        List<OriginalLabel> labelList = state.getParcelableArrayList(KEY_LABEL_ITEMS);
        List<BaseFeedEntity> newsList = state.getParcelableArrayList(KEY_NEWS_ITEMS);
        // The paging flags are applied before the list null check, so the footer's final or failed
        // state is restored even if no lists were saved.
        boolean isMoreFinal = state.getBoolean("final");
        onMoreFinal(isMoreFinal);
        boolean isFailure = state.getBoolean("is_load_more_failed");
        if (isFailure) mRv.setFailure();

        // All three lists must be present; if any one is missing, the list stays as it is.
        if (focusList == null || labelList == null || newsList == null) return;
        int position = state.getInt(KEY_SCROLLED_POSITION);
        int offset = state.getInt(KEY_SCROLLED_POSITION_OFFSET);
        ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        // No ad list is saved, so restored content is rebuilt with a null ad list.
        adaptRv(focusList, labelList, newsList, null);
    }

    /**
     * Works on both the arguments bundle and a restored tab bundle, because both use the same
     * three keys.
     */
    private void readArguments(Bundle arguments) {
        categoryId = arguments.getLong(KEY_ID);
        categoryName = arguments.getString(KEY_NAME);
        categoryType = arguments.getInt(KEY_TYPE);
    }

    private void initViews() {
        allowBack(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The tracking call is tagged "1" for a pull refresh, while the load-more path
                // uses "2".
                TrackUtilKt.refreshOrLoadTrack(getString(com.dorrorel.activity.R.string.text_main_origin),"1");
                // A refresh that starts while a page load is running cancels that request and
                // resets the footer to idle before reloading page one.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelRequest();
                    mRv.setIdle();
                }
                getPresenter().load();
            }
        });
        mRefreshLayout.registerViewForScroll(mMultiStateView.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMultiStateView.getFailureView());
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                TrackUtilKt.refreshOrLoadTrack(getString(com.dorrorel.activity.R.string.text_main_origin),"2");
                if (mRefreshLayout != null) {
                    // In the same way, loading the next page cancels a refresh that is still
                    // running and stops its spinner, so only one request is active at a time.
                    if (mRefreshLayout.isRefresh()) {
                        getPresenter().cancelRequest();
                        mRefreshLayout.stopRefresh();
                    }
                    getPresenter().nextPage();
                }
            }
        });

        // The scroll listener gets the layout manager and this fragment, and the delayed idle
        // notification in scheduleScrollStateNotify drives it too.
        mXbbVideoListScrollListener = new XbbVideoListScrollListener(mRv.getLayoutManager(), this);
        mXbbVideoListScrollListener.setTopPadding(97);
        mRv.addOnScrollListener(mXbbVideoListScrollListener);

        mXbbVideoNetStateChangeReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
    }

    @Override
    public void onCacheSuccess(OriginalInfo info) {
        // Also reached from onRefreshSuccess. A null info is ignored, which leaves any current
        // content on screen.
        if (info != null) adaptRv(info.getFocusList(), info.getLabelList(), info.getFeedList(), info.getAdList());
    }

    @Override
    public void onRefreshStart() {
        // An empty state is kept as it is; any other state switches back to content while the
        // refresh runs.
        if (mMultiStateView.getState() != MultiStateLayout.STATE_EMPTY) {
            mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onRefreshSuccess(OriginalInfo info) {
        // Exposure tracking is told about the refresh before the new data is bound, then the list
        // is marked initialized and scrolled back to the top.
        ExposureTools.getInstance().setRefresh();
        onCacheSuccess(info);
        mRefreshLayout.stopRefresh();
        setInitialized();
        resetViews();
    }

    @Override
    public void onRefreshFailure(String errorInfo) {
        mRefreshLayout.stopRefresh();
        // The failure page is shown only if no adapter exists yet; content already shown stays and
        // the error goes to the snack instead.
        if (mRv.getAdapter() == null) {
            mMultiStateView.setState(MultiStateLayout.STATE_FAILURE);
        }
        if (snackBarProxy != null) {
            snackBarProxy.onFailureSnack(errorInfo);
        }
    }

    @Override
    public void onMoreSuccess(OriginalInfo camInnovationList) {
        loadMoreFailed = false;
        // Paging appends only the feed list; the focus and label sections are left unchanged.
        appendFeeds(camInnovationList.getFeedList());
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String errorInfo) {
        loadMoreFailed = true;
        if (snackBarProxy != null) {
            snackBarProxy.onFailureSnack(errorInfo);
        }
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean status) {
        moreFinal = status;
        // Once the final page is reached, the endless list stops calling onLoad.
        mRv.setLoadMoreEnable(!status);
    }

    @Override
    public void onLabelClick(OriginalLabel original) {
        // The lock stays set after navigating, and onResume clears it.
        if (labelClickLocked) return;
        labelClickLocked = true;
        if (mRv != null) {
            RecyclerView.Adapter adapter = mRv.getAdapter();
            if (adapter != null && adapter instanceof OriginalCreateAdapter) {
                List<OriginalLabel> labels = ((OriginalCreateAdapter) adapter).getLabelDataSet();
                if (labels == null || labels.isEmpty()) return;
                ArticlesOriginalCreateFragment.open(this, original, (ArrayList) labels);
            }
        }
    }

    @Override
    public void onDoubleClick() {
        lazyLoad();
    }

    @OnClick(R.id.iv_failure)
    public void onRetryLoad(View v) {
        lazyLoad();
    }

    /**
     * Builds the tab key from the three category values, for example id 5, name "a" and type 2
     * give "5:a:2".
     */
    private String buildCacheKey() {
        return categoryId + ":" + categoryName + ":" + categoryType;
    }

    @Override
    public void onThemeChanged() {
        // Reads the themed secondary background with a fallback color resource, then applies it to
        // the root, the empty view and the failure view.
        int color = getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal,
                com.dorrorel.activity.R.color.color_background_secondary_normal);
        getContentView().setBackgroundColor(color);
        if (mMultiStateView != null) {
            View emptyView = mMultiStateView.getEmptyView();
            if (emptyView != null) {
                emptyView.setBackgroundColor(color);
                ImageView iv = emptyView.findViewById(R.id.iv);
                iv.setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_empty,
                        com.dorrorel.activity.R.drawable.ic_empty));
                TextView tv = emptyView.findViewById(R.id.tv);
                tv.setTextColor(getColor(getActivity(), com.dorrorel.activity.R.attr.color_text_secondary,
                        com.dorrorel.activity.R.color.color_text_secondary));
            }
            View failureView = mMultiStateView.getFailureView();
            if (failureView != null) {
                failureView.setBackgroundColor(color);
                ImageView iv = failureView.findViewById(R.id.iv);
                iv.setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_failure,
                        com.dorrorel.activity.R.drawable.ic_failure));
                TextView tv = failureView.findViewById(R.id.tv);
                tv.setTextColor(getColor(getActivity(), com.dorrorel.activity.R.attr.color_text_secondary,
                        com.dorrorel.activity.R.color.color_text_secondary));
            }
        }
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter != null) {
            // Rebinds every row so that rows already on screen pick up the new theme.
            adapter.notifyDataSetChanged();
        }
    }

    protected void resetViews() {
        // A fresh runnable is built on each call and scrolls to row 0 with offset 0, but only if
        // the list still exists when it runs.
        scrollResetRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (mRv != null) {
                    ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }
        };
        removeUIRunnable(scrollResetRunnable);
        scrollResetRunnable.setExpired(false);
        // Posting instead of scrolling at once lets the scroll run after the adapter changes from
        // the same refresh.
        post(scrollResetRunnable);
    }

    protected void adaptRv(List<BaseFeedEntity> focusList, List<OriginalLabel> labelList, List<BaseFeedEntity> newsList, List<BaseFeedEntity> adList) {
        createOrUpdateAdapter(focusList, labelList, newsList, adList);
        // The empty state depends only on the news list, so the screen shows as empty even when
        // focus or label items exist.
        if (newsList == null || newsList.isEmpty()) {
            mMultiStateView.setState(MultiStateLayout.STATE_EMPTY);
        }
    }

    protected void createOrUpdateAdapter(List<BaseFeedEntity> focusList, List<OriginalLabel> labelList,
                                         List<BaseFeedEntity> feeds, List<BaseFeedEntity> adList) {
        RecyclerView.Adapter adapter = mRv.getAdapter();
        // The first data creates the adapter and connects this fragment as label and feed
        // listener; later data goes through update, so those listeners are kept.
        if (adapter == null) {
            OriginalCreateAdapter originalCreateAdapter = new OriginalCreateAdapter(getChildFragmentManager(),
                    focusList, labelList, feeds, adList, 0);
            originalCreateAdapter.setLabelClickListener(this);
            originalCreateAdapter.setFeedClickListener(this);
            mRv.setAdapter(originalCreateAdapter);
        } else {
            OriginalCreateAdapter originalCreateAdapter = (OriginalCreateAdapter) adapter;
            originalCreateAdapter.update(focusList, labelList, feeds, adList);
        }
    }

    private void appendFeeds(List<BaseFeedEntity> feeds) {
        // This needs an adapter that an earlier cache, refresh or restore result already set,
        // since page results arrive only after one of those.
        OriginalCreateAdapter adapter = (OriginalCreateAdapter) mRv.getAdapter();
        adapter.add(feeds);
    }

    /**
     * The bundle holds the category values, the multi-state value, the adapter sections, the cache
     * flag and the initialized flag. It is stored in the parent under the same key that
     * onCreateView looks up.
     */
    private void saveTabState() {
        Fragment parent = getParentFragment();
        if (parent instanceof TabsRestoreHelper) {
            Bundle bundle = new Bundle();
            bundle.putLong(KEY_ID, categoryId);
            bundle.putString(KEY_NAME, categoryName);
            bundle.putInt(KEY_TYPE, categoryType);
            bundle.putInt("state", mMultiStateView.getState());
            saveAdapter(bundle);
            boolean isCacheSuccess = getPresenter().isCacheSuccess();
            bundle.putBoolean("cache_init", isCacheSuccess);
            boolean initialized = isInitialized();
            bundle.putBoolean("init", initialized);
            ((TabsRestoreHelper) parent).onISaveInstanceState(buildCacheKey(), bundle);
        }
    }

    private void restoreTabState(@NonNull Bundle restore) {
        // The category fields are read back first so they match the key, then the lists and flags
        // are restored. The presenter's cache flag is restored too.
        readArguments(restore);
        restoreAdapter(restore);
        boolean init = restore.getBoolean("init");
        if (init) {
            setInitialized();
        }
        getPresenter().setCacheSuccess(restore.getBoolean("cache_init"));
        // The saved multi-state is applied last, so it overrides any state that adaptRv set while
        // restoring the lists.
        mMultiStateView.setState(restore.getInt("state"), false);
    }
    
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        isInitialized();
        startAutoPlay();
        startVideo();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
       stopAutoPlay();
       stopVideo();
    }

    /**
     * Finds the carousel only when the focus list is non-empty and row 0 is laid out; if the user
     * has scrolled row 0 off screen, nothing resumes.
     */
    public void startAutoPlay() {
        if (mRv == null) return;
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter == null || !(adapter instanceof OriginalCreateAdapter)) return;
        if (((OriginalCreateAdapter)adapter).getFocusList() == null || ((OriginalCreateAdapter)adapter).getFocusList().isEmpty()) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        if (layoutManager == null) return;
        View child = layoutManager.findViewByPosition(0);
        if (child == null) return;
        View lvp = child.findViewById(R.id.lvp);
        if (lvp != null && lvp instanceof LoopViewPager) {
            ((LoopViewPager)lvp).onResume();
        }
    }

    /**
     * Mirrors startAutoPlay, pausing the LoopViewPager in row 0 under the same conditions.
     */
    public void stopAutoPlay() {
        if (mRv == null) return;
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter == null || !(adapter instanceof OriginalCreateAdapter)) return;
        if (((OriginalCreateAdapter)adapter).getFocusList() == null || ((OriginalCreateAdapter)adapter).getFocusList().isEmpty()) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        if (layoutManager == null) return;
        View child = layoutManager.findViewByPosition(0);
        if (child == null) return;
        View lvp = child.findViewById(R.id.lvp);
        if (lvp != null && lvp instanceof LoopViewPager) {
            ((LoopViewPager)lvp).onPaused();
        }
    }

    /**
     * Reached through onItemInnerClick with action 1. Ad or operating feeds go to toFeedDetail;
     * other feeds are routed by type.
     */
    public void onImageClick(View v, BaseFeedEntity feed, int position) {
        if (feed == null) return;
        if (itemClickLocked) return;
        itemClickLocked = true;
        int what = feed.getType();
        if (feed.isAd()||feed.isOperating()){
            FeedExtensionKt.toFeedDetail(this,feed);
        } else {
            if (what == 1) {
                ArticlePathsKt.toArticleDetail(this, feed.getId());
            } else if (what == 3) {
                CommentImagesFragment.open(this, feed.getId(), null, 1, true);
            } else if (what == 2) {
                PostDetailPathsKt.toPostDetail(getContext(), feed.getId());
            } else if (what == 6) {
                WebViewFragment.open(this, feed.getLink(), feed.getTitle(), feed.getShareImage(), feed.getShareLink());
            } else if (what == 4) {
                XTVInfoVideoListFragment.open(this, (int) feed.getId());
            } else if (what == 8) {
                XBBPathsKt.toXBBDetail(getContext(), feed.getId(), feed.getUid());
            } else if (what == 9) {
                ArticleXAttitudeDetailFragment.openForResult(this, feed.getId());
            } else if (what == 10) {
                WebViewFragment.open(this, feed.getLink(), feed.getTitle(), feed.getShareImage(), feed.getShareLink());
            } else if (what == 11) {
                TopicHomeFragment.open(this, String.valueOf(feed.getId()));
            } else {
                // For a type with no route here, the lock is cleared so the next tap is not
                // blocked.
                itemClickLocked = false;
            }
        }

        // The click is tracked with true as the fourth argument, where onItemClick passes false,
        // and this happens even for unhandled types.
        FeedTrackUtilKt.trackFeedClick(v,1,position,true,feed.isRecommend(),feed.isTop(),feed.isAd(),feed.getId(),feed.getType(),feed.getNicheType());
        ExposeExtension.INSTANCE.exposeClickUrls(feed.getClickExposureUrl());
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // The fragment's own entries are put in first, so entries from super with the same key
        // replace them in putAll.
        Map<String ,Object> map = new HashMap<>();
            Bundle args = getArguments();
            map.put("source_url", args.getString(KEY_NAME));
            map.put("title" ,context.getString(com.dorrorel.activity.R.string.text_main_origin));

        final Map<String, ?> trackProperties = super.getTrackProperties(context);
        if (trackProperties != null) {
            map.putAll(trackProperties);
        }
        return map;
    }

    @Override
    public void onItemClick(@Nullable RecyclerView.Adapter<?> adapter, @Nullable View view, int position, @Nullable BaseFeedEntity entity) {
        // Row clicks route by type; any type not listed falls through to article detail, after
        // clearing the lock and tracking a "news" click.
        if (entity == null) return;
        if (itemClickLocked) return;
        itemClickLocked = true;
        int what = entity.getType();
        if (entity.isAd()||entity.isOperating()){
            FeedExtensionKt.toFeedDetail(this,entity);
        } else {
            if (what == 6) {
                if (entity.isAd()) {
                    // Ad clicks are tracked with an index-based parameter, for example ad index 3
                    // gives "homepage_yc_3".
                    String advertParam = "homepage_yc_" + entity.getAdIndex();
                    TrackUtilKt.appClickTrack(
                            "advertisement", entity.getId(), advertParam, view, getClass());
                }
                WebViewFragment.open(this, entity.getLink(), entity.getTitle(), entity.getShareImage(), entity.getShareLink());
            } else if (what == 2) {
                PostDetailPathsKt.toPostDetail(getContext(), entity.getId());
            } else if (what == 4) {
                XTVInfoVideoListFragment.open(this, (int) entity.getId());
            } else if (what == 12) {
                ImagePathsKt.toCarSeriesInfo(getContext(), entity.getId(), entity.getTitle());
            } else if (what == 11) {
                TopicHomeFragment.open(this, String.valueOf(entity.getId()));
            } else if (what == 14) {
                LivePathsKt.toLiveDetail(getContext(), (int) entity.getId());
            } else if (what == 17) {
                SelfMediaPathsKt.toSelfMediaDetail(this, entity.getId());
            }  else if (what == 18) {
                CommentImagesFragment.open(this, entity.getId(), null, 15, true);
            } else {
                itemClickLocked = false;
                TrackUtilKt.appClickTrack("news", entity.getId(), null, view, getClass());
                ArticlePathsKt.toArticleDetail(this, entity.getId());
            }
        }
        FeedTrackUtilKt.trackFeedClick(view,1,position,false,entity.isRecommend(),entity.isTop(),entity.isAd(),entity.getId(),entity.getType(),entity.getNicheType());

        // 足迹
        if (!entity.isAd() && (what == 1 || what == 2 || what == 4)
                && FootprintManager.INSTANCE.put(what, entity.getId())) {
            // A redraw happens only for non-ad types 1, 2 and 4 when FootprintManager.put returns
            // true, so only that row is rebound.
            RecyclerView.Adapter currentAdapter = mRv.getAdapter();
            if (currentAdapter != null) currentAdapter.notifyItemChanged(position);
        }
        ExposeExtension.INSTANCE.exposeClickUrls(entity.getClickExposureUrl());
    }

    @Override
    public void onItemInnerClick(int action, @Nullable View view, @Nullable Integer position, @Nullable BaseFeedEntity entity, @Nullable Object... params) {
        // Action 4 opens the video list, action 1 goes to onImageClick and action 27 picks a list
        // by type; other actions are ignored.
        switch (action) {
            case 4:
                // The click is tracked with 6 before the lock check in handleVideoClick, so
                // repeated taps are still tracked.
                FeedTrackUtilKt.trackFeedClick(view,6,position,false,entity.isRecommend(),entity.isTop(),entity.isAd(),entity.getId(),entity.getType(),entity.getNicheType());
                handleVideoClick(view, entity, position);
                break;
            case 1:
                onImageClick(view, entity, position);
                break;
            case 27:
                // Type 4 opens the XTV list, type 2 opens the Xbb list, and every other type opens
                // the self-media video screen.
                if (entity.getType() == 4) {
                    XTVInfoVideoListFragment.open(this, entity.getId());
                } else if (entity.getType() == 2){
                    XbbVideoListFragment.open(this, entity.getId());
                } else {
                    SelfMediaPathsKt.toSelfMediaVideo(getContext(),entity.getId());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens the XTV video list whatever the entity type is. Unlike onItemClick, the footprint is
     * recorded for any type, and the row is redrawn when put returns true.
     */
    private void handleVideoClick(View v, BaseFeedEntity entity, int position) {
        if (itemClickLocked) return;
        itemClickLocked = true;
        if (v != null) {
            TrackUtilKt.appClickTrack("video", entity.getId(), null, v, getClass());
        }
        XTVInfoVideoListFragment.open(this, (int) entity.getId());
        if (FootprintManager.INSTANCE.put(entity.getType(), entity.getId()) && mRv != null) {
            RecyclerView.Adapter adapter = mRv.getAdapter();
            if (adapter != null) adapter.notifyItemChanged(position);
        }
        ExposeExtension.INSTANCE.exposeClickUrls(entity.getClickExposureUrl());
    }

}
