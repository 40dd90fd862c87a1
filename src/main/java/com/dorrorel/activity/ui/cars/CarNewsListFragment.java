/*
 * Shows one lazily loaded list of car news for a series, a type and a city, with data coming
 * through `CarNewsListPresenter`. `newInstance` fixes the three values as arguments. `initViews`
 * connects pull-to-refresh and endless load-more to the presenter, then loads the cache. The
 * cache, refresh and load-more callbacks switch `MultiStateView` between content, empty and
 * failure, and fill a single `CarNewsAdapter` that is created with the first data. `needsRefresh`
 * starts true and is set again by tab selection or a city change, and the next `onSupportVisible`
 * then runs an automatic refresh. `onCityChanged(int)` refreshes at once instead.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.cars.Interactor.CityChangedListener;
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener;
import com.dorrorel.activity.ui.cars.adapter.CarNewsAdapter;
import com.dorrorel.activity.ui.cars.presenter.CarNewsListPresenter;
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.NewsListEntity;
import com.dorrorel.data.model.ArticleEntity;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CarNewsListPresenter.class)
public class CarNewsListFragment extends LazyFragment<CarNewsListPresenter> implements CityChangedListener,
        TabSelectListener, UseCarHomeFragment.UserCarListener, Cache<NewsListEntity>, More<NewsListEntity>,
        Refresh<NewsListEntity>, OnItemClickListener<ArticleEntity> {

    @BindView(R.id.pull_refresh_layout) PullRefreshLayout mPlRefresh;
    @BindView(R.id.rv) EndlessRecyclerView mRv;
    @BindView(R.id.multi_state_view) MultiStateView mMultiStateView;
    @BindView(R.id.cl) CoordinatorLayout mCl;

    private CarNewsAdapter newsAdapter;
    private int seriesId;
    private int type;
    private int cityId;
    private boolean needsRefresh = true;

    /**
     * The keys written here are the ones `onCreate` reads. The fragment relies on being created
     * through this method.
     */
    public static CarNewsListFragment newInstance(int seriesId, int type, int cityId) {
        CarNewsListFragment carNewsListFragment = new CarNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("seriesId", seriesId);
        bundle.putInt("type", type);
        bundle.putInt("cityId", cityId);
        carNewsListFragment.setArguments(bundle);
        return carNewsListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        seriesId = bundle.getInt("seriesId");
        type = bundle.getInt("type");
        cityId = bundle.getInt("cityId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_collection_forum_post_lists, inflater,
                container);
        initViews();
        return view;
    }

    private void initViews() {
        // Registering the empty and failure views lets the pull gesture work while one of them is
        // shown in place of the list.
        mPlRefresh.registerViewForScroll(mMultiStateView.getEmptyView());
        mPlRefresh.registerViewForScroll(mMultiStateView.getFailureView());
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mPlRefresh.setRefreshEnable(false);
        mPlRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more never run together. A pending load-more is cancelled and
                // its footer reset before the refresh starts, and `onLoad` does the reverse.
                if (getPresenter().isDoingLoadMore()) {
                    getPresenter().cancelLoadNet();
                    mRv.setIdle();
                }
                getPresenter().refresh(seriesId, type, cityId);
            }
        });
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // After `unbind` has cleared `mPlRefresh`, a late load-more request is ignored.
                if (null != mPlRefresh) {
                    if (mPlRefresh.isRefresh()) {
                        getPresenter().cancelLoadNet();
                        mPlRefresh.stopRefresh();
                    }
                    getPresenter().next(seriesId, type, cityId);
                }
            }
        });

        // Only the cache is read when the view is created. The network refresh waits for
        // `onSupportVisible`.
        getPresenter().loadCache(seriesId, type, cityId);
    }

    @OnClick(R.id.layout_failure)
    public void onRetryClick(View view) {
        mPlRefresh.autoRefresh();
        // Clearing the flag keeps `onSupportVisible` from starting a second refresh on top of this
        // one.
        needsRefresh = false;
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // On first display the flag is true and no refresh is running, so the list jumps to the
        // top, refreshes and clears the flag. Later visits do nothing until a tab or city change
        // sets it again.
        if (!mPlRefresh.isRefresh() && needsRefresh) {
            mRv.stopScroll();
            mRv.scrollToPosition(0);
            mPlRefresh.autoRefresh();
            needsRefresh = false;
        }
    }
    
    @Override
    public void onCacheSuccess(NewsListEntity entity) {
        // An empty cache shows the empty state and leaves the adapter unchanged.
        if (entity.getNewsList().isEmpty()) {
            mMultiStateView.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMultiStateView.setState(MultiStateView.STATE_CONTENT);
            showNews(entity);
        }
    }

    @Override
    public void onMoreSuccess(NewsListEntity entity) {
        mRv.setIdle();
        // New items are appended. `onMoreFinal` turns load-more off once the presenter reports the
        // last page.
        newsAdapter.add(entity.getNewsList());
    }

    @Override
    public void onMoreFailure(String msg) {
        mRv.setFailure();
        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        mRv.setLoadMoreEnable(!isFinal);
    }

    @Override
    public void onRefreshSuccess(NewsListEntity entity) {
        mPlRefresh.stopRefresh();
        if (entity.getNewsList().isEmpty()) {
            mMultiStateView.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMultiStateView.setState(MultiStateView.STATE_CONTENT);
            showNews(entity);
            scrollToTop();
        }
        // `setInitialized` is reached only on refresh success, not from `onRefreshFailure`.
        setInitialized();
    }

    @Override
    public void onRefreshFailure(String msg) {
        mPlRefresh.stopRefresh();
        // If the cache loaded, its content stays on screen after a failed refresh. The failure
        // state is shown only when there was nothing cached, but the snackbar appears either way.
        if (!getPresenter().isCacheSuccess()) {
            mMultiStateView.setState(MultiStateView.STATE_FAILURE);
        }
        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public void onRefreshStart() {
        // The empty state survives the start of a refresh. Any other state, including failure, is
        // switched back to content.
        if (mMultiStateView.getState() != MultiStateView.STATE_EMPTY) {
            mMultiStateView.setState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int i, ArticleEntity markEntity) {
        if (!click()) {
            return;
        }
        // Type 6 (the sixth tab) opens a market detail. Every other type opens an article detail.
        if (type == 6) {
            ArticlePathsKt.toMarketDetail(getContext(), markEntity.getId());
        } else {
            AppUtil.clickEvent("7jinzixunxiangqingye","找车资讯");
            ArticlePathsKt.toArticleDetail(this, markEntity.getId());
        }
        FeedTrackUtilKt.trackFeedClick(v, 1, i, markEntity.getId(), markEntity.getType(), markEntity.getNicheType());
        FootprintManager.INSTANCE.put(1, markEntity.getId());
        // The row is rebound after its id is recorded with `FootprintManager`.
        adapter.notifyItemChanged(i);
    }

    private void scrollToTop() {
        // Posting delays the scroll until after the new data given to the adapter has been laid
        // out.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);
            }
        });
    }

    private void showNews(NewsListEntity entity) {
        // The adapter is created once and reused afterwards through `refresh`, so the click
        // listener is set only once.
        if (null == newsAdapter) {
            newsAdapter = new CarNewsAdapter(entity.getNewsList(), type);
            newsAdapter.setOnItemClick(this);
            mRv.setAdapter(newsAdapter);
        } else {
            newsAdapter.refresh(entity.getNewsList(), type);
        }
    }

    @Override
    public void onCityChanged(CurrentCity city) {
        cityId = city.getCityId().intValue();
        needsRefresh = true;
    }

    /**
     * `CarNewsFragment` calls this for the visible page. It refreshes at once and scrolls only
     * when the first visible row is not at the top.
     */
    public void onCityChanged(int cityId){
        this.cityId = cityId;
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        if(layoutManager.findFirstVisibleItemPosition() > 0){
            layoutManager.scrollToPosition(0);
        }
        mPlRefresh.autoRefresh();
    }

    @Override
    public RecyclerView getContainer() {
        return mRv;
    }

    @Override
    public void onTabSelected() {
        needsRefresh = true;
    }
}
