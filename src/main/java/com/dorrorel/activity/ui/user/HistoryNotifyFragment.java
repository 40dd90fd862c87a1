/*
 * Shows a pull-to-refresh list of XcarNotify items that loads more pages at its end, driven by
 * HistoryNotifyPresenter through the Cache, Refresh and More callbacks this fragment implements.
 * initView wires the listeners, asks the presenter for cached data, then starts a refresh. Refresh
 * and load-more cannot run together: starting either one cancels the other's network load first.
 * Cache and refresh results share one display path that builds or updates the adapter, while
 * presenter.isCacheSuccess() decides whether a refresh error replaces the list with the failure
 * view.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.user.adapter.HistoryNotifyAdapter;
import com.dorrorel.activity.ui.user.presenter.HistoryNotifyPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.XcarNotify;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * The annotation names the presenter type that getPresenter() is cast to; the three implemented
 * interfaces are the callbacks that presenter reports results through.
 */
@RequiresPresenter(HistoryNotifyPresenter.class)
@NBSInstrumented
public class HistoryNotifyFragment extends BaseFragment<HistoryNotifyPresenter> implements Cache<List<XcarNotify>>,
        More<List<XcarNotify>>, Refresh<List<XcarNotify>> {

    /**
     * These four fields are set by HistoryNotifyFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.pull_refresh_layout) PullRefreshLayout mRefreshLayout;
    @BindView(R.id.multi_state_view) MultiStateView mMsv;
    @BindView(R.id.rv) EndlessRecyclerView mRv;
    @BindView(R.id.cl) CoordinatorLayout mCl;

    /**
     * Stays null until the first onCacheSuccess or onRefreshSuccess. updateStateView and
     * onMoreSuccess use it without a check, so they need one of those calls to have happened
     * first.
     */
    private HistoryNotifyAdapter adapter;

    public static void open(ActivityHelper helper){
        // Passes the class name so the container activity can create this fragment, with a null
        // argument bundle.
        FragmentContainerActivity.open(helper, HistoryNotifyFragment.class.getName(), null, 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, whose initView calls getPresenter().
        injectorPresenter();
        // Without this, onOptionsItemSelected would not get the toolbar home click.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = setContentView(com.dorrorel.activity.R.layout.fragment_history_notify, inflater, container);
        // initView uses mRv, mRefreshLayout and mMsv, so it must run after setContentView has
        // inflated the layout.
        initView();
        return v;
    }

    private void initView(){
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(getString(com.dorrorel.activity.R.string.text_history_notify_title));

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Registers the empty and failure views for scroll tracking, so the pull gesture is also
        // followed while one of them is showing.
        mRefreshLayout.registerViewForScroll(mMsv.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMsv.getFailureView());
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An unfinished load-more is cancelled and its footer reset to idle, so the two
                // requests never deliver into the list at the same time.
                if (getPresenter().isDoingLoadMore()) {
                    getPresenter().cancelLoadNet();
                    mRv.setIdle();
                }
                getPresenter().refresh();
            }
        });
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // This is the mirror of the refresh case: an active refresh is cancelled and its
                // spinner stopped before the next page is requested.
                if (mRefreshLayout.isRefresh()) {
                    getPresenter().cancelLoadNet();
                    mRefreshLayout.stopRefresh();
                }
                getPresenter().next();
            }
        });

        // The cache is requested before the refresh starts, so stored items can appear first, and
        // isCacheSuccess() is known by the time the refresh callbacks check it.
        getPresenter().loadCache();
        mRefreshLayout.autoRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path is wrapped in the instrumentation enter and exit calls, including the
        // early return for home.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar home button closes the screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home){
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @OnClick(R.id.layout_failure)
    public void retryRefresh(View view) {
        // A tap on the failure layout starts a new refresh, just as pulling the list does.
        mRefreshLayout.autoRefresh();
    }

    @Override public void onRefreshStart() {
        // When no cached list was shown, the view switches to content so the refresh is not hidden
        // behind an empty or failure state.
        if (!getPresenter().isCacheSuccess())
            mMsv.setState(MultiStateView.STATE_CONTENT);
    }

    @Override public void onRefreshFailure(String msg) {
        mRefreshLayout.stopRefresh();
        // When cached items are showing they stay visible and only the snackbar reports the error.
        // With no cache the failure view is shown, and tapping it retries.
        if (!getPresenter().isCacheSuccess())
            mMsv.setState(MultiStateView.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override public void onCacheSuccess(List<XcarNotify> list) {
        // The first list creates the adapter and attaches it. A later list replaces the data and
        // jumps back to the top, since it is a fresh first page.
        if (null == adapter) {
            adapter = new HistoryNotifyAdapter(list);
            mRv.setAdapter(adapter);
        }else {
            adapter.update(list);
            mRv.scrollToPosition(0);
        }

        updateStateView();
    }

    private void updateStateView() {
        // Example: a refresh that returns 0 items shows the empty view, and 3 items show the list.
        if (adapter.getCount() == 0){
            mMsv.setState(MultiStateView.STATE_EMPTY);
        }else{
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override public void onMoreSuccess(List<XcarNotify> list) {
        // Appends the page, then puts the footer back to idle so the next scroll to the end can
        // load again.
        adapter.addMore(list);
        mRv.setIdle();
    }

    @Override public void onMoreFailure(String msg) {
        // The footer moves to its failure state, while the items already loaded stay on screen.
        mRv.setFailure();
        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override public void onMoreFinal(boolean isFinal) {
        // When isFinal is true, load-more is turned off and no further pages are requested.
        mRv.setLoadMoreEnable(!isFinal);
    }

    @Override public void onRefreshSuccess(List<XcarNotify> list) {
        // Reuses the cache display path for building or updating the adapter and for the empty
        // state, then stops the spinner.
        onCacheSuccess(list);
        mRefreshLayout.stopRefresh();
    }
}
