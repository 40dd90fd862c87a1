/*
 * Shows a list of filtered forum posts that loads more as it scrolls and may contain a row of
 * recommended users; from it the user can open posts, visit profiles and follow or unfollow those
 * users. The presenter does the loading: loadCache fills the list when the view is made, load runs
 * on pull refresh and more runs at the end of the list. Each reports back through the
 * FilteredPostInteractor callbacks, which create or update mAdapter and choose the
 * MultiStateLayout state. The pull-refresh indicator is driven through mCommunityListener, and
 * refreshes arrive in onPullRefresh. A follow click marks the user's row as loading and goes
 * through the presenter; followSuccess or followFailure later restores the row.
 */
package com.dorrorel.activity.ui.xbb;

import android.content.Context;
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

import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.interactor.FilteredPostInteractor;
import com.dorrorel.activity.ui.articles.presenter.FilteredPostPresenter;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.community.forum.CommunityForumFragment;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil;
import com.dorrorel.activity.ui.xbb.adapter.CommunityFilteredPostAdapter;
import com.dorrorel.activity.ui.xbb.adapter.CommunityIrUserAdapter;
import com.dorrorel.activity.ui.xbb.inter.CommunityListener;
import com.dorrorel.activity.ui.xbb.inter.CommunityPullRefreshListener;
import com.dorrorel.activity.ui.xbb.inter.CommunityUserListener;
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

