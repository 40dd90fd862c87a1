/*
 * Shows forum post search results, with forum, time and sort filter rows above the list. The first
 * load runs after lazy init. Later loads run each time the page becomes visible again, unless a
 * pause or a click on a post or forum came first. Every load sends keyword, forumId, timeFilter,
 * sortFilter and forumType to the presenter, whose callbacks fill or append the list. Filter
 * choices arrive as EventBus events on the main thread, and each one that differs from the current
 * value reloads. Each refresh result rebuilds the option lists and shows only the filter rows that
 * have options.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackerConstants;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.pub.adapter.SearchPostResultAdapter;
import com.dorrorel.activity.ui.pub.presenter.SearchPostResultPresenter;
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface;
import com.dorrorel.activity.ui.pub.view.inter.SearchTrackerProxy;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.data.entity.SearchBaseResult;
import com.dorrorel.data.entity.SearchFilter;
import com.dorrorel.data.entity.SearchForumInfo;
import com.dorrorel.data.entity.SearchResult;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@RequiresPresenter(SearchPostResultPresenter.class)
public class SearchPostResultFragment extends BaseFragment<SearchPostResultPresenter> implements SearchPostResultAdapter.OnForumClickListener, SearchResultInterface, LoadMoreInteractor<SearchBaseResult> {
    public static final String KEY_CONTENT = "content";
    /**
     * Despite its value, this key holds the forum type (TYPE_FORUM or TYPE_NOT_FORUM), not a
     * forum.
     */
    public static final String KEY_FROM = "forum";
    public static final String KEY_FORUM_ID = "forumId";
    /**
     * With TYPE_FORUM, forumId survives visibility resets and updateContent; with TYPE_NOT_FORUM,
     * both reset forumId to 0.
     */
    public static final int TYPE_FORUM = 1;
    public static final int TYPE_NOT_FORUM = 2;
    /**
     * Values for SearchFilterEvent.type; updateEvent treats any type other than TIME_TYPE as sort.
     */
    public static final int TIME_TYPE = 1;
    public static final int SORT_TYPE = 2;

    @BindView(R.id.msv_post)
    MultiStateLayout mMsv;
    @BindView(R.id.rv_post)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl_post)
    CoordinatorLayout mCl;

    @BindView(R.id.rl_post)
    RelativeLayout mRlPost;
    @BindView(R.id.tv_post)
    TextView mTvPost;
    @BindView(R.id.rl_time)
    RelativeLayout mRlTime;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.rl_sort)
    RelativeLayout mRlSort;
    @BindView(R.id.tv_sort)
    TextView mTvSort;
    @BindView(R.id.ll_condition)
    LinearLayout mLlCondition;
    @BindView(R.id.view_divider)
    View mDivider;

    /**
     * Refilled in place by bindFilter on every refresh and handed to the filter pickers.
     */
    private final List<SearchForumInfo> forums = new ArrayList<>();
    private final List<String> timeOptions = new ArrayList<>();
    private final List<String> sortOptions = new ArrayList<>();
    private String keyword;
    /**
     * Set to the default label strings in setup; these label texts are also the filter values sent
     * to the presenter and compared with options by equals.
     */
    private String timeFilter = "";
    private String sortFilter = "";
    /**
     * Until onLazyInitView has run, onSupportVisible does not load.
     */
    private boolean lazyInited = false;
    /**
     * Set by onItemClick and onForumClick, so the next onSupportVisible keeps the list and filters
     * instead of reloading; it is then cleared.
     */
    private boolean clicked = false;
    private boolean paused; // 是否不可见
    private int forumId = 0;
    private int forumType = 0;
    private SearchPostResultAdapter adapter;
    private SearchTrackerProxy trackerProxy;

    public static SearchPostResultFragment newInstance(String content, int from, int forumId) {
        SearchPostResultFragment fragment = new SearchPostResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        bundle.putInt(KEY_FROM, from);
        bundle.putInt(KEY_FORUM_ID, forumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // Registered here and again in onCreateView when needed, because onDestroyView
        // unregisters; a recreated view then receives events again.
        EventBus.getDefault().register(this);
        Bundle argument = getArguments();
        initArguments(argument);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_search_post_result, inflater, container);
        setup();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    public void setup() {
        timeFilter = getString(R.string.text_search_filter_forum_time);
        sortFilter = getString(R.string.text_search_filter_forum_sort);

        // The condition bar stays hidden until bindFilter shows it for a result.
        mLlCondition.setVisibility(View.INVISIBLE);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setListener(this::loadMore);
        mRv.addOnScrollListener(new XbbVideoListScrollListener(mRv.getLayoutManager(), this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        trackerProxy = (SearchTrackerProxy) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        trackerProxy = null;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        lazyInited = true;
        loadData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Returning from a post detail (clicked is true) keeps the list. Switching back to this
        // tab with both flags false and lazy init done resets the filters to their defaults and
        // reloads.
        if (!paused && lazyInited && !clicked) {
            if (forumType == TYPE_NOT_FORUM) {
                forumId = 0;
            }
            timeFilter = getString(R.string.text_search_filter_forum_time);
            sortFilter = getString(R.string.text_search_filter_forum_sort);
            loadData();
        }
        paused = false;
        clicked = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    public void fillAdapter(SearchBaseResult result) {
        // Filters are bound before the list so that the bar matches this result.
        bindFilter(result);
        if (adapter == null) {
            adapter = new SearchPostResultAdapter(result.getForumInfo(), result.getPosts());
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else {
            // Replaces both the forum info and the posts, then scrolls to the top.
            adapter.update(result.getForumInfo(), result.getPosts());
            mRv.scrollToPosition(0);
        }

        // The tracker reports NO_RESULT or HAS_RESULT under "bbs_post".
        if (adapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
            if (trackerProxy != null) {
                trackerProxy.trackerSearchEvent("bbs_post", keyword, TrackerConstants.NO_RESULT, "");
            }
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
            if (trackerProxy != null) {
                trackerProxy.trackerSearchEvent("bbs_post", keyword, TrackerConstants.HAS_RESULT, "");
            }
        }

    }

    public void addMore(SearchBaseResult result) {
        // Appends posts only; the forum info from the refresh stays.
        adapter.add(result.getPosts());
    }

    @OnClick(R.id.layout_failure)
    protected void onRetryClick() {
        loadData();
    }

    @OnClick(R.id.rl_post)
    public void onPostClick(View view) {
        click(view);
        // The picker gets the current forumId and forum list; the choice comes back through
        // updateForum.
        SearchFilterForumFragment.open(this, forumId, forums);
    }

    @OnClick(R.id.rl_time)
    public void onTimeClick(View view) {
        click(view);
        // Passes the current time value as the selection; TIME_TYPE tags the event that comes
        // back.
        SearchFilterComplexFragment.open(this, timeFilter, getString(R.string.text_search_filter_forum_time_title), timeOptions, TIME_TYPE);
    }

    @OnClick(R.id.rl_sort)
    public void onSortClick(View view) {
        click(view);
        SearchFilterComplexFragment.open(this, sortFilter, getString(R.string.text_search_filter_forum_sort_title), sortOptions, SORT_TYPE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateForum(SearchForumInfo event) {
        int newForumId = event.getForumId();
        String forumName = event.getForumName();

        // Picking the forum already selected does nothing, so it does not reload.
        if (forumId == newForumId) {
            return;
        }
        forumId = newForumId;

        // Picking forumId 0 in forum mode switches to TYPE_NOT_FORUM for good. For example, a page
        // opened with forum 12 then reset to 0 has forumId set to 0 on later visibility resets.
        if (forumType == TYPE_FORUM && forumId == 0) {
            forumType = TYPE_NOT_FORUM;
        }
        mTvPost.setText(forumName);

        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(SearchFilterEvent event) {
        String msg = event.msg;
        if (event.type == TIME_TYPE) {
            // An unchanged value returns early; otherwise the label and value are updated and the
            // list reloads.
            if (timeFilter.equals(msg)) {
                return;
            }

            timeFilter = msg;
            mTvTime.setText(msg);
        } else {
            if (sortFilter.equals(msg)) {
                return;
            }

            sortFilter = msg;
            mTvSort.setText(msg);
        }

        loadData();
    }

    /**
     * Requires result.getFilter() to be non-null. For each group, the options are copied in and
     * the row is shown only when options exist. A label is set only when an option equals the
     * current value; otherwise it keeps its previous text. The divider shows when any row is
     * visible.
     */
    private void bindFilter(SearchBaseResult result) {
        boolean hasFilter = false;
        mLlCondition.setVisibility(View.VISIBLE);
        forums.clear();
        timeOptions.clear();
        sortOptions.clear();

        SearchFilter filter = result.getFilter();
        List<SearchForumInfo> forumInfos = filter.getForums();

        if (forumInfos != null && !forumInfos.isEmpty()) {
            forums.addAll(forumInfos);
            for (SearchForumInfo forumInfo : forumInfos) {
                // For example, with forumId 0 and an entry whose id is 0, the post row shows that
                // entry's name.
                if (forumInfo != null && forumInfo.getForumId() == forumId) {
                    mTvPost.setText(forumInfo.getForumName());
                }
            }
            mRlPost.setVisibility(View.VISIBLE);
            hasFilter = true;
        } else {
            mRlPost.setVisibility(View.GONE);
        }

        List<String> timeOption = filter.getTimes();
        if (timeOption != null && timeOption.size() > 0) {
            timeOptions.addAll(timeOption);
            for (String time : timeOption) {
                if (!TextExtensionKt.isEmpty(time) && time.equals(timeFilter)) {
                    mTvTime.setText(time);
                }
            }
            mRlTime.setVisibility(View.VISIBLE);
            hasFilter = true;
        } else {
            mRlTime.setVisibility(View.GONE);
        }

        List<String> sortOption = filter.getSorts();
        if (sortOption != null && sortOption.size() > 0) {
            sortOptions.addAll(sortOption);
            mRlSort.setVisibility(View.VISIBLE);
            for (String sort : sortOption) {
                if (!TextExtensionKt.isEmpty(sort) && sort.equals(sortFilter)) {
                    mTvSort.setText(sort);
                }
            }
            hasFilter = true;
        } else {
            mRlSort.setVisibility(View.GONE);
        }

        mDivider.setVisibility(!hasFilter ? View.GONE : View.VISIBLE);
    }

    private void loadData() {
        // Same footer reset as a refresh in progress: the load-more footer goes back to idle
        // before the list is replaced.
        if (getPresenter().isLoadMore()) {
            mRv.setIdle();
        }

        onRefreshStart();
        getPresenter().load(keyword, forumId, timeFilter, sortFilter, forumType);
    }

    private void loadMore() {
        getPresenter().next(keyword, forumId, timeFilter, sortFilter, forumType);
    }

    private void initArguments(Bundle arguments) {
        if (arguments != null) {
            keyword = arguments.getString(KEY_CONTENT);
            // A missing argument falls back to TYPE_NOT_FORUM and forumId 0.
            forumType = arguments.getInt(KEY_FROM, TYPE_NOT_FORUM);
            forumId = arguments.getInt(KEY_FORUM_ID, 0);
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        // Items that are not SearchResult do nothing here.
        if (item instanceof SearchResult) {
            if (clicked) {
                return;
            }
            clicked = true;
            SearchResult searchResult = (SearchResult) item;
            PostSensorUtil.bbsPostAppClickTrack(getContext(), view, String.valueOf(searchResult.getId()));
            PostDetailPathsKt.toPostDetail(getContext(), searchResult.getId());
            // Recorded under 2; the row is redrawn only when put returns true.
            if (FootprintManager.INSTANCE.put(2, searchResult.getId())) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onRefreshStart() {
        // The bar stays hidden while loading, and after a failure, until the next fillAdapter
        // binds filters.
        mLlCondition.setVisibility(View.INVISIBLE);
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onMoreStart() {
    }

    @Override
    public void onForumClick(View view, SearchForumInfo forum) {
        // Shares the clicked guard with item clicks, so only one navigation can start while the
        // page is visible.
        if (clicked) {
            return;
        }
        clicked = true;
        PostSensorUtil.postAppClickTrack(getContext(), view,  String.valueOf(forum.getForumId()));
        PostListActivity.open(this, forum.getForumId(), forum.getForumName());
    }

    @Override
    public void updateContent(String newKeyword, int errorType) {
        keyword = newKeyword;
        if (forumType == TYPE_NOT_FORUM) {
            forumId = 0;
        }

        timeFilter = getString(R.string.text_search_filter_forum_time);
        sortFilter = getString(R.string.text_search_filter_forum_sort);
    }

    @Override
    public void onSearchClicked() {
        loadData();
    }

    @Override
    public void onRefreshSuccess(@Nullable SearchBaseResult data, @Nullable Boolean hasMore) {
        fillAdapter(data);
        mRv.setLoadMoreEnable(hasMore != null && !hasMore);
    }

    @Override
    public void onCacheSuccess(@Nullable SearchBaseResult data, @Nullable Boolean hasMore) {

    }

    @Override
    public void onRefreshFailure(@NotNull String error) {
        mMsv.setState(MultiStateLayout.STATE_FAILURE);
        // The error text from the presenter is shown as it is.
        UIUtils.showFailSnackBar(mCl, error);
    }

    @Override
    public void onMoreSuccess(@Nullable SearchBaseResult data, @Nullable Boolean hasMore) {
        addMore(data);
        mRv.setIdle();
        mRv.setLoadMoreEnable(hasMore != null && !hasMore);
    }

    @Override
    public void onMoreFailure(@NotNull String error) {
        UIUtils.showFailSnackBar(mCl, error);
        mRv.setFailure();
    }

    /**
     * Carries one filter choice: msg is the selected option text and type is TIME_TYPE or
     * SORT_TYPE. post sends it on the default EventBus, and updateEvent receives it on the main
     * thread.
     */
    public static class SearchFilterEvent {
        public String msg;
        public int type;

        public static void post(String msg, int type) {
            SearchFilterEvent event = new SearchFilterEvent();
            event.msg = msg;
            event.type = type;
            EventBus.getDefault().post(event);
        }
    }
}
