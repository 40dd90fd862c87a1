/*
 * Lazily loaded fan list for the user id given to newInstance. Nothing is fetched in onCreateView:
 * lazyLoad shows cached data and starts the pull refresh, and the presenter answers through the
 * Cache, Refresh and More callbacks that fill the adapter and switch the MultiStateLayout. Refresh
 * and load-more cancel each other's running request first. Bus events are received only between
 * onResume and onPause: follow-status events update rows when they belong to this uid, and a
 * sticky refresh event starts a new pull refresh.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.user.Event.MyFriendEvent;
import com.dorrorel.activity.ui.user.adapter.FansListAdapter;
import com.dorrorel.activity.ui.user.presenter.FansListPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.FanAndFollow;
import com.dorrorel.data.entity.FanAndFollowListEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(FansListPresenter.class)
@NBSInstrumented
public class FansListFragment extends LazyFragment<FansListPresenter>
        implements Cache<FanAndFollowListEntity>, More<FanAndFollowListEntity>,
        Refresh<FanAndFollowListEntity> {

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPlRefresh;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateLayout mMultiStateView;
    @BindView(R.id.cl)
    View mSnackLayout;

    /**
     * Argument key written by newInstance and read in onCreate; without arguments uid stays 0.
     */
    public static final String KEY_UID = "uid";
    private int uid;

    /**
     * Created in onCreateView with the page's uid; null before that, which is why the event and
     * update methods check it.
     */
    private FansListAdapter adapter;

    /**
     * Passes uid through the arguments bundle, which Android keeps when it recreates the fragment.
     */
    public static FansListFragment newInstance(int uid){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_UID, uid);
        FansListFragment fragment = new FansListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getInt(KEY_UID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.dorrorel.activity.R.layout.fragment_fans_list, container, false);
        setContentView(view);

        mPlRefresh.registerViewForScroll(mMultiStateView.getEmptyView());
        mPlRefresh.registerViewForScroll(mMultiStateView.getFailureView());

        adapter = new FansListAdapter(uid);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);

        // Same mutual cancellation as load-more below: a running page request is cancelled and the
        // footer reset before the refresh starts.
        mPlRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新前先取消加载更多任务
                if (getPresenter().isDoingLoadMore()) {
                    getPresenter().cancelLoadNet();
                    mRv.setIdle();
                }
                getPresenter().refresh(uid);
            }
        });

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                //加载更多前先取消刷新任务
                if (mPlRefresh.isRefresh()) {
                    getPresenter().cancelLoadNet();
                    mPlRefresh.stopRefresh();
                }
                getPresenter().next(uid);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only while resumed, with isRegistered guarding against a double registration;
        // onPause undoes it, so plain events posted while paused are missed, unlike sticky ones.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //关注操作后发送的事件，此时更新数据源里的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChangeReceiveEvent(MyFriendEvent.onFollowStatusChangeEvent event){
        // Only events for this page's owner are applied; the adapter then sets the given follow
        // status on the row of the given user id.
        int fanspageId = event.getOwnerId();
        if(fanspageId == uid){
            int followUid = event.getUid();
            int status = event.getFollowStatus();
            if(adapter != null){
                adapter.followSuccess(followUid,status);
            }
        }
    }

    //刷新数据的发布事件
    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void onRefreshReceiveEvent(MyFriendEvent.refreshFansList event){
        // Being sticky, a refresh posted while paused arrives at the next register in onResume;
        // removing it at once keeps it from firing again on later resumes.
        EventBus.getDefault().removeStickyEvent(MyFriendEvent.refreshFansList.class);
        mPlRefresh.autoRefresh();
    }

    /**
     * Lets the host push a follow status change straight into the adapter; ignored until the view
     * exists.
     */
    public void updateFollowStatus(int uid ,int status){
        if(adapter != null){
            adapter.followSuccess(uid,status);
        }
    }

    public void fansReset(){
        // Public entry to the base class's reset().
        reset();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar home button finishes the host activity; both return paths close the
        // instrumentation enter call with its exit call.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    @Override
    public void onMoreSuccess(FanAndFollowListEntity extra) {
        mRv.setIdle();
        // Appends the next page and sets the footer back to idle.
        adapter.loadMore(extra.getFansList());
    }

    @Override
    public void onMoreFailure(String message) {
        mRv.setFailure();
        UIUtils.showFailSnackBar(mSnackLayout, message);
    }

    @Override
    public void onMoreFinal(boolean hasFinal) {
        // hasFinal true means the last page is loaded, so endless loading is turned off.
        mRv.setLoadMoreEnable(!hasFinal);
    }

    @Override
    public void onRefreshSuccess(FanAndFollowListEntity extra) {
        // Marks the fragment initialized in the base class only when a refresh succeeds; a failed
        // refresh or a cache-only load leaves it unset.
        setInitialized();
        adapter.refresh(extra.getFansList());
        if (adapter.isEmpty())
            mMultiStateView.setState(MultiStateLayout.STATE_EMPTY);
        else {
            mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
            scrollToTop();
        }
        mPlRefresh.stopRefresh();
    }

    @Override
    public void onRefreshFailure(String message) {
        // With no cached data the failure view shows; with cache, the rows it left decide between
        // empty and content.
        if (!getPresenter().isCacheSuccess()) mMultiStateView.setState(MultiStateLayout.STATE_FAILURE);
        else if (adapter.isEmpty()) mMultiStateView.setState(MultiStateLayout.STATE_EMPTY);
        else mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);

        mPlRefresh.stopRefresh();
        UIUtils.showFailSnackBar(mSnackLayout, message);
    }

    @Override
    public void onRefreshStart() {
        mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onCacheSuccess(@NonNull FanAndFollowListEntity extra) {
        // Switches state only when the cache is empty; the refresh that follows sets the rest.
        adapter.refresh(extra.getFansList());
        if (adapter.isEmpty())
            mMultiStateView.setState(MultiStateLayout.STATE_EMPTY);
    }

    @OnClick(R.id.layout_failure)
    public void onRetryClick(View v) {
        mPlRefresh.autoRefresh();
    }

    //关注成功
    public void onFollowSuccess(String msg, FanAndFollow item, FollowResponse response) {
        // Presenter result of a follow: the adapter updates the row from the response and the
        // message is shown.
        adapter.followSuccess(item, response);
        UIUtils.showSuccessSnackBar(mSnackLayout, msg);
    }

    //关注失败
    public void onFollowFailed(String msg, FanAndFollow item) {
        // The adapter is told the change failed for this item, and the error text is shown.
        adapter.followFail(item);
        UIUtils.showFailSnackBar(mSnackLayout, msg);
    }

    private void scrollToTop() {
        // Posted so the jump to row 0 happens after the refreshed rows reach the list.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Loading starts here, not in onCreateView: cache first, then a pull refresh whose
        // listener calls presenter.refresh(uid).
        getPresenter().loadCache(uid);
        mPlRefresh.autoRefresh();
    }
}
