/*
 * A generic list fragment that ties a pull-to-refresh layout, a multi-state layout and an endless
 * RecyclerView to a PrePresenter. onCreateView inflates the layout, calls setup, attaches the
 * adapter from getAdapter and registers two listeners: a load-more cancels an active refresh, and
 * a refresh cancels an active load-more, so the two loads don't overlap. initFragment then starts
 * a refresh. Presenter callbacks put data into the adapter and choose the empty, content or
 * failure state, and successful cached data keeps the failure screen from replacing it.
 */
package com.dorrorel.activity.ui.base;

import android.os.Bundle;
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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.List;

@SuppressWarnings("ALL")
@NBSInstrumented
public abstract class PreFragment <V extends PreWorkInterface, PresenterType extends PrePresenter<V, T, T2>, T, T2> // T是泛型，T2是缓存泛型
        extends BaseFragment<PresenterType> implements PreWorkInterface, Cache<T>, More<T>, Refresh<T> {
    @BindView(R.id.cl)
    protected CoordinatorLayout mCl;
    @BindView(R.id.pull_refresh_layout)
    protected PullRefreshLayout mRefreshLayout;
    @BindView(R.id.multi_state_view)
    protected MultiStateLayout mMsv;

    @BindView(R.id.rv)
    protected EndlessRecyclerView mRecyclerView;
    /**
     * Set from getAdapter in onCreateView and possibly null, in which case addAll and addMore do
     * nothing.
     */
    public PreAdapter mAdapter;

    private RecyclerView.LayoutManager layoutManager;

    @Override
    public void allowBack(boolean showHome) {
        super.allowBack(showHome);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Home finishes the whole activity. Each branch calls the Exit hook before returning, so
        // the Enter and Exit calls stay paired.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return onOptionsItemSelected;
        }
    }

    public void autoRefresh() {
        // Scrolls back to the first item before starting a refresh.
        mRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewParent = inflater.inflate(getFragmentContentLayout(), container, false);
        setContentView(viewParent);
        setup();
        mRecyclerView.setLayoutManager(getLayoutManager());
        // Load-more starts disabled; onMoreFinal(false) turns it on once the presenter reports
        // more pages.
        mRecyclerView.setLoadMoreEnable(false);
        mRefreshLayout.registerViewForScroll(mMsv.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMsv.getFailureView());

        mAdapter = getAdapter();

        if (mAdapter != null && mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setListener(new EndlessRecyclerView.Listener() {
                @Override
                public void onLoad() {
                    // Before onGetLoadApi requests the next page, an in-flight refresh is
                    // cancelled and its indicator stopped. If mRefreshLayout is null, nothing
                    // loads.
                    if (mRefreshLayout != null) {
                        if (mRefreshLayout.isRefresh()) {
                            getPresenter().cancelLoadNet();
                            mRefreshLayout.stopRefresh();
                        }
                        onGetLoadApi();
                    }
                }
            });
            mAdapter.setFragment(this);
        }

        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This mirrors the load-more listener: an active load-more is cancelled and the
                // list footer set back to idle before onGetRefreshApi runs.
                if (getPresenter().isLoadingMore()) {
                    getPresenter().cancelLoadNet();
                    mRecyclerView.setIdle();
                }
                onGetRefreshApi();

            }
        });
        initFragment();
        return viewParent;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void initFragment() {
        // The default first load is a refresh; an override replaces this first load.
        mRefreshLayout.autoRefresh();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        // Created once and cached, so repeated calls return the same manager instance.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        return layoutManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is injected here, before onCreateView's listeners call getPresenter.
        injectorPresenter();
    }

    public Integer getFragmentContentLayout() {
        return com.dorrorel.activity.R.layout.fragment_prework_layout;
    }

    @Override
    public void onRefreshFailure(String failureMsg) {
        mRefreshLayout.stopRefresh();
        // When cached data was loaded, it stays on screen and only the snackbar reports the error;
        // otherwise the failure state is shown.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
        UIUtils.showFailSnackBar(mCl, failureMsg);
    }

    @Override
    public void onRefreshStart() {
        // Without cached data, the content state is shown while the refresh runs.
        if (!getPresenter().isCacheSuccess() && mMsv != null) {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onCacheSuccess(T cacheInfo) {
        // The adapter contents are replaced, then the state follows the item count, with zero
        // items showing the empty state. A null list leaves the old items in place, so the state
        // then follows those items.
        mRefreshLayout.stopRefresh();
        addAll(cacheInfo);
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void addAll(Object cache) {
        if (mAdapter != null) {
            mAdapter.addAll((List) cache);
        }
    }

    @Override
    public void addMore(Object addBean) {
        if (mAdapter != null) {
            mAdapter.addData((List) addBean);
        }
    }

    //=================================加载更多===========================================|
    @Override
    public void onMoreSuccess(T addBean) {
        // Appends the page, then sets the footer back to idle. A NullPointerException, for example
        // when mRecyclerView is null, is printed instead of propagating.
        try {
            addMore(addBean);
            mRecyclerView.setIdle();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMoreFailure(String failureMsg) {
        // Nothing happens when mRecyclerView is null, so no snackbar is shown either.
        if (mRecyclerView != null) {
            mRecyclerView.setFailure();
            UIUtils.showFailSnackBar(mCl, failureMsg);
        }
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        if (mRecyclerView != null) {
            // isFinal true means no further pages, so load-more is switched off.
            mRecyclerView.setLoadMoreEnable(!isFinal);
        }
    }

    //=================================下拉刷新===========================================|
    @Override
    public void onRefreshSuccess(T refreshBean) {
        mRefreshLayout.stopRefresh();
        // Network results reuse onCacheSuccess, so a refresh replaces the list and picks the empty
        // or content state the same way as cached data.
        onCacheSuccess(refreshBean);
    }

    // mRefreshLayout网络超时或失败时点击重试按钮,重新刷新数据
    @OnClick(R.id.tv_retry)
    public void onRetryClick(View v) {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setup() {
    }
}
