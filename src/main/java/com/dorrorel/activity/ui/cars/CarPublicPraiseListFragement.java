/*
 * Shows one page of the list for a single tag id and series, with endless scrolling. The arguments
 * are passed to the presenter in onCreate, and the adapter and load-more listener are set up when
 * the view is created, which also asks for cached data. A reload from the top happens when the
 * fragment becomes visible with needRefresh set; onTabSelected sets it, and it starts as true. The
 * presenter reports through LoadMoreInteractor callbacks: cache and refresh results replace the
 * adapter contents, while load-more results are appended. Clicks on an item, a header or a body
 * open another page, and the navigating flag blocks further opens until the fragment is visible
 * again.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener;
import com.dorrorel.activity.ui.cars.adapter.CarPublicPraiseListAdapter;
import com.dorrorel.activity.ui.cars.fragment.CarSeriesReputationDetailFragmentKt;
import com.dorrorel.activity.ui.cars.presenter.CarPublicPraiseListPresenter;
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.data.entity.ReputationItme;
import com.dorrorel.data.entity.ReputationListResp;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import nucleus5.factory.RequiresPresenter;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the page for the parent's tab events, for the adapter's click events, and as the
 * receiver of the presenter's load results.
 */
@RequiresPresenter(CarPublicPraiseListPresenter.class)
public class CarPublicPraiseListFragement extends BaseFragment<CarPublicPraiseListPresenter> implements TabSelectListener, CarPublicPraiseListAdapter.OnHeaderClickListener, UseCarHomeFragment.UserCarListener, LoadMoreInteractor<ReputationListResp> {
    public static final String KEY_SERIES_ID = "series_id";
    public static final String KEY_SERIES_NAME = "series_name";
    public static final String KEY_SALE_TYPE = "series_sale_type";
    public static final String KEY_WID = "wid";

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    private CarPublicPraiseListAdapter adapter;
    private boolean loaded = false;
    // Set when the tab is selected; the list reloads the next time the fragment becomes visible.
    private boolean needRefresh = true;
    private int seriesId;
    private String seriesName;
    private int saleType;

    /**
     * The return type is plain Fragment, so the parent's pager adapter can return it directly.
     */
    public static Fragment newInstance(int wid, int seriesId, String seriesName, int saleType) {
        Bundle args = new Bundle();
        args.putInt(KEY_WID, wid);
        args.putInt(KEY_SERIES_ID, seriesId);
        args.putString(KEY_SERIES_NAME, seriesName);
        args.putInt(KEY_SALE_TYPE, saleType);
        CarPublicPraiseListFragement fragment = new CarPublicPraiseListFragement();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        Bundle args = getArguments();
        if (null != args) {
            seriesId = args.getInt(KEY_SERIES_ID, 0);
            seriesName = args.getString(KEY_SERIES_NAME);
            saleType = args.getInt(KEY_SALE_TYPE);
            // A wid of 0 is passed on when the argument is missing; the presenter keeps it and the
            // adapter reads it back through getmWid().
            int wid = args.getInt(KEY_WID, 0);
            getPresenter().initParam(seriesId, wid);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.fragment_car_public_praise_list, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before initLoadMore, because loadCache may call onCacheSuccess,
        // which fills the adapter.
        initAdapter();
        initLoadMore();
    }

    // Blocks repeated clicks from opening another page until this fragment is visible again.
    private boolean navigating;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        navigating = false;
        if (needRefresh) {
            showLoading();
            mRv.scrollToPosition(0);
            getPresenter().load();
            needRefresh = false;
        }
    }

