/*
 * Shows a paged list of XcarCoin records, loaded through a presenter. initViews starts the first
 * load when the network is up, and the presenter reports back through the Refresh and More
 * callbacks. A refresh result replaces the list and selects the empty or content state. A more
 * result appends to the list and returns the endless list to idle. The loading flag is set only
 * while the first load is pending, so a load-more fired during it cancels outstanding requests
 * before asking for the next page.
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
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.user.adapter.XcarCoinDetailAdapter;
import com.dorrorel.activity.ui.user.presenter.XcarCoinDetailPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.XcarCoin;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(XcarCoinDetailPresenter.class)
@NBSInstrumented
public class XcarCoinDetailFragment extends BaseFragment<XcarCoinDetailPresenter>
        implements More<List<XcarCoin>>, Refresh<List<XcarCoin>> {

    /**
     * No arguments are passed, so the fragment starts with a null Bundle.
     */
    public static void open(ContextHelper contextHelper) {
        FragmentContainerActivity.open(contextHelper, XcarCoinDetailFragment.class.getName(), null, 1);
    }

    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    @BindView(R.id.msv)
    MultiStateView mMsv;

    @BindView(R.id.rv)
    EndlessRecyclerView mRv;

    private XcarCoinDetailAdapter adapter;

    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, where initViews calls getPresenter.
        injectorPresenter();
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_xcar_coin_detail, inflater, container);
        initViews();
        return contentView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean flag = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return flag;
        }
    }

    @OnClick(R.id.layout_failure)
    public void retryClick(View view) {
        // Retry reloads from the first page. It does not set loading or the loading state, so the
        // failure view stays until a result arrives.
        getPresenter().load();
    }

    /**
     * Nothing happens here, because initViews already shows the loading state before the first
     * load.
     */
    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshSuccess(List<XcarCoin> data) {
        // loading is cleared on both refresh outcomes, so later load-more calls no longer cancel
        // requests.
        loading = false;
        showList(data);
    }

    @Override
    public void onRefreshFailure(String desc) {
        loading = false;
        mMsv.setState(MultiStateView.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, desc);
    }

    @Override
    public void onMoreSuccess(List<XcarCoin> data) {
        // The list is set back to idle so it can trigger the next page again.
        mRv.setIdle();
        appendList(data);
    }

    @Override
    public void onMoreFailure(String desc) {
        UIUtils.showFailSnackBar(mCl, desc);
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // When isFinal is true, further page loads are turned off; when it is false, they are
        // turned back on.
        mRv.setLoadMoreEnable(!isFinal);
    }

    private void initViews() {
        setTitle(getString(com.dorrorel.activity.R.string.text_xcar_coin_title));
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // A load-more that fires while the first page is still pending cancels everything
                // in flight, including that first load, before asking for the next page.
                if (loading) {
                    getPresenter().cancelAllRequest();
                }
                getPresenter().next();
            }
        });

        // When offline at start, the failure view appears straight away and nothing is loaded
        // until retryClick runs.
        if (!NetworkUtils.isConnected()) {
            mMsv.setState(MultiStateView.STATE_FAILURE);
        } else {
            loading = true;

            mMsv.setState(MultiStateView.STATE_LOADING);

            getPresenter().load();
        }
    }

    private void showList(List<XcarCoin> data) {
        // The first result creates the adapter. Later refreshes, such as a retry, reuse it,
        // replace its data and scroll back to the top.
        if (adapter == null) {
            adapter = new XcarCoinDetailAdapter(data);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(data);
            mRv.scrollToPosition(0);
        }

        // The state is chosen from the adapter's count after the update, so an empty result shows
        // the empty view.
        if (adapter.getCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    private void appendList(List<XcarCoin> data) {
        // Expects the adapter to exist already, which holds once a refresh has succeeded.
        adapter.add(data);
    }
}
