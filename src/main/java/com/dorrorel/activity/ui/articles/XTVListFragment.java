/*
 * Shows one channel's video feed in a paged list with pull to refresh, and plays videos while the
 * fragment is visible. XTVListPresenter loads the data and reports back through the cache, refresh
 * and more callbacks. The first result builds the adapter, a refresh replaces its items, and later
 * pages are appended. When the parent fragment implements TabsRestoreHelper, the list, scroll
 * position and load flags are stored in the parent under a channel key. onCreateView then restores
 * from that bundle instead of loading again. A click that opens another page locks further item
 * clicks until the next onResume.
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
import com.dorrorel.activity.ui.articles.adapter.XTVListAdapter;
import com.dorrorel.activity.ui.articles.presenter.XTVListPresenter;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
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

@RequiresPresenter(XTVListPresenter.class)
public class XTVListFragment extends LazyFragment<XTVListPresenter> implements Cache<List<BaseFeedEntity>>, More<List<BaseFeedEntity>>,
        Refresh<List<BaseFeedEntity>>, BaseFeedListener<BaseFeedEntity>, DoubleClickListener, PullRefreshLayout.OnRefreshListener {

    /**
     * Passed as the scroll listener's top padding in initRecyclerView.
     */
    public static final int TAB_HEIGHT_ORIGINAL = 44;
    public static final int FROM_ORIGINAL = 1;//原创车视频频道
    public static final int FROM_COMBO = 2;//综合车视频

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;

    private XTVListAdapter adapter;
    /**
     * Both flags are saved with the list so the load-more footer can come back in the same state:
     * disabled when final, showing failure when the last page request failed.
     */
    private boolean isFinal, loadMoreFailed;
    private long channelId;
    private String channelName;
    private XbbVideoListScrollListener scrollListener;
    private XbbVideoNetStateChangeReceiver netStateReceiver;
    private SnackBarProxy snackBarProxy;
    /**
     * Holds the latest pending scroll-to-top. A new request cancels it, and onStop removes it.
     */
    private UIRunnableImpl scrollToTopRunnable;
    private int type;
    /**
     * Set by clicks that open another page and cleared in onResume, so a quick second tap cannot
     * open a second page. Action 27 with null data also clears it.
     */
    private boolean clickLocked = false;

    /**
     * saveViewState reuses the same three keys, so readArguments can read either the fragment
     * arguments or a saved bundle.
     */
    public static XTVListFragment newInstance(long channelId, String channelName, int type) {
        XTVListFragment fragment = new XTVListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_channel_id", channelId);
        bundle.putString("key_channel_name", channelName);
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeCreate();
        // readArguments calls getPresenter(), so the presenter has to be injected before the
        // arguments are read.
        injectorPresenter();
        // Without arguments, channelId stays 0, channelName stays null and type stays 0.
        if (getArguments() != null) readArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = setContentView(com.dorrorel.activity.R.layout.fragment_xtv_list, inflater, container);
        initRecyclerView();
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TabsRestoreHelper) {
            TabsRestoreHelper restoreHelper = (TabsRestoreHelper) parentFragment;
            // If the parent holds a bundle under this channel's key, the view is rebuilt from it
            // and no network load starts.
            if (restoreHelper.onIViewStateRestored(buildStateKey()) != null) {
                Bundle savedState = restoreHelper.onIViewStateRestored(buildStateKey());
                restoreViewState(savedState);
                return v;
            }
        }
        // This is the first load for a fresh view. onRefresh calls the same method with false.
        getPresenter().load(true, channelId);
        return v;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startVideo();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        stopVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a pending scroll-to-top so it does not run against the list after the fragment has
        // stopped.
        if (scrollToTopRunnable != null) removeUIRunnable(scrollToTopRunnable);
    }

    @Override
    public void onDestroyView() {
        INorraRelPlayerViewUtil.releaseAllVideos();
        super.onDestroyView();
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", context.getString(com.dorrorel.activity.R.string.text_sensor_originalcreate_video));
        Map<String, ?> trackProperties = super.getTrackProperties(context);
        if (trackProperties != null)
            map.putAll(trackProperties);
        return map;
    }

    public void startVideo() {
        // Playback needs both steps: the receiver reacts to network changes, and the delayed
        // scroll check picks a visible video without any user scroll.
        registerNetStateReceiver();
        scheduleScrollCheck();
    }

    public void stopVideo() {
        unregisterNetStateReceiver();
        INorraRelPlayerViewUtil.releaseAllVideos();
    }

    private void registerNetStateReceiver() {
        // initRecyclerView normally creates the receiver already; this covers the case where it is
        // still null.
        if (netStateReceiver == null)
            netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        netStateReceiver.register(getContext());
    }

    private void unregisterNetStateReceiver() {
        if (netStateReceiver != null)
            netStateReceiver.unregister(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This only has an effect when the parent implements TabsRestoreHelper. Otherwise nothing
        // is stored.
        saveViewState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // The proxy stays null for other parents, and failure messages are then not shown.
        if (parentFragment != null && parentFragment instanceof SnackBarProxy)
            snackBarProxy = (SnackBarProxy) parentFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a page opened by an item click unlocks clicks again.
        clickLocked = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        snackBarProxy = null;
    }

    @Override
    protected void lazyLoad() {
        mRv.stopScroll();
        ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onCacheSuccess(List<BaseFeedEntity> data) {
        setListData(data);
        scrollToTop();
    }

    @Override
    public void onMoreSuccess(List<BaseFeedEntity> data) {
        // A successful page clears the failure flag and puts the footer back to idle, so the next
        // scroll can load again.
        loadMoreFailed = false;
        appendListData(data);
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String msg) {
        // The flag is recorded so saved state can restore the failure footer.
        loadMoreFailed = true;
        if (snackBarProxy != null)
            snackBarProxy.onFailureSnack(msg);
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // A final page turns load-more off, and a non-final one turns it back on.
        this.isFinal = isFinal;
        mRv.setLoadMoreEnable(!this.isFinal);
    }

    @Override
    public void onRefreshStart() {
        // An empty list stays in the empty state while refreshing. Any other state, such as
        // failure, switches back to content.
        if (mMsv.getState() != MultiStateLayout.STATE_EMPTY)
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onRefreshSuccess(List<BaseFeedEntity> data) {
        loadMoreFailed = false;
        mRefreshLayout.stopRefresh();
        setInitialized();
        onCacheSuccess(data);
        scheduleScrollCheck();
    }

    @Override
    public void onRefreshFailure(String msg) {
        mRefreshLayout.stopRefresh();
        // The failure state is shown only if no cached list is on screen. Otherwise the cached
        // items stay and only a snack reports the error.
        if (!getPresenter().isCacheSuccess())
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        if (snackBarProxy != null)
            snackBarProxy.onFailureSnack(msg);
    }

    @Override
    public void onItemClick(@org.jetbrains.annotations.Nullable RecyclerView.Adapter<?> adapter, @org.jetbrains.annotations.Nullable View view, int position, @org.jetbrains.annotations.Nullable BaseFeedEntity data) {
        // The lock is taken before navigating, and onResume releases it.
        if (clickLocked) return;
        clickLocked = true;
        FeedTrackUtilKt.trackFeedClick(view, 6, Integer.valueOf(position), false, data);
        VideoDetailPathsKt.toVideoDetail(getContext(), data.getId(), data.getType(), false);
        // When FootprintManager.put returns true, the row is rebound so it can show its new
        // footprint state.
        if (FootprintManager.INSTANCE.put(data.getType(), data.getId())) {
            RecyclerView.Adapter adapter1 = mRv.getAdapter();
            if (adapter1 != null) {
                adapter1.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onItemInnerClick(int action, @org.jetbrains.annotations.Nullable View view, @org.jetbrains.annotations.Nullable Integer position, @org.jetbrains.annotations.Nullable BaseFeedEntity data, @org.jetbrains.annotations.Nullable Object... params) {
        // Action 4 locks clicks and opens the info list with the id narrowed to int. Action 27
        // picks the target by type: 4 opens the info list, 2 opens the Xbb video list, and any
        // other type opens the self-media video page.
        switch (action) {
            case 4:
                if (clickLocked) return;
                clickLocked = true;
                XTVInfoVideoListFragment.open(this, (int) data.getId());
                break;
            case 27:
                // With no data there is nothing to open, so the lock is released and tracking and
                // the footprint update are skipped.
                if (data == null) {
                    clickLocked = false;
                    return;
                }
                if (data.getType() == 4)
                    XTVInfoVideoListFragment.open(this, data.getId());
                else if (data.getType() == 2) {
                    XbbVideoListFragment.open(this, data.getId());
                } else {
                    SelfMediaPathsKt.toSelfMediaVideo(getContext(), data.getId());
                }
                break;
        }
        if (view != null) {
            FeedTrackUtilKt.trackFeedClick(view, 6, position, false, data);
        }
        // Unlike onItemClick, this uses the adapter field rather than the RecyclerView's adapter.
        // Both point to the same object once setListData has run.
        if (data != null && FootprintManager.INSTANCE.put(data.getType(), data.getId()) && adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDoubleClick() {
        lazyLoad();
    }

    @OnClick(R.id.layout_failure)
    public void onRetryLoad(View v) {
        lazyLoad();
    }

    @Override
    public void onThemeChanged() {
        int background = getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal);
        mRefreshLayout.setBackgroundColor(background);
        if (mMsv != null) {
            View empty = mMsv.getEmptyView();
            if (empty != null) {
                empty.setBackgroundColor(background);
                ((ImageView) empty.findViewById(R.id.iv)).setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_empty, com.dorrorel.activity.R.drawable.ic_empty));
                ((TextView) empty.findViewById(R.id.tv)).setTextColor(getColor(getActivity(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            }

            View failure = mMsv.getFailureView();
            if (failure != null) {
                failure.setBackgroundColor(background);
                ((ImageView) failure.findViewById(R.id.iv)).setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_failure, com.dorrorel.activity.R.drawable.ic_failure));
                ((TextView) failure.findViewById(R.id.tv)).setTextColor(getColor(getActivity(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            }
        }
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void scheduleScrollCheck() {
        // The volume is set to 0 first. 2000 ms later an idle scroll state is sent to the scroll
        // listener as if a scroll had just ended, so it can act on the visible rows. The null
        // checks cover a view that is gone by then.
        NorraRelPlayerUtil.setVolume(0);
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (scrollListener != null && mRv != null && mRv.getAdapter() != null) {
                    scrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        }, 2000);
    }

    /**
     * The first data for a list view creates and attaches the adapter, and later data replaces its contents. An
     * empty result shows state 3, anything else state 0.
     */
    private void setListData(List<BaseFeedEntity> data) {
        // A new adapter is built on first data, and also when the RecyclerView holds a different
        // adapter, as it does after the view is recreated while the field survives.
        if (adapter == null || mRv.getAdapter() != adapter) {
            adapter = new XTVListAdapter(data);
            adapter.setCommonListener(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(data);
        }
        if (adapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    private void appendListData(List<BaseFeedEntity> data) {
        // This requires setListData to have created the adapter already.
        adapter.add(data);
    }

    private void readArguments(Bundle arguments) {
        // The same keys are read from fragment arguments and from a restored bundle, and the type
        // is passed on to the presenter both times.
        channelId = arguments.getLong("key_channel_id");
        channelName = arguments.getString("key_channel_name");
        type = arguments.getInt("key_type");
        getPresenter().setFromType(type);
    }

    private void saveViewState() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TabsRestoreHelper) {
            Bundle outState = new Bundle();
            outState.putLong("key_channel_id", channelId);
            outState.putString("key_channel_name", channelName);
            outState.putInt("key_type", type);
            // The current MultiStateLayout state is saved so restoreViewState can reapply it after
            // setListData.
            outState.putInt("key_state", mMsv.getState());
            saveAdapterState(outState);
            outState.putBoolean("key_cache_init", getPresenter().isCacheSuccess());
            outState.putBoolean("key_init", isInitialized());
            ((TabsRestoreHelper) parentFragment).onISaveInstanceState(buildStateKey(), outState);
        }
    }

    private void saveAdapterState(Bundle outState) {
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter instanceof XTVListAdapter) {
            // The items are copied into an ArrayList to store them as a parcelable list.
            outState.putParcelableArrayList("key_items", new ArrayList<>(((XTVListAdapter) adapter).getItems()));
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            outState.putInt("key_position", firstItemPosition);
            // The row's top edge becomes the offset. For example, first visible position 12 with
            // top -80 restores as scrollToPositionWithOffset(12, -80). Without the row view, no
            // offset is stored and restore reads 0.
            View firstItem = layoutManager.findViewByPosition(firstItemPosition);
            if (firstItem != null)
                outState.putInt("key_offset", firstItem.getTop());
            outState.putBoolean("key_final", isFinal);
            outState.putBoolean("is_load_more_failed", loadMoreFailed);
        }
    }

    private void restoreListState(@NonNull Bundle savedState) {
        List<BaseFeedEntity> data = savedState.getParcelableArrayList("key_items");
        boolean isFinal = savedState.getBoolean("key_final");
        boolean moreFailed = savedState.getBoolean("is_load_more_failed");
        // The cache flag is restored before the list, so a later refresh failure knows cached
        // items are showing.
        getPresenter().setCacheSuccess(savedState.getBoolean("key_cache_init"));
        onMoreFinal(isFinal);
        if (moreFailed)
            mRv.setFailure();
        if (data != null) {
            int position = savedState.getInt("key_position");
            int offset = savedState.getInt("key_offset");
            ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(position, offset);
            setListData(data);
        }
    }

    /**
     * restoreListState lets setListData choose content or empty. The saved state applied at the
     * end overrides that choice.
     */
    private void restoreViewState(@NonNull Bundle savedState) {
        readArguments(savedState);
        restoreListState(savedState);
        if (savedState.getBoolean("key_init"))
            setInitialized();
        getPresenter().setCacheSuccess(savedState.getBoolean("key_cache_init"));
        mMsv.setState(savedState.getInt("key_state"), false);
    }

    private void initRecyclerView() {
        // Load-more stays off until onMoreFinal reports that more pages exist.
        mRv.setLoadMoreEnable(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        scrollListener = new XbbVideoListScrollListener(mRv.getLayoutManager(), this);
        scrollListener.setTopPadding(TAB_HEIGHT_ORIGINAL);
        mRv.addOnScrollListener(scrollListener);
        netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);

        mRefreshLayout.registerViewForScroll(mMsv.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMsv.getFailureView());
        mRefreshLayout.setOnRefreshListener(this);

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // A page request cancels a refresh in flight, and onRefresh cancels a page request
                // in flight. This keeps at most one of the two requests running.
                if (mRefreshLayout.isRefresh()) {
                    getPresenter().cancelRequest();
                    mRefreshLayout.stopRefresh();
                }
                getPresenter().nextPage(channelId);
            }
        });
    }

    private void scrollToTop() {
        // Any earlier pending scroll is dropped. The new one is posted so it runs after the
        // adapter change has been handed to the list.
        cancelRunnable(scrollToTopRunnable);
        scrollToTopRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        };
        scrollToTopRunnable.setExpired(false);
        post(scrollToTopRunnable);
    }

    private void cancelRunnable(UIRunnableImpl runnable) {
        if (runnable != null) removeUIRunnable(runnable);
    }

    private String buildStateKey() {
        // For example, channel 7 named "Cars" with type 1 gives "7:Cars:1". Saving and restoring
        // must build the same key, so the three values are read back before any later save.
        return channelId + ":" + channelName + ":" + type;
    }

    @Override
    public void onRefresh() {
        // An in-flight page request is cancelled and the footer reset, so only the refresh request
        // runs.
        if (getPresenter().isLoadMore()) {
            getPresenter().cancelRequest();
            mRv.setIdle();
        }
        getPresenter().load(false, channelId);
    }

    private static void beforeCreate() {}
}
