/*
 * Shows the videos of one car series in a pull-to-refresh list that loads more pages as the user
 * scrolls, and starts playback on its own after a refresh. setupViews first asks the presenter for
 * cached data and then starts a refresh; the presenter reports back through the
 * RefreshAndMoreInteractor callbacks, which replace or extend the adapter's list. A refresh and a
 * page load cancel each other's requests before they start. The network receiver is registered in
 * onResume and unregistered in onPause, and all players are released on pause and when the view is
 * destroyed.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.INorraRelPlayerViewUtil;
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.adapter.CarSeriesVideoAdapter;
import com.dorrorel.activity.ui.cars.presenter.CarSeriesVideoPresenter;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.core.utils.LayoutManagerUtil;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.XTVListEntity;
import com.dorrorel.data.entity.XTVVideo;
import com.dorrorel.data.util.RefreshAndMoreInteractor;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CarSeriesVideoPresenter.class)
public class CarSeriesVideoFragment extends BaseFragment<CarSeriesVideoPresenter> implements CarSeriesVideoAdapter.OnCommentClickListener<XTVVideo>, RefreshAndMoreInteractor<XTVListEntity> {

    /**
     * Packs the series id and name under "key_id" and "key_name", the same keys onCreate reads
     * back, and hosts this fragment in a FragmentContainerActivity.
     */
    public static void open(ContextHelper helper, long id, String name) {
        Bundle data = new Bundle();
        data.putLong("key_id", id);
        data.putString("key_name", name);

        FragmentContainerActivity.open(helper, CarSeriesVideoFragment.class.getName(), data, 1);
    }

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Taken from the "key_name" argument; it stays null if the fragment was created without
     * arguments.
     */
    private String                              title;
    private CarSeriesVideoAdapter               adapter;
    private XbbVideoListScrollListener          scrollListener;
    private XbbVideoNetStateChangeReceiver      netStateReceiver;
    /**
     * Becomes true after the first successful refresh, so onResume only schedules autoplay once a
     * refresh has put real data on screen.
     */
    private boolean                             hasRefreshed;
    /**
     * Taken from the "key_id" argument, and sent with every refresh and load-more request; it is 0
     * when there are no arguments.
     */
    private long                                seriesId;

    /**
     * A single instance is shared by the RecyclerView, the scroll listener and the network
     * receiver, so all three read the same item positions.
     */
    private LayoutManagerUtil.WrapContentLinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setupViews, which calls getPresenter() for the cache load, the refresh and
        // the load-more requests.
        injectorPresenter();

        setHasOptionsMenu(true);

        if (null != getArguments()) {
            title = getArguments().getString("key_name");
            seriesId = getArguments().getLong("key_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_series_video, inflater, container);

        setupViews();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (null != getActivity()) getActivity().finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and unregistered on every pause, so registrations stay
        // paired.
        registerReceiver();

        if (hasRefreshed) scheduleAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver();
        // Stops playback whenever the fragment leaves the foreground; onResume schedules autoplay
        // again if a refresh has already succeeded.
        releaseVideos();
    }

    @Override
    public void onDestroyView() {
        INorraRelPlayerViewUtil.releaseAllVideos();
        super.onDestroyView();
    }

    /**
     * Created on first use, so setupViews and registerReceiver get the same manager however often
     * this is called.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        if (null == layoutManager)
            layoutManager = new LayoutManagerUtil.WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        return layoutManager;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, XTVVideo video) {
        // Navigates only when click() returns true.
        if (click()) {
            AppUtil.clickEvent("7jinshipinxiangqingye","找车视频");

            // The long id is narrowed to int, so only ids up to Integer.MAX_VALUE pass through
            // unchanged. This path always passes false as the last flag, while toXtvComment passes
            // true when the video has comments.
            VideoDetailPathsKt.toVideoDetail(getContext(), (int) video.getId(), 4, false);
        }
    }


    @Override
    public void onMoreFinal(boolean aFinal) {
        // A true flag means the last page has been reached, so the footer stops asking for more.
        mRv.setLoadMoreEnable(!aFinal);
    }

    @Override
    public void onCacheSuccess(XTVListEntity data) {
        // Cached data and refreshed data both replace the whole list through showVideos.
        showVideos(data.getList());
    }

    @Override
    public void onRefreshStart() {
        // Leaves the empty state in place so an empty page is not swapped for a blank list while
        // the refresh runs.
        if (mMsv.getState() != MultiStateLayout.STATE_EMPTY) mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onRefreshSuccess(XTVListEntity data) {
        // Refresh results reuse the cache path to replace the list. Only then is hasRefreshed set,
        // the spinner stopped and autoplay scheduled.
        onCacheSuccess(data);

        hasRefreshed = true;
        mRefreshLayout.stopRefresh();

        scheduleAutoPlay();
    }

    @Override
    public void onRefreshFailure() {
        mRefreshLayout.stopRefresh();
        // The failure view appears only when no adapter exists yet, meaning neither the cache nor
        // a refresh has shown anything. Otherwise the old list stays and only the snackbar is
        // shown.
        if (mRv.getAdapter() == null) mMsv.setState(MultiStateLayout.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
    }

    @Override
    public void onMoreSuccess(XTVListEntity data) {
        appendVideos(data.getList());
        // Puts the footer back to idle so the next scroll to the end can trigger another load.
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure() {
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
        mRv.setFailure();
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // Goes through the same OnRefreshListener as a manual pull, so the refresh cancels a
        // running page load the same way.
        mRefreshLayout.autoRefresh();
    }

    /**
     * The adapter is built when the first data arrives and only updated afterwards. A zero count
     * shows the empty state, for example when both the cache and the refresh return an empty list.
     */
    private void showVideos(List<XTVVideo> data) {
        if (null == adapter) {
            adapter = new CarSeriesVideoAdapter(data);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else adapter.update(data);

        if (adapter.getCount() == 0) mMsv.setState(MultiStateLayout.STATE_EMPTY);
        else mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    /**
     * Expects showVideos to have created the adapter first; new items go after the existing ones.
     */
    private void appendVideos(List<XTVVideo> data) {
        adapter.add(data);
    }

    private void setupViews() {
        setTitle(title);
        replaceActionBar(getToolBar());
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));

        // The layout manager must be set before the scroll listener and receiver are built,
        // because both are given the same instance.
        mRv.setLayoutManager(getLayoutManager());
        scrollListener = new XbbVideoListScrollListener(getLayoutManager(), this);
        mRv.addOnScrollListener(scrollListener);
        // Built here for the first onResume; registerReceiver recreates it if it is ever null.
        netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), getLayoutManager(), mRv);

        // The empty and failure views replace the list on screen, so they are registered to make
        // the pull gesture still work while they are showing.
        mRefreshLayout.registerViewForScroll(mMsv.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMsv.getFailureView());
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A page load in progress is cancelled and its footer reset, so its result cannot
                // append to a list that the refresh is about to replace.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelAllRequest();
                    mRv.setIdle();
                }
                getPresenter().refresh(seriesId, CarSeriesVideoFragment.this);
            }
        });
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // This mirrors the refresh listener: a running refresh is cancelled and its
                // spinner stopped before the next page is requested.
                if (mRefreshLayout.isRefresh()) {
                    getPresenter().cancelAllRequest();
                    mRefreshLayout.stopRefresh();
                }
                getPresenter().more(seriesId);
            }
        });

        // Cache first, so stored data can appear at once through onCacheSuccess while autoRefresh
        // fetches fresh data.
        getPresenter().loadCache(seriesId);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void toXtvComment(View view, XTVVideo data) {
        click(view);

        // The final flag is true only when the video has at least one comment, for example false
        // when getCommentNum() is 0.
        VideoDetailPathsKt.toVideoDetail(getContext(), (int) data.getId(), 4, data.getCommentNum() != 0);
    }

    @Override
    public void onDetailVideoClick(View view, XTVVideo data, int sourceView, int themeId) {
        click(view);
        XTVInfoVideoListFragment.open(this, (int) data.getId());
    }

    private void registerReceiver() {
        // Uses the manager attached to the RecyclerView, which setupViews sets to the shared
        // layoutManager.
        if (null == netStateReceiver)
            netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);

        netStateReceiver.register(getContext());
    }

    private void unregisterReceiver() {
        if (null != netStateReceiver) netStateReceiver.unregister(getContext());
    }

    private void scheduleAutoPlay() {
        // Volume is set to 0 before any automatic playback starts.
        NorraRelPlayerUtil.setVolume(0);

        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // The 1500 ms delay can outlast the view, so each reference is checked first. Then
                // the list is reported as having settled into SCROLL_STATE_IDLE, which runs the
                // listener's idle handling as if the user had just stopped scrolling.
                if (null != scrollListener && null != mRv && null != mRv.getAdapter())
                    scrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
            }
        }, 1500);
    }

    private void releaseVideos() {
        INorraRelPlayerViewUtil.releaseAllVideos();
    }
}
