/*
 * Shows one category of feed items (id, name, type) as a pull-to-refresh list that pages in more
 * items at the end, driven by a presenter that calls back into the cache, refresh and load-more
 * methods here. When the view is created, the fragment either restores a snapshot kept by a parent
 * TabsRestoreHelper under the key id:name:type, or asks the presenter for cached data; a live
 * refresh starts only through lazyLoad. The first data creates the adapter, and later data updates
 * or appends to it, while MultiStateLayout switches between content, empty and failure views. On
 * save, the items, scroll position and paging flags go back to the parent instead of the system
 * bundle.
 */
package com.dorrorel.activity.ui.articles;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.adapter.ArticleAdapter;
import com.dorrorel.activity.ui.articles.presenter.ArticlePresenter;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.LabelListResponse;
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

import org.jetbrains.annotations.Nullable;

@RequiresPresenter(ArticlePresenter.class)
public class ArticleFragment extends LazyFragment<ArticlePresenter> implements Cache<LabelListResponse>, More<LabelListResponse>,
        Refresh<LabelListResponse>, BaseFeedListener<BaseFeedEntity>, DoubleClickListener {
    /**
     * These keys serve both the arguments bundle and the tab snapshot, so readArguments can read
     * either one.
     */
    protected static final String KEY_ITEMS = "items";
    protected static final String KEY_SCROLLED_POSITION = "position";
    protected static final String KEY_SCROLLED_POSITION_OFFSET = "offset";
    protected static final String KEY_TYPE = "type";
    protected static final String KEY_ID = "id";
    protected static final String KEY_NAME = "name";
    protected static final String KEY_FROM_TYPE = "from_type";
    /**
     * Scroll-to-top task posted after each successful refresh; it is replaced on every refresh and
     * removed in onPause.
     */
    private UIRunnableImpl scrollToTopRunnable;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(com.dorrorel.activity.R.id.nsl_rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateLayout mMultiStateView;
    /**
     * The parent fragment cast in onAttach and cleared in onDetach; every use checks it for null
     * first.
     */
    private SnackBarProxy snackBarProxy;
    private long articleId;
    private int itemType;
    private String itemName;
    /**
     * These mirror the footer state of the list so that saveAdapter can store it and
     * restoreAdapter can reapply it.
     */
    private boolean loadMoreFailed, loadMoreFinal;
    /**
     * Defaults to 1 when the argument is absent; it picks the tracking label for refresh and
     * load-more.
     */
    private int fromType;

    /**
     * @param id       the id
     * @param name     name
     * @param type     the type
     * @param fromType 1表示从首页进，2表示从原创进
     * @return the holder fragment
     */
    public static ArticleFragment newInstance(long id, String name, int type, int fromType) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        args.putString(KEY_NAME, name);
        args.putInt(KEY_TYPE, type);
        args.putInt(KEY_FROM_TYPE, fromType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // The fragment's own source_url is put first and the super entries are added after it, so
        // a source_url from super wins.
        Map<String, Object> properties = new HashMap<>();
        properties.put("source_url", getArguments().getString(KEY_NAME));
        Map<String, ?> superProperties = super.getTrackProperties(context);
        if (superProperties != null) properties.putAll(superProperties);
        return properties;
    }

    @Nullable
    @Override
    public String getTrackName(Context context) {
        Bundle args = getArguments();
        if (args != null) {
            // Only fromType 2 gives the first prefix; any other value, including a missing key
            // (0), gives the second. A missing or null name becomes the fallback text.
            if (args.getInt(KEY_FROM_TYPE, 0) == 2) {
                return "原创-" + args.getString(KEY_NAME, "未知");
            } else {
                return "首页-" + args.getString(KEY_NAME, "未知");
            }
        }
        return super.getTrackName(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must already be set, as newInstance does, because readArguments
        // dereferences them.
        injectorPresenter();
        readArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews needs the bound views, so it runs only after the content view is inflated.
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_article, inflater, container);

        initViews();

        Fragment grandpa = getParentFragment();
        if (grandpa instanceof TabsRestoreHelper) {
            TabsRestoreHelper helper = (TabsRestoreHelper) grandpa;
            // A stored snapshot restores the list and skips the cache load; without one, the
            // cached page fills the list before any refresh.
            if (helper.onIViewStateRestored(buildCacheKey()) != null) {
                restoreTabState(helper.onIViewStateRestored(buildCacheKey()));
                return contentView;
            }
        }
        getPresenter().loadCache(articleId, itemType);

        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending scroll-to-top from running while the fragment is paused.
        if (scrollToTopRunnable != null)
            removeUIRunnable(scrollToTopRunnable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 父Fragment必须实现SnackBarProxy
        snackBarProxy = (SnackBarProxy) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        snackBarProxy = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The tab snapshot goes to the parent fragment; outState gets nothing extra.
        saveTabState();
    }

    @Override
    protected void lazyLoad() {
        // Stops any fling and jumps to the top before auto-refreshing; onDoubleClick and the
        // failure retry reuse this.
        mRv.stopScroll();
        ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);

        mRefreshLayout.autoRefresh();
    }

    protected void saveAdapter(Bundle state) {
        // With no ArticleAdapter nothing is stored, and restoreAdapter then finds no items and
        // leaves the list empty.
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter instanceof ArticleAdapter) {
            ArticleAdapter articleAdapter = (ArticleAdapter) adapter;
            state.putParcelableArrayList(KEY_ITEMS, new ArrayList<>(articleAdapter.getItems()));

            int position;
            LinearLayoutManager lm = (LinearLayoutManager) mRv.getLayoutManager();
            // This can be NO_POSITION (-1) when nothing is laid out; topView is then null and the
            // offset key is skipped, so it restores as 0.
            position = lm.findFirstVisibleItemPosition();
            state.putInt(KEY_SCROLLED_POSITION, position);
            View topView = lm.findViewByPosition(position);
            if (topView != null) {
                state.putInt(KEY_SCROLLED_POSITION_OFFSET, topView.getTop());
            }

            state.putBoolean("final", loadMoreFinal);
            state.putBoolean("is_load_more_failed", loadMoreFailed);
        }
    }

    protected void restoreAdapter(@NonNull Bundle state) {
        ArrayList<BaseFeedEntity> items = state.getParcelableArrayList(KEY_ITEMS);
        // The paging flags are applied first, so the footer shows finished or failed before the
        // items come back.
        onMoreFinal(state.getBoolean("final"));
        if (state.getBoolean("is_load_more_failed")) {
            mRv.setFailure();
        }
        if (items != null) {
            int position = state.getInt(KEY_SCROLLED_POSITION, 0);
            int offset = state.getInt(KEY_SCROLLED_POSITION_OFFSET, 0);
            ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(position, offset);
            adaptRv(items);
        }
    }

    private void readArguments(Bundle arguments) {
        // Called with either the arguments or a tab snapshot, since both use the same keys.
        articleId = arguments.getLong(KEY_ID);
        itemName = arguments.getString(KEY_NAME);
        itemType = arguments.getInt(KEY_TYPE);
        fromType = arguments.getInt(KEY_FROM_TYPE, 1);
    }

    private void initViews() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The second argument is "1" for a pull refresh and "2" for load-more in onLoad
                // below.
                if (fromType == 1) {
                    TrackUtilKt.refreshOrLoadTrack(getString(com.dorrorel.activity.R.string.text_main_article_click, itemName), "1");
                } else {
                    TrackUtilKt.refreshOrLoadTrack(getString(com.dorrorel.activity.R.string.text_sensor_originalcreate) + "-" + itemName, "1");
                }
                // A refresh overrides a running load-more: the request is cancelled and the footer
                // reset to idle.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelRequest();
                    mRv.setIdle();
                }

                getPresenter().load(articleId, itemType);
            }
        });
        // Lets pull-to-refresh start while the empty or failure view is showing.
        mRefreshLayout.registerViewForScroll(mMultiStateView.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMultiStateView.getFailureView());
        //上拉加载
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                if (fromType == 1) {
                    TrackUtilKt.refreshOrLoadTrack(getString(com.dorrorel.activity.R.string.text_main_article_click, itemName), "2");
                } else {
                    TrackUtilKt.refreshOrLoadTrack(getString(com.dorrorel.activity.R.string.text_sensor_original_create, itemName), "2");
                }
                // A load-more overrides a running refresh: the request is cancelled and the
                // spinner stopped before the next page is asked for.
                if (mRefreshLayout != null) {
                    if (mRefreshLayout.isRefresh()) {
                        getPresenter().cancelRequest();
                        mRefreshLayout.stopRefresh();
                    }

                    getPresenter().nextPage(articleId, itemType);
                }
            }
        });
        mRv.addOnScrollListener(new XbbVideoListScrollListener(mRv.getLayoutManager(), this));
    }

    /**
     * ----------------- 以下是数据的加载监听 ------------------
     */

    @Override
    public void onCacheSuccess(LabelListResponse entity) {
        // Also reached from onRefreshSuccess; a null or empty list switches to the empty view
        // through adaptRv.
        adaptRv(entity.getList());
    }

    /**
     * An empty view stays as it is; any other state is switched to content when a refresh begins.
     */
    @Override
    public void onRefreshStart() {
        // 3: 空状态, 0: 加载中
        if (mMultiStateView.getState() != MultiStateLayout.STATE_EMPTY)
            mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onRefreshSuccess(LabelListResponse entity) {
        // The exposure state is reset first, then the data is shown, the spinner stopped, the
        // fragment marked initialized and a scroll to top posted.
        ExposureTools.getInstance().setRefresh();
        onCacheSuccess(entity);
        mRefreshLayout.stopRefresh();
        setInitialized();
        resetViews();
    }

    @Override
    public void onRefreshFailure(String message) {
        // The failure view appears only when no adapter exists yet; otherwise the old items stay
        // and only the snack message is shown.
        mRefreshLayout.stopRefresh();
        // 2: 失败状态
        if (mRv.getAdapter() == null)
            mMultiStateView.setState(MultiStateLayout.STATE_FAILURE);
        if (snackBarProxy != null)
            snackBarProxy.onFailureSnack(message);
    }

    @Override
    public void onMoreSuccess(LabelListResponse entity) {
        // Clears the failure flag so a later snapshot does not restore a failed footer.
        loadMoreFailed = false;
        addItems(entity.getList());
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String message) {
        loadMoreFailed = true;
        if (snackBarProxy != null)
            snackBarProxy.onFailureSnack(message);
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // Stored so that saveAdapter can persist it; a final page turns load-more off.
        loadMoreFinal = isFinal;
        mRv.setLoadMoreEnable(!isFinal);
    }

    @Override
    public void onItemInnerClick(int viewId, @Nullable View view, @Nullable Integer position, @Nullable BaseFeedEntity item, @Nullable Object... payloads) {

    }

    @Override
    public void onItemClick(@Nullable RecyclerView.Adapter<?> adapter, @Nullable View view, int position, @Nullable BaseFeedEntity item) {
        // getType is called on item directly, so item must be non-null here despite the
        // annotation.
        final int itemType = item.getType();
        FeedTrackUtilKt.trackFeedClick(view, 1, position, false, item);
        // Type 6 opens a web page with the item's link and share data, type 2 opens post detail,
        // and every other type opens article detail.
        if (itemType == 6) {
            item.isAd();
            WebViewFragment.open(this, item.getLink(),
                    item.getTitle(), item.getShareImage(), item.getShareLink());
        } else if (itemType == 2) {
            // 跳转到帖子详情页
            PostDetailPathsKt.toPostDetail(getContext(), item.getId());
        } else {
            // 跳转到文章详情页
            ArticlePathsKt.toArticleDetail(this, item.getId());
        }
        // Only types 1 and 2 record a footprint; when put returns true, the clicked row is
        // rebound.
        if (itemType == 1 || itemType == 2) {
            if (FootprintManager.INSTANCE.put(itemType, item.getId())) {
                RecyclerView.Adapter recyclerAdapter = mRv.getAdapter();
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyItemChanged(position);
                }
            }
        }

    }

    @Override
    public void onDoubleClick() {
        // A double click behaves like the retry: back to top, then refresh.
        lazyLoad();
    }

    @OnClick(R.id.layout_failure)
    public void onFailureRetry(View view) {
        lazyLoad();
    }

    private String buildCacheKey() {
        // Example: id 42, name "News", type 1 gives "42:News:1", and a null name gives
        // "42:null:1"; save and restore must build the same key.
        return articleId + ":" + itemName + ":" + itemType;
    }

    @Override
    public void onThemeChanged() {
        // The themed background goes on the root, empty and failure views, and the adapter is then
        // fully rebound so the rows are redrawn with the current theme.
        int backgroundColor = getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal);
        getContentView().setBackgroundColor(backgroundColor);
        if (mMultiStateView != null) {

            View emptyView = mMultiStateView.getEmptyView();
            if (emptyView != null) {
                emptyView.setBackgroundColor(backgroundColor);
                ((ImageView) emptyView.findViewById(R.id.iv)).setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_empty, com.dorrorel.activity.R.drawable.ic_empty));
                ((TextView) emptyView.findViewById(R.id.tv)).setTextColor(getColor(getActivity(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            }

            View failureView = mMultiStateView.getFailureView();
            if (failureView != null) {

                failureView.setBackgroundColor(backgroundColor);
                ((ImageView) failureView.findViewById(R.id.iv)).setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_failure, com.dorrorel.activity.R.drawable.ic_failure));
                ((TextView) failureView.findViewById(R.id.tv)).setTextColor(getColor(getActivity(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            }
        }

        RecyclerView.Adapter adapterR = mRv.getAdapter();
        if (adapterR != null) {
            adapterR.notifyDataSetChanged();
        }

    }

    protected void resetViews() {
        // Any earlier task is removed before the new one is created, so only one scroll-to-top is
        // ever pending.
        if (scrollToTopRunnable != null)
            removeUIRunnable(scrollToTopRunnable);
        scrollToTopRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        };
        removeUIRunnable(scrollToTopRunnable);
        // Marked as not expired before posting so that the task runs when the UI thread reaches
        // it.
        scrollToTopRunnable.setExpired(false);
        post(scrollToTopRunnable);
    }

    protected void adaptRv(List<BaseFeedEntity> entities) {
        // The adapter is created or updated even for a null or empty list, and only after that is
        // the empty state set.
        createOrUpdateAdapter(entities);

        // 判断数据是否为空
        if (entities == null || entities.isEmpty()) {
            mMultiStateView.setState(MultiStateLayout.STATE_EMPTY);
        }
    }

    protected void createOrUpdateAdapter(List<BaseFeedEntity> entities) {
        RecyclerView.Adapter adapter = mRv.getAdapter();
        // The first data creates the adapter with this fragment as item listener; later calls
        // replace its content through update.
        if (adapter == null) {
            ArticleAdapter articleAdapter = new ArticleAdapter(entities);
            articleAdapter.setCommonListener(this);
            mRv.setAdapter(articleAdapter);
        } else {
            ((ArticleAdapter) adapter).update(entities);
        }
    }

    /**
     * The adapter must already exist; load-more is only reachable once a first page has created
     * it.
     */
    private void addItems(List<BaseFeedEntity> items) {
        ((ArticleAdapter) mRv.getAdapter()).add(items);
    }

    private void saveTabState() {
        Fragment grandpa = getParentFragment();
        if (grandpa instanceof TabsRestoreHelper) {
            // Holds the argument values plus the multi-state value, the adapter data and the
            // presenter and initialization flags.
            Bundle state = new Bundle();
            state.putLong(KEY_ID, articleId);
            state.putString(KEY_NAME, itemName);
            state.putInt(KEY_TYPE, itemType);
            state.putInt(KEY_FROM_TYPE, fromType);
            state.putInt("state", mMultiStateView.getState());
            saveAdapter(state);

            state.putBoolean("cache_init", getPresenter().isCacheSuccess());
            state.putBoolean("init", isInitialized());
            ((TabsRestoreHelper) grandpa).onISaveInstanceState(buildCacheKey(), state);
        }
    }

    private void restoreTabState(@NonNull Bundle state) {
        // The saved multi-state value is applied last, so it overrides the empty state that
        // adaptRv may set during the restore.
        readArguments(state);
        restoreAdapter(state);
        if (state.getBoolean("init")) setInitialized();
        getPresenter().setCacheSuccess(state.getBoolean("cache_init"));
        mMultiStateView.setState(state.getInt("state"), false);
    }
}
