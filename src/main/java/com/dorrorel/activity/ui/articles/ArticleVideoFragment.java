/*
 * Shows one channel's feed of video items in a pull-to-refresh, endless-loading list, with the
 * presenter pushing results back through the onCacheSuccess, onRefresh* and onMore* callbacks. On
 * a fresh view the presenter first loads the cache; a pull starts a refresh, and scrolling to the
 * end starts load-more, each cancelling the other if it is still running. Playback is started when
 * the fragment becomes visible or resumes, and stopped when it is hidden or paused; auto-play
 * works by faking an idle scroll event after a delay. List, scroll, load and view state are kept
 * in a parent implementing TabsRestoreHelper under a channel key, and onCreateView restores from
 * it instead of reloading. Item clicks open detail screens, are blocked by the clicking flag until
 * onResume, and mark the item as visited.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.INorraRelPlayerViewUtil;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.adapter.ArticleVideoListAdapter;
import com.dorrorel.activity.ui.articles.data.ArticleVideoList;
import com.dorrorel.activity.ui.articles.presenter.ArticleVideoPresenter;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.util.RefreshAndMoreInteractor;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(ArticleVideoPresenter.class)
public class ArticleVideoFragment extends LazyFragment<ArticleVideoPresenter> implements
        RefreshAndMoreInteractor<ArticleVideoList>,
        BaseFeedListener<BaseFeedEntity>,
        DoubleClickListener {
    protected static final String TAG = "ArticleVideoFragment";
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;

    /**
     * Together with channelName and type, read from the arguments or restored state and joined
     * into the key used to save and restore state in the parent.
     */
    private long channelId;
    private String channelName;
    private int type;
    private SnackBarProxy snackBar;

    private ArticleVideoListAdapter adapter;
    private UIRunnableImpl scrollTopTask;
    /**
     * Passed to the adapter whenever the list is shown; only a restored bundle changes them from
     * 0.
     */
    private int videoPosition = 0, videoOffset = 0;
    private boolean loadMoreFinal;
    private boolean loadMoreFailed;
    /**
     * Set by the first accepted item click so a second tap cannot open another screen; cleared in
     * onResume when the user comes back.
     */
    private boolean clicking;
    private XbbVideoNetStateChangeReceiver netStateReceiver;
    private XbbVideoListScrollListener scrollListener;

    /**
     * Uses the same bundle keys that readArguments and saveRestoreState read and write.
     */
    public static ArticleVideoFragment newInstance(long channelId, String channelName, int type) {
        ArticleVideoFragment fragment = new ArticleVideoFragment();
        Bundle args = new Bundle();
        args.putLong("key_channel_id", channelId);
        args.putString("key_channel_name", channelName);
        args.putInt("key_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // Without arguments the channel fields keep their defaults: 0, null and 0.
        if (getArguments() != null) {
            readArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_article_video_label, inflater, container);
        setupListeners();
        Fragment fragment = getParentFragment();
        // Restores only if the parent holds a saved bundle for this channel's key; otherwise the
        // presenter loads cached data, which arrives in onCacheSuccess.
        if (fragment instanceof TabsRestoreHelper && ((TabsRestoreHelper) fragment).onIViewStateRestored(getARCacheKey()) != null) {
            restoreState(((TabsRestoreHelper) fragment).onIViewStateRestored(getARCacheKey()));
        } else {
            getPresenter().loadCache();
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        clicking = false;
        // Resuming only restarts playback when the navigation's current page is 0 and this
        // fragment is the one visible; other cases wait for onSupportVisible.
        if (NavigationActivity.mCurrentPage == 0 && isSupportVisible()) {
            startVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVideo();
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
    public void onDestroyView() {
        // Releases the players before the views they are attached to are destroyed.
        INorraRelPlayerViewUtil.releaseAllVideos();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state goes to the parent fragment, not into outState, so only a parent implementing
        // TabsRestoreHelper keeps it.
        saveRestoreState();
    }

    private void saveRestoreState() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TabsRestoreHelper) {
            Bundle b = new Bundle();
            b.putLong("key_channel_id", channelId);
            b.putString("key_channel_name", channelName);
            b.putInt("key_type", type);

            b.putInt("key_state", mMsv.getState());

            saveListState(b);
            // The cache and initialized flags are saved too, so a restored fragment does not
            // repeat work the presenter and LazyFragment already did.
            b.putBoolean("key_cache_init", getPresenter().isCacheSuccess());
            b.putBoolean("key_init", isInitialized());
            ((TabsRestoreHelper) fragment).onISaveInstanceState(getARCacheKey(), b);
        }
    }

    private void saveListState(Bundle b) {
        RecyclerView.Adapter adapter = mRv.getAdapter();
        // The adapter is only this type once showList has run, so before any data is shown only
        // the channel, view state and flags are saved.
        if (adapter instanceof ArticleVideoListAdapter) {
            b.putParcelableArrayList("key_items", new ArrayList<>(((ArticleVideoListAdapter) adapter).getVideos()));
            LinearLayoutManager llm = (LinearLayoutManager) mRv.getLayoutManager();
            int p = llm.findFirstVisibleItemPosition();
            b.putInt("key_position", p);
            View c = llm.findViewByPosition(p);
            // The offset is stored only when the first visible row has a view; restoreListState
            // then reads a default of 0.
            if (c != null)
                b.putInt("key_offset", c.getTop());
            b.putInt("key_video_position", videoPosition);
            b.putInt("key_video_offset", videoOffset);
            b.putBoolean("key_final", loadMoreFinal);
            b.putBoolean("is_load_more_failed", loadMoreFailed);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the parent implements SnackBarProxy, or the cast throws; with no parent the
        // field is null, and every use checks for that.
        snackBar = (SnackBarProxy) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        snackBar = null;
    }

    /**
     * Paired with startVideo and called from onPause and onSupportInvisible, so network changes
     * stop driving playback while nothing is on screen.
     */
    public void stopVideo() {
        unregisterNetReceiver();
        INorraRelPlayerViewUtil.releaseAllVideos();
    }

    public void startVideo() {
        registerNetReceiver();
        autoPlayVideos();
    }

    private void registerNetReceiver() {
        // Normally already built in setupListeners; this lazy creation covers a call that comes
        // before it.
        if (netStateReceiver == null)
            netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        netStateReceiver.register(getContext());
    }

    private void unregisterNetReceiver() {
        if (netStateReceiver != null)
            netStateReceiver.unregister(getContext());
    }

    // rv滚动到停止状态时播放,用来自动播放
    private void autoPlayVideos() {
        // Auto-played videos start muted.
        NorraRelPlayerUtil.setVolume(0);
        // 延迟2秒后模拟滚动停止，触发自动播放
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (scrollListener != null && mRv != null && mRv.getAdapter() != null)
                    scrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
            }
        }, 2000);
    }

    @OnClick(R.id.layout_failure)
    public void onRetryLoad(View view) {
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // mRv is null before the view is bound or after it is unbound, and then the reload does
        // nothing.
        if (mRv != null) {
            // Stops any fling and jumps to the top before showing the refresh, so the refreshed
            // list is seen from its first row.
            mRv.stopScroll();
            ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDoubleClick() {
        lazyLoad();
    }

    private void setupListeners() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more stays off until onMoreFinal reports that more pages exist.
        mRv.setLoadMoreEnable(false);
        scrollListener = new XbbVideoListScrollListener(mRv.getLayoutManager(), this);
        mRv.addOnScrollListener(scrollListener);
        netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TrackUtilKt.refreshOrLoadTrack(getString(com.dorrorel.activity.R.string.text_main_video), "1");
                // A refresh cancels a load-more that is still running and resets the footer, and
                // onLoad below does the reverse, so only one of the two requests runs at a time.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelAllRequest();
                    mRv.setIdle();
                }
                onRefreshStart();
                getPresenter().load();
            }
        });
        // Lets the pull gesture also work when the empty or failure view is shown in place of the
        // list.
        mRefreshLayout.registerViewForScroll(mMsv.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMsv.getFailureView());
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                TrackUtilKt.refreshOrLoadTrack(getString(com.dorrorel.activity.R.string.text_main_video), "2");
                // The layout field is null once the views are unbound, and then the load-more
                // event is ignored.
                if (mRefreshLayout != null) {
                    if (mRefreshLayout.isRefresh()) {
                        getPresenter().cancelAllRequest();
                        mRefreshLayout.stopRefresh();
                    }
                    getPresenter().more();
                }
            }
        });
    }

    @Override
    public void onCacheSuccess(ArticleVideoList data) {
        showList(data.getItems());
        // Scrolls to the top once the new items are laid out; the refresh path also passes through
        // here.
        postScrollToTop();
    }

    @Override
    public void onRefreshStart() {
        // Leaves the empty view in place during a refresh; any other state, such as failure,
        // switches to content.
        if (mMsv.getState() != MultiStateLayout.STATE_EMPTY)
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onRefreshSuccess(ArticleVideoList data) {
        mRefreshLayout.stopRefresh();
        ExposureTools.getInstance().setRefresh();
        setInitialized();
        // Shows the refreshed items the same way cached items are shown, then restarts the delayed
        // auto-play for the new rows.
        onCacheSuccess(data);
        autoPlayVideos();
    }

    @Override
    public void onRefreshFailure() {
        mRefreshLayout.stopRefresh();
        // The failure view replaces the list only when nothing has been shown yet; an existing
        // list stays and only the snack message appears.
        if (mRv.getAdapter() == null) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
        if (snackBar != null) {
            snackBar.onFailureSnack(getString(com.dorrorel.activity.R.string.text_net_error));
        }
    }

    @Override
    public void onMoreSuccess(ArticleVideoList data) {
        // Relies on showList having created the adapter, since load-more is only enabled after a
        // first page arrived.
        appendItems(data.getItems());
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure() {
        loadMoreFailed = true;
        if (snackBar != null) {
            snackBar.onFailureSnack(getString(com.dorrorel.activity.R.string.text_net_error));
        }
        // Puts the list footer into its failure state.
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        this.loadMoreFinal = isFinal;
        // For example isFinal = false enables load-more, while true disables it and marks the list
        // as complete.
        mRv.setLoadMoreEnable(!isFinal);
    }

    private void showList(List<BaseFeedEntity> items) {
        // The first call builds the adapter and attaches it to the list; later calls only replace
        // its contents, keeping the same adapter.
        if (adapter == null) {
            adapter = new ArticleVideoListAdapter(items, videoPosition, videoOffset);
            adapter.setCommonClickListener(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(items, videoPosition, videoOffset);
        }
        // An empty result shows the empty view, anything else shows the list.
        if (adapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    private void appendItems(List<BaseFeedEntity> items) {
        adapter.add(items);
    }

    private void restoreState(Bundle bundle) {
        // Order matters: the channel fields come first, then the list, and the saved view state is
        // set last so showList's own state choice does not override it.
        readArguments(bundle);
        restoreListState(bundle);
        if (bundle.getBoolean("key_init")) {
            setInitialized();
        }
        getPresenter().setCacheSuccess(bundle.getBoolean("key_cache_init"));
        mMsv.setState(bundle.getInt("key_state"), false); //恢复上一次的状态
    }

    private void restoreListState(Bundle bundle) {
        ArrayList<BaseFeedEntity> datas = bundle.getParcelableArrayList("key_items");
        boolean loadMoreFinal = bundle.getBoolean("key_final");
        boolean loadMoreFailed = bundle.getBoolean("is_load_more_failed");
        getPresenter().setCacheSuccess(bundle.getBoolean("key_cache_init"));
        // Restores whether load-more is enabled before any items are shown.
        onMoreFinal(loadMoreFinal);
        if (loadMoreFailed) {
            mRv.setFailure();
        }
        if (datas != null) {
            int position = bundle.getInt("key_position");
            int offset = bundle.getInt("key_offset");
            ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(position, offset);
            videoPosition = bundle.getInt("key_video_position");
            videoOffset = bundle.getInt("key_video_offset");
            showList(datas);
        }
    }

    private void postScrollToTop() {
        // Drops a scroll task that is still waiting, so at most one scroll to the top is pending
        // at a time.
        cancelScrollTask(scrollTopTask);
        scrollTopTask = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        };
        scrollTopTask.setExpired(false);
        post(scrollTopTask);
    }

    private void cancelScrollTask(UIRunnableImpl task) {
        if (task != null)
            removeUIRunnable(task);
    }

    private void readArguments(Bundle bundle) {
        channelId = bundle.getLong("key_channel_id");
        channelName = bundle.getString("key_channel_name");
        type = bundle.getInt("key_type");
    }

    private String getARCacheKey() {
        // For example channelId 12, channelName "Video" and type 3 give the key "12:Video:3".
        return channelId + ":" + channelName + ":" + type;
    }

    @Override
    public void onItemClick(@Nullable RecyclerView.Adapter<?> adapter, @Nullable View view, int position, @Nullable BaseFeedEntity data) {
        // Items with no data or an id of 0 cannot be opened and are ignored.
        if (data == null || data.getId() == 0) {
            return;
        }
        if (clicking) return;
        clicking = true;
        int type;
        int dataType = data.getType();
        // Type 4 opens the video detail with the id cast to int, type 2 opens the post detail, and
        // any other type goes to the generic feed detail; the chosen type is also the key for the
        // footprint record.
        if (dataType == 4) {
            type = 4;
            VideoDetailPathsKt.toVideoDetail(getContext(), (int) data.getId(), data.getType(), false);
        } else if (dataType == 2) {
            type = 2;
            PostDetailPathsKt.toPostDetail(getContext(), data.getId());
        } else {
            type = data.getType();
            FeedExtensionKt.toFeedDetail(this, data);
        }
        FeedTrackUtilKt.trackFeedClick(view, 6, position, false, data);
        // When the footprint store accepts a new entry, the row is redrawn so it can show as
        // visited.
        if (FootprintManager.INSTANCE.put(type, data.getId()) && this.adapter != null) {
            this.adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemInnerClick(int id, @Nullable View view, @Nullable Integer integer, @Nullable BaseFeedEntity data, @Nullable Object... params) {
        if (data == null) {
            return;
        }
        if (clicking) return;
        clicking = true;
        int type = data.getType();
        // Inner view id 27 opens a list screen chosen by the item type (4, 2 or any other), and id
        // 18 opens the author's home page with the item's uid and user name; each records its own
        // tracking call.
        if (id == 27) {
            FeedTrackUtilKt.trackFeedClick(view, 6, integer, false, data);
            if (type == 4)
                XTVInfoVideoListFragment.open(this, data.getId());
            else if (type == 2)
                XbbVideoListFragment.open(this, data.getId());
            else {
                SelfMediaPathsKt.toSelfMediaVideo(getContext(), data.getId());
            }
        } else if (id == 18) {
            FeedTrackUtilKt.trackFeedClick(view, 3, integer, false, data);
            HomePageFragment.open(this, String.valueOf(data.getUid()), data.getUserName());
        }
        // The position is checked against the adapter's size before that row is redrawn.
        if (FootprintManager.INSTANCE.put(type, data.getId()) && this.adapter != null && integer < adapter.getCount()) {
            this.adapter.notifyItemChanged(integer);
        }
    }
}