    private void initLoadMore() {
        // Reaching the end of the list asks the presenter for the next page, and the results
        // arrive in onMoreStart, onMoreSuccess or onMoreFailure.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                getPresenter().next();
            }
        });
        getPresenter().loadCache();
    }

    private void initAdapter() {
        adapter = new CarPublicPraiseListAdapter();
        adapter.setListener(this);
        // The adapter uses this fragment for both header and body callbacks and for item clicks.
        adapter.setOnItemClick(this);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(adapter);
    }

    private void showLoading() {
        mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @Override
    public void onCacheSuccess(@org.jetbrains.annotations.Nullable ReputationListResp list, @org.jetbrains.annotations.Nullable Boolean loadMoreEnable) {
        loaded = true;
        // A null or empty list shows the empty state and leaves the load-more setting unchanged.
        if (null == list.getList() || 0 == list.getList().size()) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
            adapter.replaceAll(list.getList(), list.getScore(), list.getKeywordInfoList(), getPresenter().getmWid());
            mRv.setLoadMoreEnable(loadMoreEnable);
        }

    }

    @Override
    public void onRefreshStart() {
        mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @Override
    public void onRefreshSuccess(@org.jetbrains.annotations.Nullable ReputationListResp list, @org.jetbrains.annotations.Nullable Boolean loadMoreEnable) {
        loaded = true;
        ExposureTools.getInstance().setRefresh();
        if (null == list.getList() || 0 == list.getList().size()) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
            // This replaces all rows, scores and keyword info, so the refreshed page overwrites
            // any earlier pages that were appended.
            adapter.replaceAll(list.getList(), list.getScore(), list.getKeywordInfoList(), getPresenter().getmWid());
            mRv.setLoadMoreEnable(loadMoreEnable);
        }

    }

    @Override
    public void onRefreshFailure(@NotNull String failure) {
        // The failure screen is used only when nothing is listed; for example, with 20 rows
        // already loaded the content stays and only the snackbar shows.
        if (null == adapter || 0 >= adapter.getCount()) {
            mMsv.setState(MultiStateView.STATE_FAILURE);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
        UIUtils.showFailSnackBar(mCl, failure);
    }

    @Override
    public void onMoreStart() {
        mRv.setLoading();
    }

    @Override
    public void onMoreSuccess(@org.jetbrains.annotations.Nullable ReputationListResp list, @org.jetbrains.annotations.Nullable Boolean loadMoreEnable) {
        appendList(list);
        // The list returns to idle after the append, and load-more stays enabled only if the
        // presenter says more pages exist.
        mRv.setIdle();
        mRv.setLoadMoreEnable(loadMoreEnable);
    }

    private void appendList(ReputationListResp list) {
        adapter.add(list.getList());
    }

    @Override
    public void onMoreFailure(@NotNull String failure) {
        UIUtils.showFailSnackBar(mCl, failure);
        // Puts the list's load-more state into failure after the error snackbar is shown.
        mRv.setFailure();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        // Only rows of type ReputationItme with a non-empty rid open the detail page, and the rid
        // is also parsed as a long for the click tracking.
        if (item != null && item instanceof ReputationItme) {
            ReputationItme data = (ReputationItme) item;
            if (!TextUtils.isEmpty(data.getRid())) {
                if (navigating) return;
                // The flag is set before opening, so a second tap before onSupportVisible runs
                // again does nothing.
                navigating = true;
                CarSeriesReputationDetailFragmentKt.CarSeriesReputationDetailOpen(this, data.getRid(), seriesId, seriesName, saleType);
                FeedTrackUtilKt.trackFeedClick(view, 1, position, Long.valueOf(data.getRid()));
            }
        }
    }

    @Override
    public void onHeaderClick(ReputationItme itme) {
        if (navigating) return;
        navigating = true;

        // The user id is turned into a string for the home page, along with the username.
        HomePageFragment.open(CarPublicPraiseListFragement.this, "" + itme.getUid(), itme.getUsername());
    }

    @Override
    public void onBodyClick(ReputationItme itme) {
        // Opens the same detail page as an item click, with the same series values, but without
        // the click tracking.
        if (null != itme && itme instanceof ReputationItme) {
            if (navigating) return;
            navigating = true;
            CarSeriesReputationDetailFragmentKt.CarSeriesReputationDetailOpen(this, itme.getRid(), seriesId, seriesName, saleType);
        }
    }

    @OnClick(R.id.layout_failure)
    public void onRefreshClick(View view) {
        showLoading();
        getPresenter().load();
        // Clearing needRefresh stops onSupportVisible from starting a second load for this retry.
        needRefresh = false;
    }

    @Override
    public RecyclerView getContainer() {
        return mRv;
    }

    @Override
    public void onTabSelected() {
        needRefresh = true;
    }
}
