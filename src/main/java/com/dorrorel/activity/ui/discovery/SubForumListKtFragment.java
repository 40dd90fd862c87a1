/*
 * Shows the sub-forums of one forum in a pull-to-refresh list and opens a post list when one is
 * tapped. The forum id travels in the fragment arguments from open to onCreate, and every refresh
 * sends it to the presenter. The presenter answers through onRefreshSuccess or onRefreshFailure,
 * which stop the spinner and switch the multi-state view between content, empty and failure.
 */
package com.dorrorel.activity.ui.discovery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.discovery.adapter.SubForumListKtAdapter;
import com.dorrorel.activity.ui.discovery.interactor.SubForumListInteractor;
import com.dorrorel.activity.ui.discovery.presenter.SubForumListPresenter;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.utils.LayoutManagerUtil;
import com.dorrorel.data.entity.SubForum;
import com.dorrorel.data.entity.SubForumList;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(SubForumListPresenter.class)
@NBSInstrumented
public class SubForumListKtFragment extends BaseFragment<SubForumListPresenter> implements SubForumListInteractor<SubForumList>,OnItemClickListener<SubForum>{

    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateView mMsl;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPrl;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    private SubForumListKtAdapter adapter;
    /**
     * Bundle key shared by open, which writes the forum id, and onCreate, which reads it back.
     */
    private static String forumIdKey="forum_id";
    private long forumId;

    /**
     * Packs the forum id into the fragment arguments and asks the container activity to host this
     * fragment by class name.
     */
    public static void open(ContextHelper helper,long forumId){
        Bundle bundle = new Bundle();
        bundle.putLong(forumIdKey,forumId);
        FragmentContainerActivity.open(helper, SubForumListKtFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments forumId stays 0, and that 0 is what every later refresh sends.
        if(getArguments()!=null)
            forumId=getArguments().getLong(forumIdKey);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the whole hosting activity.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.fragment_sub_forum_list, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allowBack(false, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        allowTitle(true);
        setTitle(getString(com.dorrorel.activity.R.string.text_sub_forum));
        ((DefaultItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter=new SubForumListKtAdapter();
        adapter.setOnItemClick(this);
        mRv.setLayoutManager(new LayoutManagerUtil.WrapContentLinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refresh(forumId);
            }
        });
        // The empty and failure views are registered with the refresh layout too, because the
        // multi-state view shows them in place of the list.
        mPrl.registerViewForScroll(mMsl.getEmptyView());
        mPrl.registerViewForScroll(mMsl.getFailureView());
        // Load-more stays off because refresh results always replace the list whole.
        mRv.setLoadMoreEnable(false);
        mPrl.disEnableRefresh(false);
        // First load; later loads come from the pull gesture or from the failure view's retry
        // click.
        getPresenter().refresh(forumId);
    }

    /**
     * Acts only while views are bound: after unbind mPrl is null and the click is ignored.
     */
    @OnClick(R.id.layout_failure)
    public void onRetryClick(View view) {
        if (mPrl != null) {
            getPresenter().refresh(forumId);
        }
    }

    @Override
    public void onRefreshStart() {
    }

    /**
     * A null response shows the empty state and any non-null one shows content; the rows are
     * replaced only when the response carries a sub-forum list, otherwise the old rows stay.
     */
    @Override
    public void onRefreshSuccess(SubForumList data) {
        // An adapter created here gets no item click listener.
        if (adapter == null) {
            adapter = new SubForumListKtAdapter();
            mRv.setAdapter(adapter);
        }
        if(data==null){
            mMsl.setState(MultiStateView.STATE_EMPTY);
        }else {
            mMsl.setState(MultiStateView.STATE_CONTENT);
        }
        mPrl.stopRefresh();
        if(data!=null&&data.getSubForumList()!=null)
        adapter.setData(data.getSubForumList());
    }

    /**
     * Stops the spinner and shows the failure view, whose click calls onRetryClick.
     */
    @Override
    public void onRefreshFailure() {
        mPrl.stopRefresh();
        mMsl.setState(MultiStateView.STATE_FAILURE);
    }

    /**
     * Navigation happens only when the base class's click() returns true; the tapped sub-forum's
     * id and name go to the post list.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter smartRecyclerAdapter, View view, int i, SubForum subForum) {
        if (click()) {
            PostListActivity.open(this,subForum.getForumId(),subForum.getForumName(),true);
        }
    }

}
