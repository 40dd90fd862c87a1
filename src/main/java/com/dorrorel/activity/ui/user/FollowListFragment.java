/*
 * Shows one user's follow list in a pull-to-refresh layout with an endless-scrolling list. A
 * presenter delivers cached, refreshed and next-page data through the Cache, Refresh and More
 * callbacks. Loading starts lazily: lazyLoad asks the presenter for cached data and then starts a
 * pull refresh. Refresh and load-more cancel each other, so only one network load runs at a time.
 * While the fragment is resumed it listens on EventBus: follow-status events update single adapter
 * rows, and a sticky follow-success event forces a full refresh. The multi-state layout picks
 * content, empty or failure from the adapter contents and from whether the cache load succeeded.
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
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.user.Event.AddFriendEvent;
import com.dorrorel.activity.ui.user.Event.MyFriendEvent;
import com.dorrorel.activity.ui.user.adapter.FollowListAdapter;
import com.dorrorel.activity.ui.user.presenter.FollowListPresenter;
import com.dorrorel.activity.util.UIUtils;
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

@RequiresPresenter(FollowListPresenter.class)
@NBSInstrumented
public class FollowListFragment extends LazyFragment<FollowListPresenter> implements Cache<FanAndFollowListEntity>, More<FanAndFollowListEntity>, Refresh<FanAndFollowListEntity> {

    /**
     * Argument key under which newInstance stores the user id that onCreate reads back.
     */
    public static final String KEY_UID = "uid";
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPlRefresh;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateLayout mMultiStateView;
    @BindView(R.id.cl)
    View mSnackLayout;
    @BindView(R.id.btn_cancel_follow)
    Button mBtnCancelFollow;
    /**
     * Id of the list owner, passed to the adapter and to every presenter load and compared with
     * each event's owner id; it stays 0 when no arguments were set.
     */
    private int userId;
    private FollowListAdapter followAdapter;

    /**
     * Stores uid in the arguments bundle so it survives when the system recreates the fragment.
     */
    public static FollowListFragment newInstance(int uid) {
        Bundle args = new Bundle();
        args.putInt(KEY_UID, uid);
        FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle data = getArguments();
        // Clears any pending sticky follow-success event, so the first registration in onResume
        // does not immediately deliver an old one and trigger a refresh.
        EventBus.getDefault().removeStickyEvent(AddFriendEvent.onFollowSuccessEvent.class);
        if (data != null) {
            userId = data.getInt(KEY_UID);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_list, container, false);
        setContentView(view);
        // Lets the pull gesture work while the empty or failure view is shown instead of the list.
        mPlRefresh.registerViewForScroll(mMultiStateView.getEmptyView());
        mPlRefresh.registerViewForScroll(mMultiStateView.getFailureView());
        // Must run after onCreate has read userId, because the adapter receives it here.
        followAdapter = new FollowListAdapter(userId);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(followAdapter);

        mPlRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A next-page load still in flight is cancelled and its footer reset first;
                // otherwise its page could be appended after the fresh first page.
                if (getPresenter().isDoingLoadMore()) {
                    getPresenter().cancelLoadNet();
                    mRv.setIdle();
                }

                getPresenter().refresh(userId);
            }
        });

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {

                // The mirror of the refresh listener: an active refresh is cancelled and its
                // indicator stopped before the next page is requested.
                if (mPlRefresh.isRefresh()) {
                    getPresenter().cancelLoadNet();
                    mPlRefresh.stopRefresh();
                }

                getPresenter().next(userId);
            }
        });
        // The cancel-all button starts hidden each time the view is created.
        mBtnCancelFollow.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows onResume/onPause, so the non-sticky handler misses events posted
        // while paused. The isRegistered checks avoid EventBus's exception on double registration.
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

    /**
     * Applies only events for this list's owner; for example, an event with owner 7 is ignored by
     * a list whose userId is 12.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChangeReceiveEvent(MyFriendEvent.onFollowStatusChangeEvent event) {
        if (event.getOwnerId() == userId) {
            int mFollowId = event.getUid();
            int mFollowStatus = event.getFollowStatus();
            if (followAdapter != null) {
                followAdapter.followSuccess(mFollowId, mFollowStatus);
            }
        }

    }

    /**
     * Applies the same row update as the event handler, for direct callers. It does nothing before
     * onCreateView has created the adapter.
     */
    public void updateFollowStatus(int mFollowId, int mFollowStatus) {
        if (followAdapter != null) {
            Logger.t("MyFriend").d("updateFollowStatus.FollowId>>>" + mFollowId);
            followAdapter.followSuccess(mFollowId, mFollowStatus);
        }
    }

    public void followReset() {
        reset();
    }

    /**
     * Being sticky, an event posted while paused is still delivered on the next registration. It
     * is removed at once so later registrations do not receive it again, and then a full refresh
     * starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFollowSuccessReceiveEvent(AddFriendEvent.onFollowSuccessEvent event) {
        EventBus.getDefault().removeStickyEvent(AddFriendEvent.onFollowSuccessEvent.class);
        mPlRefresh.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter hook is matched by an exit call before each return.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Up/home closes the whole host activity, not just this fragment.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onMoreSuccess(final FanAndFollowListEntity data) {
        // Resets the footer from loading to idle before appending the page's items.
        mRv.setIdle();
        followAdapter.loadMore(data.getFansList());
    }

    @Override
    public void onMoreFailure(String msg) {
        mRv.setFailure();
        UIUtils.showFailSnackBar(mSnackLayout, msg);
    }

    @Override
    public void onMoreFinal(boolean finalPage) {
        // On the final page further onLoad calls are disabled; any other page keeps them enabled.
        mRv.setLoadMoreEnable(!finalPage);
    }

    @Override
    public void onRefreshSuccess(final FanAndFollowListEntity data) {

        setInitialized();

        // Replaces the adapter contents. An empty result shows the empty state; otherwise content
        // is shown and the list is scrolled back to its first row.
        followAdapter.refresh(data.getFansList());
        if (followAdapter.isEmpty()) {
            mMultiStateView.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
            scrollListToTop();
        }

        mPlRefresh.stopRefresh();
    }

    @Override
    public void onRefreshFailure(String msg) {
        // The failure view appears only when the cache load also failed. Otherwise the cached rows
        // or the empty state stay visible, and the snackbar reports the error in every case.
        if (!getPresenter().isCacheSuccess()) {
            mMultiStateView.setState(MultiStateLayout.STATE_FAILURE);
        } else if (followAdapter.isEmpty()) {
            mMultiStateView.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
        }

        mPlRefresh.stopRefresh();

        UIUtils.showFailSnackBar(mSnackLayout, msg);
    }

    @Override
    public void onRefreshStart() {
        // Switches back to content when a refresh starts, replacing any empty or failure view.
        mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onCacheSuccess(@NonNull FanAndFollowListEntity data) {
        // Only the empty state is set here; with cached rows the current state is left as it is.
        followAdapter.refresh(data.getFansList());
        if (followAdapter.isEmpty()) mMultiStateView.setState(MultiStateLayout.STATE_EMPTY);
    }

    @OnClick(R.id.layout_failure)
    public void onRetryClick(View v) {
        // Retrying from the failure view uses the same pull refresh as a manual pull.
        mPlRefresh.autoRefresh();
    }

    @OnClick(R.id.btn_cancel_follow)
    public void onCancelFollowAll() {

        // Sends one presenter follow request with action code 2 for each listed item; each result
        // comes back through onFollowSuccess or onFollowFailed.
        for (FanAndFollow info : followAdapter.getItems()) {
            getPresenter().follow(2, info);
        }
    }

    /**
     * Presenter callback for one follow request: updates that row and shows the message.
     */
    public void onFollowSuccess(String str, FanAndFollow info, FollowResponse data) {
        followAdapter.followSuccess(info, data);
        UIUtils.showSuccessSnackBar(mSnackLayout, str);
    }

    public void onFollowFailed(String str, FanAndFollow info) {
        followAdapter.followFail(info);
        UIUtils.showFailSnackBar(mSnackLayout, str);
    }

    private void scrollListToTop() {
        // Deferred with post so the scroll runs after the current UI work, including the adapter
        // refresh before it. The cast relies on the LinearLayoutManager set in onCreateView.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Cached data is requested first for quick display, then the pull refresh fetches fresh
        // data.
        getPresenter().loadCache(userId);
        mPlRefresh.autoRefresh();
    }
}
