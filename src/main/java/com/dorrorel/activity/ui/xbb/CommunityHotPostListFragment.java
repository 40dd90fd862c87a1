/*
 * Shows a vertical list of community posts and loads it through FilteredPostPresenter, which
 * reports back through the FilteredPostInteractor callbacks below. Creating the view asks the
 * presenter for cached page 1; onCacheSuccess, onRefreshSuccess and onMoreSuccess then feed one
 * shared adapter, and its item count picks between the empty and content states. Pull refresh is
 * shared with a parent through CommunityListener: findRecyclerView jumps to the top and asks the
 * parent to start refreshing, and onPullRefresh loads page 1. Follow taps on the user row marked
 * by the "iruser" list entry go through a network check, a login check, an optional unfollow
 * dialog and presenter.setFollow. followSuccess or followFailure then restore the button, and
 * followSuccess may scroll that row.
 */
package com.dorrorel.activity.ui.xbb;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.interactor.FilteredPostInteractor;
import com.dorrorel.activity.ui.articles.presenter.FilteredPostPresenter;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.community.forum.CommunityForumFragment;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil;
import com.dorrorel.activity.ui.xbb.adapter.CommunityHotPostListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.CommunityIrUserAdapter;
import com.dorrorel.activity.ui.xbb.inter.CommunityListener;
import com.dorrorel.activity.ui.xbb.inter.CommunityPostListener;
import com.dorrorel.activity.ui.xbb.inter.CommunityPullRefreshListener;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityIrUserItemHolder;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.FilterPosts;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.PostIrUserEntities;
import com.dorrorel.data.entity.PostIrUserEntity;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import nucleus5.factory.RequiresPresenter;

import org.jetbrains.annotations.NotNull;

/**
 * The presenter comes from the annotation, and onCreate injects it before the view exists, because
 * onCreateView already calls getPresenter through initRecyclerView.
 */
@RequiresPresenter(FilteredPostPresenter.class)
@NBSInstrumented
public class CommunityHotPostListFragment extends AbsFragment<FilteredPostPresenter> implements FilteredPostInteractor, CommunityForumFragment.ScrollViewContainerListener, CommunityPullRefreshListener {
    /**
     * Filled by the view binding before onCreateView returns and cleared on unbind; switches
     * between failure, empty and content states.
     */
    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateLayout mMsv;
    @BindView(com.dorrorel.bbs.R.id.rv)
    EndlessRecyclerView mRv;
    /**
     * Parent callbacks for pull refresh and messages; it may be null, so every use is
     * null-checked.
     */
    private CommunityListener communityListener;
    /**
     * Only the first refreshed batch is stored; later refreshes leave it unchanged.
     */
    private FilterPosts filterPosts;
    /**
     * Created by the first showPosts call and reused afterwards, so callbacks that can arrive
     * earlier check it for null.
     */
    private CommunityHotPostListAdapter adapter;
    /**
     * Kept so onDestroyView can dismiss a dialog that is still showing.
     */
    private AlertDialog cancelFollowDialog;
    /**
     * The scroll-to-top posted by resetViews, kept so onPause can remove it.
     */
    private UIRunnableImpl scrollRunnable;
    /**
     * Set by onResume and cleared by the first handled item click, so at most one post tap is
     * acted on between two resumes; a second tap before the fragment resumes again is ignored.
     */
    private boolean resumed = false;


    public static CommunityHotPostListFragment newInstance() {
        return new CommunityHotPostListFragment();
    }

    /**
     * Opens this fragment inside FragmentContainerActivity by class name, with no arguments.
     */
    public static void open(ContextHelper helper) {
        FragmentContainerActivity.open(helper, CommunityHotPostListFragment.class.getName(), null, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_community_hot_post_list, inflater, container);
        initRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending scroll-to-top so it does not run while paused.
        removeUIRunnable(scrollRunnable);
    }

