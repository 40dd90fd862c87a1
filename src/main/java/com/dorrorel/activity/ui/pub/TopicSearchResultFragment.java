/*
 * Shows topics matching a query passed in the arguments, with pull-to-refresh and endless paging.
 * The presenter loads cached, refreshed and further pages for the query and reports back through
 * the RefreshAndMoreInteractor callbacks below. Refresh and load-more never run together, because
 * starting either one cancels the other's requests. The first result set creates the adapter,
 * later refreshes update it, and pages are appended. Tapping an item opens TopicHomeFragment with
 * that item's id.
 */
package com.dorrorel.activity.ui.pub;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.adapter.TopicSearchResultAdapter;
import com.dorrorel.activity.ui.pub.presenter.TopicSearchResultPresenter;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.SearchTheme;
import com.dorrorel.data.entity.SearchThemeItem;
import com.dorrorel.data.util.RefreshAndMoreInteractor;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(TopicSearchResultPresenter.class)
@NBSInstrumented
public class TopicSearchResultFragment extends BaseFragment<TopicSearchResultPresenter>
        implements RefreshAndMoreInteractor<SearchTheme>, OnItemClickListener<SearchThemeItem> {
    @BindView(R.id.prl)
    PullRefreshLayout mPrl;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    private TopicSearchResultAdapter adapter;
    /**
     * Query text read from the "content" argument; it is shown as the title and passed to every
     * presenter load call.
     */
    private String content = "";

    public static void openForResult(ContextHelper navigator, int requestCode, String content) {
        Bundle bundle = new Bundle();
        // Stored under "content", the key onCreate reads.
        bundle.putString("content", content);
        FragmentContainerActivity.openForResult(navigator, requestCode, TopicSearchResultFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectorPresenter();
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_topic_search_result, inflater, container);
        setupViews();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls Exit after this Enter, so the instrumentation calls stay paired.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar home button closes the fragment instead of reaching the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean selected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return selected;
    }

    private void setupViews() {
        setTitle(content);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registers the empty and failure views so a pull can also start from them while they
        // cover the list.
        mPrl.registerViewForScroll(mMsv.getEmptyView());
        mPrl.registerViewForScroll(mMsv.getFailureView());
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh cancels a page load in progress and resets the list footer to idle
                // before loading again.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelAllRequest();
                    mRv.setIdle();
                }
                onRefreshStart();
                getPresenter().load(content);
            }
        });
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                if (mPrl != null) {
                    // Loading more likewise stops an active refresh first. The null check covers a
                    // listener call after unbind has cleared mPrl.
                    if (mPrl.isRefresh()) {
                        getPresenter().cancelAllRequest();
                        mPrl.stopRefresh();
                    }
                    getPresenter().more(content);
                }
            }
        });
        // The cache is requested first so stored results can appear while autoRefresh starts a
        // fresh load.
        onRefreshStart();
        getPresenter().loadCache(content);
        mPrl.autoRefresh();
    }

    @OnClick(R.id.layout_failure)
    public void onRetryClick(View view) {
        onRefreshStart();
        getPresenter().load(content);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, SearchThemeItem data) {
        // Returns without navigating when click() is false.
        if (!click()) return;
        TopicHomeFragment.open(this, String.valueOf(data.getId()));
    }

    @Override
    public void onCacheSuccess(SearchTheme data) {
        showThemes(data);
    }

    @Override
    public void onRefreshStart() {
        if (mMsv.getState() != MultiStateLayout.STATE_EMPTY)
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onRefreshSuccess(SearchTheme data) {
        mPrl.stopRefresh();
        showThemes(data);
    }

    @Override
    public void onRefreshFailure() {
        mPrl.stopRefresh();
        // With no adapter attached, nothing has been shown yet, so the failure view replaces the
        // list. Otherwise the earlier results stay and only the snackbar appears.
        if (mRv.getAdapter() == null)
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
    }


    @Override
    public void onMoreSuccess(SearchTheme data) {
        appendThemes(data);
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure() {
        // Puts the list footer into its failure state; the items already shown stay.
        mRv.setFailure();
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // isFinal true turns load-more off, and false turns it back on.
        mRv.setLoadMoreEnable(!isFinal);
    }

    /**
     * The first result set creates the adapter and registers this fragment for item clicks. Later
     * refreshes replace the items through update.
     */
    private void showThemes(SearchTheme data) {
        List<SearchThemeItem> data1 = data.getThemeList();
        if (adapter == null) {
            adapter = new TopicSearchResultAdapter(data1);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(data1);
        }
    }

    /**
     * The adapter must already exist, which holds once a cache or refresh result has been shown.
     */
    private void appendThemes(SearchTheme data) {
        adapter.addMore(data.getThemeList());
    }


}