@RequiresPresenter(FilteredPostPresenter.class)
public class CommunityFilteredPostListFragment extends AbsFragment<FilteredPostPresenter>
        implements FilteredPostInteractor, CommunityForumFragment.ScrollViewContainerListener, CommunityPullRefreshListener {

    public static CommunityFilteredPostListFragment newInstance() {
        return new CommunityFilteredPostListFragment();
    }

    /**
     * Opens this fragment inside FragmentContainerActivity by class name, with no arguments.
     */
    public static void open(ContextHelper helper) {
        FragmentContainerActivity.open(helper,
                CommunityFilteredPostListFragment.class.getName(),
                null,
                1);
    }

    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateLayout mMsv;

    @BindView(com.dorrorel.bbs.R.id.rv)
    EndlessRecyclerView mRv;

    /**
     * Created by the first showPosts call and reused afterwards, so it stays null until cached or
     * refreshed posts arrive.
     */
    private CommunityFilteredPostAdapter mAdapter;
    private CommunityListener mCommunityListener;
    /**
     * Kept so onDestroyView can dismiss a confirmation that is still showing.
     */
    private AlertDialog mDialog;

    /**
     * Set only by the first successful refresh and never replaced by later ones.
     */
    private FilterPosts posts;
    /**
     * Guards against repeated taps. The first post click clears it and only onResume sets it
     * again, so at most one post opens per return to this screen.
     */
    private boolean canItemClick = false;

    /**
     * One listener handles all adapter clicks: refreshing the user row, user avatars, follow
     * buttons and post rows.
     */
    private CommunityUserListener mUserListener = new CommunityUserListener() {
        @Override
        public void onUserRefreshClick() {
            getPresenter().refreshIrUser();
        }

        @Override
        public void onPictureClick(PostIrUserEntity entity) {
            // A null entity makes the avatar click do nothing.
            if (entity != null) {
                long uid = entity.getUid();
                String userName = entity.getUserName();
                HomePageFragment.open(CommunityFilteredPostListFragment.this, String.valueOf(uid), userName);
            }
        }

        @Override
        public void onFollowClick(final CommunityIrUserItemHolder holder, final RecyclerView rv, final int position, final PostIrUserEntity entity) {
            // When offline, only the network error message is shown; the row keeps its follow
            // button and no loading mark is set.
            if (!NetworkUtils.isConnected()) {
                if (mCommunityListener != null)
                    mCommunityListener.onShowFailureMessage(getString(R.string.text_net_error));
                return;
            }

            final UIRunnable runnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    // Login is checked again because this runnable may run later, after a login
                    // screen; if the user is still logged out, nothing changes.
                    if (isLoggedIn()) {
                        final long uid = entity.getUid();
                        holder.getMLlFollow().setVisibility(View.GONE);
                        holder.getMProgress().setVisibility(View.VISIBLE);
                        // The row shows a spinner and the uid is marked as loading before any
                        // request, so every exit path must undo both: restoreFollowState, the
                        // negative button, followSuccess or followFailure.
                        mAdapter.setLoadingStatus(uid);
                        // Unfollowing needs a confirmation dialog, while following is sent at
                        // once.
                        if (mAdapter.isFollow(uid)) {
                            Context context = getContext();
                            // Without a Context no dialog can be built, so the row keeps its
                            // spinner and loading mark.
                            if (context != null) {
                                AttentionSensorUtil.cancelAttentionTrack(String.valueOf(uid), "bbslist");
                                mDialog = new AlertDialog.Builder(context)
                                        .setMessage(getString(R.string.text_cancel_follow))
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                // Cancel (for example the back key) puts the follow
                                                // button back and clears the loading mark.
                                                restoreFollowState(uid, holder);
                                            }
                                        })
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            // Dismiss fires on every close. The positive button
                                            // removes this listener first, so the row keeps its
                                            // loading mark until followSuccess or followFailure.
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                restoreFollowState(uid, holder);
                                            }
                                        })
                                        .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((AlertDialog) dialog).setOnDismissListener(null);
                                                // Sends the unfollow request; with the dismiss
                                                // listener removed, only followSuccess or
                                                // followFailure restores this row.
                                                getPresenter().setFollow(false, uid, holder, rv, position);
                                            }
                                        })
                                        .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Dismissing also runs the dismiss listener, which
                                                // restores the row; the next two lines set the same
                                                // visibility again.
                                                dialog.dismiss();
                                                holder.getMProgress().setVisibility(View.GONE);
                                                holder.getMLlFollow().setVisibility(View.VISIBLE);
                                            }
                                        })
                                        .create();
                                mDialog.show();
                            }
                        } else {
                            AttentionSensorUtil.attentionTrack(String.valueOf(uid),"bbslist");
                            getPresenter().setFollow(true, uid, holder, rv, position);
                        }
                    }
                }
            };
            // checkOrLogin returns true when already logged in, so the action runs now; otherwise
            // the runnable is passed to post and runs later, guarded by the isLoggedIn check
            // inside it.
            if (checkOrLogin()) runnable.run(); else post(runnable);
        }

        @Override
        public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {

            if (canItemClick) {
                // The recommended users row opens no post and leaves the gate open.
                if ("iruser".equals(item)) return;
                canItemClick = false;
                PostEntity entity = (PostEntity) item;

                // The click is tracked before navigation, with "-1" as the id when the item is
                // null.
                PostSensorUtil.bbsPostAppClickTrack(getContext(), view, item == null ? "-1" : String.valueOf(entity.getId()));
                if (entity != null) {
                    PostDetailPathsKt.toPostDetail(getContext(), entity.getId());

                    FootprintManager.INSTANCE.put(2, entity.getId());
                }
                // Rebinds only the clicked row, so the rest of the list is not redrawn.
                mAdapter.notifyItemChanged(position);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(R.layout.fragment_community_filtered_post, inflater, container);
        findRecyclerView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the click gate each time the screen returns, for example after coming back from
        // a post detail page.
        canItemClick = true;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first time the fragment is shown, the list scrolls to the top and a pull refresh is
        // requested.
        scrollToTopAndRefresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Later visits refresh again only while the presenter is not initialised, so returning to
        // a loaded list keeps its content.
        if (!getPresenter().isInit()) scrollToTopAndRefresh();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops the pull-refresh indicator so it does not keep spinning while the fragment is
        // hidden.
        if (mCommunityListener != null) mCommunityListener.onStopPullRefresh();
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onCacheSuccess(@Nullable FilterPosts result, @Nullable Boolean hasMore) {
        // Cached and refreshed results share this path: the adapter is built or replaced,
        // load-more is enabled only if hasMore says so, and the footer goes back to idle.
        showPosts(result);
        mRv.setLoadMoreEnable(hasMore);
        mRv.setIdle();
    }

    @Override
    public void onRefreshSuccess(@Nullable FilterPosts result, @Nullable Boolean hasMore) {
        if (posts == null) posts = result;
        onCacheSuccess(result, hasMore);
        stopPullRefresh();
    }

    @Override
    public void onRefreshFailure(@NonNull String message) {
        stopPullRefresh();
        // Chooses the state from what is already shown: with no adapter yet it shows the failure
        // page, with zero items the empty page, and otherwise it keeps the posts already listed on
        // screen.
        if (mRv.getAdapter() == null || mAdapter == null) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        } else if (mAdapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
        if (mCommunityListener != null)
            mCommunityListener.onShowFailureMessage(getString(R.string.text_net_error));
    }

    @Override
    public void onMoreStart() {
    }

    @Override
    public void onMoreSuccess(@Nullable FilterPosts result, @Nullable Boolean hasMore) {
        appendPosts(result);
        mRv.setLoadMoreEnable(hasMore);
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(@NonNull String message) {
        // The footer shows a failure, and the posts already loaded stay on screen.
        mRv.setFailure();
        if (mCommunityListener != null)
            mCommunityListener.onShowFailureMessage(getString(R.string.text_net_error));
    }

    @OnClick(R.id.layout_failure)
    public void onFailureRetry(View view) {
        // Tapping the failure layout does not load anything directly; it scrolls to the top and
        // asks the listener to start a pull refresh.
        scrollToTopAndRefresh();
    }

    public void setCommunityListener(CommunityListener listener) {
        mCommunityListener = listener;
    }

    /**
     * Configures the list and starts the cache load, so cached posts can appear through
     * onCacheSuccess before any network refresh.
     */
    private void findRecyclerView() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                TrackUtilKt.refreshOrLoadTrack(getString(R.string.text_main_filter_post), "2");
                // Any running pull refresh is stopped before the next page is requested, so both
                // do not run at once.
                stopPullRefresh();
                getPresenter().more();
            }
        });
        getPresenter().loadCache(3);
    }

    private void scrollToTopAndRefresh() {
        // Does nothing before the view exists; with no mCommunityListener it only scrolls and no
        // refresh starts.
        if (mRv != null) {
            mRv.stopScroll();
            ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);
            if (mCommunityListener != null)
                mCommunityListener.onStartPullRefresh();
        }
    }

    private void stopPullRefresh() {
        if (mCommunityListener != null)
            mCommunityListener.onStopPullRefresh();
    }

    private void showPosts(FilterPosts posts) {
        if (mAdapter == null) {
            // The user listener is attached only here, so the adapter created on the first call
            // keeps it for all later updates.
            mAdapter = new CommunityFilteredPostAdapter(posts);
            mAdapter.setOnItemClick(mUserListener);
            mRv.setAdapter(mAdapter);
        } else {
            mAdapter.update(posts);
            // A new first page replaces the list, so the view jumps back to the top instead of
            // keeping an old scroll offset.
            mRv.scrollToPosition(0);
        }
        if (mAdapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    private void appendPosts(FilterPosts posts) {
            // Depends on showPosts having created mAdapter first, because a next page only follows
            // a first page.
            mAdapter.addMore(posts);

    }

    private boolean checkOrLogin() {
        return LoginUtil.getInstance().checkOrLogin(this);
    }

    private boolean isLoggedIn() {
        return LoginUtil.getInstance().checkLogin();
    }


    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away, so its callbacks do not later touch a
        // holder from a destroyed view.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroyView();
    }

    /**
     * 平滑滚动横向列表到指定位置
     *
     * @param rv
     * @param position      第几个
     * @param firstPosition rv.getLayoutManager().findFirstVisibleItemPosition();
     * @param lastPosition  rv.getLayoutManager().findLastVisibleItemPosition();
     */
    private void smoothScrollToItem(RecyclerView rv, int position, int firstPosition, int lastPosition) {
        // 第一个可见view之前
        if (position <= firstPosition) {
            rv.smoothScrollToPosition(position);
        }
        // 在中间可见区域
        else if (position <= lastPosition) {
            // The child index is relative to the first visible item, and getLeft is its distance
            // from the list's left edge. Example: first = 2, position = 4 uses child 2; if its
            // left is 80 (< 100), the left of child 3 is used instead, say 300, and the list
            // scrolls 300 px to the right.
            int top = rv.getChildAt(position - firstPosition).getLeft();
            if (top < 100) {
                top = rv.getChildAt(position - firstPosition + 1).getLeft();
            }
            rv.smoothScrollBy(top, 0);
        }
        // 在后面
        else {
            rv.smoothScrollToPosition(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Undoes the loading marks set in onFollowClick: the follow button is shown again, the spinner
     * is hidden and the uid is no longer marked as loading.
     */
    private void restoreFollowState(long uid, CommunityIrUserItemHolder holder) {
        holder.getMLlFollow().setVisibility(View.VISIBLE);
        holder.getMProgress().setVisibility(View.GONE);
        if (mAdapter != null) mAdapter.restoreLoadingStatus(uid);
    }

    @Override
    public RecyclerView getContainer() {
        // Gives the parent the RecyclerView it watches for scrolling.
        return mRv;
    }

    @Override
    public void onPullRefresh() {
        TrackUtilKt.refreshOrLoadTrack(getString(R.string.text_main_filter_post), "1");
        // If a load-more is running, the footer is reset to idle before the refresh starts.
        if (getPresenter().isLoadMore()) mRv.setIdle();
        getPresenter().load(this, 3);
    }

    @Override
    public void refreshIrUserSuccess(@Nullable PostIrUserEntities result) {
        if (mAdapter != null && mAdapter.getListData() != null) {
            if (mAdapter.getListData().contains("iruser")) {
                // The row is kept only when more than three users come back. Example: 4 users
                // rebind the row with the list as payload, while 3 or fewer remove the row.
                if (!result.getIrUserList().isEmpty() && result.getIrUserList().size() > 3) {
                    int index = mAdapter.getListData().indexOf("iruser");
                    mAdapter.setIrUserList(result.getIrUserList());
                    mAdapter.notifyItemChanged(index, result.getIrUserList());
                } else {
                    mAdapter.removeIrUser();
                }
            }
        }
    }

    @Override
    public void refreshIrUserFailure() {
        if (mAdapter != null && mAdapter.getListData() != null) {
            if (mAdapter.getListData().contains("iruser")) {
                int index = mAdapter.getListData().indexOf("iruser");
                // On failure the row is rebound with its current data and no new list.
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void followFailure(long uid, @Nullable CommunityIrUserItemHolder holder, @NonNull String message) {
        if (mCommunityListener != null) mCommunityListener.onShowFailureMessage(message);
        holder.getMProgress().setVisibility(View.GONE);
        holder.getMLlFollow().setVisibility(View.VISIBLE);
        Context context = getContext();
        if (context != null) {
            // Status 0 is written into the holder, so the button goes back to its default state.
            holder.setFollowStatus(context, 0);
        }
        if (mAdapter != null) {
            mAdapter.restoreLoadingStatus(uid);
        }
    }

    @Override
    public void followSuccess(long uid, @NonNull FollowResponse result, @Nullable CommunityIrUserItemHolder holder, @Nullable RecyclerView rv, int position) {
        if (mCommunityListener != null) mCommunityListener.onShowSuccessMessage(result.getErrorMsg());
        holder.getMProgress().setVisibility(View.GONE);
        holder.getMLlFollow().setVisibility(View.VISIBLE);
        Context context = getContext();
        if (context != null) {
            holder.setFollowStatus(context, result.getState());
        }
        if (mAdapter != null) {
            // Stores the new state in the adapter as well as the holder, so a row that is rebound
            // later shows the same state.
            mAdapter.updateFollowStatus(uid, result.getState());
        }
        // For states 1 and 3 the horizontal user list moves one item forward unless the item is
        // already the last. Example: with 10 items, position 4 becomes 5 and position 9 stays 9;
        // smoothScrollToItem then brings that item into view.
        if (result.getState() == 1 || result.getState() == 3) {
            CommunityIrUserAdapter adapter = (CommunityIrUserAdapter) rv.getAdapter();
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (position != adapter.getItemCount() - 1) position++;
            smoothScrollToItem(rv, position, first, last);
        }
    }
}