    @Override
    public void onDestroyView() {
        // Dismissing fires the dialog's dismiss listener, which restores the follow button and
        // loading status.
        if (cancelFollowDialog != null && cancelFollowDialog.isShowing()) {
            cancelFollowDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // First lazy init: jump to the top and start a pull refresh.
        findRecyclerView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Later visibility refreshes only while the presenter has not finished its first load.
        if (!getPresenter().isInit()) {
            findRecyclerView();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Leaving the screen stops any refresh indicator the parent shows.
        if (communityListener != null) communityListener.onStopPullRefresh();
    }

    /**
     * Stops any fling, jumps to item 0 and asks the parent to begin a pull refresh; does nothing
     * while mRv is unbound.
     */
    private void findRecyclerView() {
        if (mRv != null) {
            mRv.stopScroll();
            ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);
            if (communityListener != null) communityListener.onStartPullRefresh();
        }
    }

    //获取返回给父类的监听
    public void setCommunityListener(CommunityListener listener) {
        this.communityListener = listener;
    }

    //进入瀑布流item的监听
    private CommunityPostListener postListener = new CommunityPostListener() {
        @Override
        public void onUserClickListener(PostEntity entity) {
            if (entity != null) {
                HomePageFragment.open(CommunityHotPostListFragment.this, String.valueOf(entity.getUid()), entity.getUserName());
            }
        }

        @Override
        public void onUserRefreshClick() {
            // The new users arrive in refreshIrUserSuccess or refreshIrUserFailure.
            getPresenter().refreshIrUser();
        }

        @Override
        public void onPictureClick(PostIrUserEntity entity) {
            if (entity != null) {
                long uid = entity.getUid();
                String userName = entity.getUserName();
                HomePageFragment.open(CommunityHotPostListFragment.this, String.valueOf(uid), userName);
            }
        }

        @Override
        public void onFollowClick(final CommunityIrUserItemHolder holder, final RecyclerView v, final int position, final PostIrUserEntity entity) {
            // Offline taps only show the network error; no state changes.
            if (!NetworkUtils.isConnected()) {
                if (communityListener != null) communityListener.onShowFailureMessage(getString(R.string.text_net_error));
                return;
            }
            // Built first so it can run now or later; isLoggedIn is checked again inside because a
            // posted run can happen without a completed login.
            UIRunnable runnable = new UIRunnableImpl() {
                @Override
                public final void uiRun() {
                    if (isLoggedIn()) {
                        final long uid = entity.getUid();

                        // The button turns into a progress bar and uid is marked loading;
                        // restoreFollowState, followSuccess or followFailure undo this.
                        holder.getMLlFollow().setVisibility(View.GONE);
                        holder.getMProgress().setVisibility(View.VISIBLE);
                        adapter.setLoadingStatus(uid);

                        // A user already followed gets a confirmation dialog before unfollowing;
                        // anyone else is followed at once.
                        if (adapter.isFollow(uid)) {
                            if (getContext() != null) {
                                AttentionSensorUtil.cancelAttentionTrack(String.valueOf(uid), "bbslist");
                                cancelFollowDialog = new AlertDialog.Builder(getContext())
                                        .setMessage(getString(R.string.text_cancel_follow))
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                // Back press or touching outside cancels the dialog;
                                                // the button and loading flag go back to their
                                                // earlier state.
                                                restoreFollowState(uid, holder);
                                            }
                                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            // The negative button also dismisses the dialog, so
                                            // this listener restores the button and the loading
                                            // status. The positive button removes it first, and
                                            // followSuccess or followFailure set the final state.
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                restoreFollowState(uid, holder);
                                            }
                                        })
                                        .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((AlertDialog) dialog).setOnDismissListener(null);
                                                // The result comes back through followSuccess or
                                                // followFailure with the same holder and position.
                                                getPresenter().setFollow(false, uid, holder, v, position);
                                            }
                                        }).setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                // The dismiss listener has already restored these
                                                // views; this sets the same visibility again.
                                                holder.getMProgress().setVisibility(View.GONE);
                                                holder.getMLlFollow().setVisibility(View.VISIBLE);
                                            }
                                        }).create();
                                cancelFollowDialog.show();
                            }
                        } else {
                            AttentionSensorUtil.attentionTrack(String.valueOf(uid), "bbslist");

                            getPresenter().setFollow(true, uid, holder, v, position);
                        }
                    }
                }
            };

            // When checkOrLogin7 returns true the follow runs at once; otherwise it is posted to
            // the UI queue and runs later.
            if (checkOrLogin7()) {
                runnable.run();
            } else {
                post(runnable);
            }
        }

        @Override
        public void onItemClick(SmartRecyclerAdapter adapter, View view, int itemPosition, Object entity) {
            if (!resumed) {
                // Returning here also skips the tracking and navigation below.
                return;
            } else {
                resumed = false;
            }
            //埋点
            PostSensorUtil.bbsPostAppClickTrack(getContext(), view, entity == null ? "-1" : String.valueOf(((PostEntity) entity).getId()));

            PostEntity postEntity = (PostEntity) entity;
            if (postEntity != null) {
                PostDetailPathsKt.toPostDetail(getContext(), postEntity.getId());
                // Records the opened post id under footprint type 2.
                FootprintManager.INSTANCE.put(2, postEntity.getId());
            }

            // Rebinds the tapped row at itemPosition, also when the entity was null.
            CommunityHotPostListFragment.this.adapter.notifyItemChanged(itemPosition);
        }
    };


    //加载瀑布流数据
    private void showPosts(FilterPosts filterPosts) {
        // The first call creates the adapter with these posts and wires postListener into it.
        if (adapter == null) {
            adapter = new CommunityHotPostListAdapter(filterPosts);
            adapter.setOnItemClick(postListener);
            mRv.setAdapter(adapter);
        } else {
            // Reattaches when the RecyclerView holds no adapter or another one, then replaces the
            // data.
            if (mRv.getAdapter() != adapter) {
                mRv.setAdapter(adapter);
            }
            adapter.update(filterPosts);
        }
        // Zero items after the update, for example an empty cache, show the empty state.
        if (adapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    private void appendPosts(FilterPosts filterPosts) {
        // Requires showPosts to have created the adapter.
        adapter.addMore(filterPosts);
    }

    //初始化瀑布流
    private void initRecyclerView() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load more stays off until a cache or page result reports hasMore.
        mRv.setLoadMoreEnable(false);
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // Starting a load more hides the pull refresh indicator, so both never show
                // together.
                stopPullRefresh();
                getPresenter().more();
            }
        });
        // Asks for cached page 1; the result arrives in onCacheSuccess.
        getPresenter().loadCache(1);
    }

    protected void resetViews() {
        // Each call makes a fresh runnable that jumps to item 0 with zero offset.
        scrollRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        };
        removeUIRunnable(scrollRunnable);
        // Clears the expired flag so the posted runnable still runs when the UI queue reaches it,
        // after the current update.
        scrollRunnable.setExpired(false);
        post(scrollRunnable);
    }

    @OnClick(R.id.layout_failure)
    public void onFailureRetry() {
        findRecyclerView();
    }

    private boolean checkOrLogin7() {
        // Its result decides in onFollowClick whether the follow runs now or is posted.
        return LoginUtil.getInstance().checkOrLogin(this);
    }

    private boolean isLoggedIn() {
        return LoginUtil.getInstance().checkLogin();
    }

    /**
     * @param recyclerView 需要滚动的RecyclerVie
     * @param position     需要滚动到的ItemPosition
     * @param firstItem    可见的第一个Item
     * @param lastItem     可见的最后一个Item
     */
    private void smoothScrollToItem(RecyclerView recyclerView, int position, int firstItem, int lastItem) {
        /**
         * 判断需要滚动的ItemPosition在哪个范围内
         */
        if (position <= firstItem) {
            // A target at or before the first visible item is scrolled into view by RecyclerView.
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // For a visible target its left edge is the horizontal distance; under 100 px the next
            // child's left is used, e.g. firstItem 2, position 4, left 60 and next left 320 scroll
            // by 320.
            int top = recyclerView.getChildAt(position - firstItem).getLeft();
            if (top < 100) {
                View next = recyclerView.getChildAt(position - firstItem + 1);
                if (next != null) {
                    top = next.getLeft();
                }
            }
            recyclerView.smoothScrollBy(top, 0);
        } else {
            // A target past the last visible item is scrolled into view by RecyclerView.
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instrumentation enter and exit calls bracket both return paths.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            // The home button closes the screen.
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean selected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return selected;
    }

    /**
     * Undoes the loading state set in onFollowClick: button shown, progress hidden, loading flag
     * cleared for uid.
     */
    private void restoreFollowState(long uid, CommunityIrUserItemHolder holder) {
        holder.getMLlFollow().setVisibility(View.VISIBLE);
        holder.getMProgress().setVisibility(View.GONE);

        if (adapter != null) {
            adapter.restoreLoadingStatus(uid);
        }
    }

    private void stopPullRefresh() {
        if (communityListener != null) communityListener.onStopPullRefresh();
    }


    @Override
    public void onCacheSuccess(@Nullable FilterPosts posts, @Nullable Boolean hasMore) {
        // Cache and refresh results both arrive here: show posts, set load more from hasMore, set
        // the footer idle.
        showPosts(posts);
        mRv.setLoadMoreEnable(hasMore);
        mRv.setIdle();
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshSuccess(@Nullable FilterPosts posts, @Nullable Boolean hasMore) {
        // Keeps only the first refreshed batch.
        if (this.filterPosts == null){
            this.filterPosts = posts;
        }
        onCacheSuccess(posts, hasMore);
        stopPullRefresh();
        // After the data and the indicator, a scroll-to-top is posted.
        resetViews();
    }

    @Override
    public void onRefreshFailure(@NotNull String message) {
        stopPullRefresh();
        // With no adapter attached nothing was ever shown, so the failure layout with retry
        // appears; otherwise old posts stay, empty or content.
        if (mRv.getAdapter() == null || adapter == null) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        } else if (adapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
        if (communityListener != null)
            communityListener.onShowFailureMessage(getString(R.string.text_net_error));
    }


    @Override
    public void onMoreStart() {

    }

    @Override
    public void onMoreSuccess(@Nullable FilterPosts posts, @Nullable Boolean hasMore) {
        // New page appended, then load more and footer follow hasMore.
        appendPosts(posts);
        mRv.setLoadMoreEnable(hasMore);
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(@NotNull String message) {
        // Footer shows failure; posts already shown stay.
        mRv.setFailure();
        if (communityListener != null)
            communityListener.onShowFailureMessage(getString(R.string.text_net_error));
    }

    @Override
    public RecyclerView getContainer() {
        // Hands the list to the parent container that asks for it.
        return mRv;
    }

    @Override
    public void onPullRefresh() {
        // Pull refresh always reloads page 1; results come through onRefreshSuccess or
        // onRefreshFailure.
        getPresenter().load(this, 1);
    }

    @Override
    public void refreshIrUserSuccess(@Nullable PostIrUserEntities entities) {
        // Acts only while the list data still holds the "iruser" entry.
        if (adapter != null && adapter.getListData() != null && adapter.getListData().contains("iruser")) {
            // More than 3 users replace the row's users with a payload update; 3 or fewer remove
            // the row, e.g. 4 users update it and 2 remove it.
            if (!entities.getIrUserList().isEmpty() && entities.getIrUserList().size() > 3) {
                int index = adapter.getListData().indexOf("iruser");
                adapter.setIrUserList(entities.getIrUserList());
                adapter.notifyItemChanged(index, entities.getIrUserList());
            } else {
                adapter.removeIrUser();
            }
        }
    }

    @Override
    public void refreshIrUserFailure() {
        if (adapter != null && adapter.getListData() != null && adapter.getListData().contains("iruser")) {
            int index = adapter.getListData().indexOf("iruser");
            // Rebinds the row without new data, so it redraws its current users.
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void followFailure(long id, @Nullable CommunityIrUserItemHolder holder, @NotNull String message) {
        if (communityListener != null)
            communityListener.onShowFailureMessage(message);

        // Button back, follow status 0 in the holder, loading flag cleared for id.
        holder.getMProgress().setVisibility(View.GONE);
        holder.getMLlFollow().setVisibility(View.VISIBLE);

        if (getContext() != null) {
            holder.setFollowStatus(getContext(), 0);
        }

        if (adapter != null) {
            adapter.restoreLoadingStatus(id);
        }
    }

    @Override
    public void followSuccess(long id, @NotNull FollowResponse response, @Nullable CommunityIrUserItemHolder holder, @Nullable RecyclerView v, int position) {
        // The response's message goes through the same message callback as failures.
        if (communityListener != null)
            communityListener.onShowFailureMessage(response.getErrorMsg());
        holder.getMProgress().setVisibility(View.GONE);
        holder.getMLlFollow().setVisibility(View.VISIBLE);

        if (getContext() != null) {
            holder.setFollowStatus(getContext(), response.getState());
        }

        if (adapter != null) {
            // Updating the adapter's record keeps the new state when the row is rebound.
            adapter.updateFollowStatus(id, response.getState());
        }
        //关注成功后一定需要滚动
        if (response.getState() == 1 || response.getState() == 3) {
            int nextPosition = position;
            CommunityIrUserAdapter ca = (CommunityIrUserAdapter) v.getAdapter();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) v.getLayoutManager();
            //设置滚动的位置
            if (position != ca.getItemCount() - 1 ) {
                nextPosition = nextPosition + 1;
            }


            // The visible range decides how smoothScrollToItem scrolls.
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            smoothScrollToItem(v, nextPosition, firstItem, lastItem);

        }
    }


}
