/*
 * Shows a pull-to-refresh, load-more list of filtered posts that may also hold a horizontally
 * scrolled row of users who can be followed. A nucleus presenter does the loading and reports back
 * through the FilteredPostInteractor callbacks. On view creation the fragment either restores a
 * Bundle its parent TabsRestoreHelper kept for it or asks the presenter for cached data. After
 * that, refresh, load-more and follow requests all go through the presenter, whose success and
 * failure callbacks update the shared adapter, the multi-state layout and the list's load-more
 * footer. The adapter, hasMore, loadMoreFailed and cachedPosts are the state that saveState hands
 * to the parent and restoreState reads back.
 */
package com.dorrorel.activity.ui.articles;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.interactor.FilteredPostInteractor;
import com.dorrorel.activity.ui.articles.presenter.FilteredPostPresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil;
import com.dorrorel.activity.ui.xbb.adapter.CommunityFilteredPostAdapter;
import com.dorrorel.activity.ui.xbb.adapter.CommunityIrUserAdapter;
import com.dorrorel.activity.ui.xbb.inter.CommunityUserListener;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityIrUserItemHolder;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.FilterPosts;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.PostIrUserEntities;
import com.dorrorel.data.entity.PostIrUserEntity;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.jetbrains.annotations.NotNull;

/**
 * The presenter type comes from the RequiresPresenter annotation. The fragment is at once the
 * presenter's view, the double-click target that scrolls to the top, and the item click handler.
 */
@RequiresPresenter(FilteredPostPresenter.class)
public class ArticleFilteredPostFragment extends BaseFragment<FilteredPostPresenter> implements FilteredPostInteractor, DoubleClickListener, OnItemClickListener<Object> {

    /**
     * Bundle keys for the adapter data and for the first visible item's position and pixel offset,
     * written by saveState and read by restoreState.
     */
    protected static final String KEY_ITEMS = "items";
    protected static final String KEY_SCROLLED_POSITION = "position";
    protected static final String KEY_SCROLLED_POSITION_OFFSET = "offset";

    /**
     * These four views are assigned by ArticleFilteredPostFragment_ViewBinding from the layout ids
     * and set back to null by its unbind, so they are valid only while the view exists.
     */
    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateLayout mMsv;
    @BindView(com.dorrorel.bbs.R.id.prl)
    PullRefreshLayout mPrl;
    @BindView(com.dorrorel.bbs.R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Created by the first showPosts and then reused across refreshes and view recreation; until
     * data first arrives it is null, which several callbacks check before using it.
     */
    private CommunityFilteredPostAdapter adapter;
    /**
     * The parent fragment cast on attach, so attaching under a parent that is not a SnackBarProxy
     * throws ClassCastException; it is null again after detach.
     */
    private SnackBarProxy snackBar;
    /**
     * Set when a load-more request fails and cleared when one succeeds, so that a restored list
     * can show its failure footer again.
     */
    private boolean loadMoreFailed;
    /**
     * Whether the last page result reported more items; it drives setLoadMoreEnable on the list.
     */
    private boolean hasMore = false;
    /**
     * Held so that onDestroyView can dismiss an unfollow confirmation that is still open.
     */
    private AlertDialog cancelFollowDialog;
    /**
     * Assigned from the first successful refresh only, while it is still null; onRefreshFailure
     * falls back to showing it.
     */
    private FilterPosts cachedPosts;

    public static ArticleFilteredPostFragment newInstance() {
        return new ArticleFilteredPostFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews reads mRv, mPrl and mMsv, so it runs only after the layout is set.
        View root = setContentView(R.layout.fragment_article_filtered_post, inflater, container);
        initViews();
        Fragment parent = getParentFragment();
        if (null != parent && parent instanceof TabsRestoreHelper) {
            TabsRestoreHelper helper = (TabsRestoreHelper) parent;
            // When the parent holds a saved state under this class's key, the list is rebuilt from
            // it and the cache load below is skipped.
            if (null != helper.onIViewStateRestored("ArticleFilteredPostFragment")) {
                restoreState(helper.onIViewStateRestored("ArticleFilteredPostFragment"));
                return root;
            }
        }
        getPresenter().loadCache(3);
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        snackBar = (SnackBarProxy) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        snackBar = null;
    }

    private void initViews() {
        allowBack(false);
        // Load-more stays off until a result reports that more pages exist.
        mRv.setLoadMoreEnable(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        // The empty and failure views are registered with the refresh layout as well as the list,
        // because either may be on screen in its place.
        mPrl.registerViewForScroll(mMsv.getEmptyView());
        mPrl.registerViewForScroll(mMsv.getFailureView());

        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more are kept exclusive: a running load-more request is
                // cancelled and the footer reset to idle before the reload starts.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelRequest();
                    mRv.setIdle();
                }
                getPresenter().load(ArticleFilteredPostFragment.this, 3);
            }
        });

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // The mirror case: an active pull refresh is cancelled and stopped before the next
                // page is requested.
                if (null != mPrl && mPrl.isRefresh()) {
                    getPresenter().cancelRequest();
                    mPrl.stopRefresh();
                }
                getPresenter().more();
            }
        });
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public Map<String, ?> getTrackProperties(Context context) {
        // The title goes in first and the base properties are merged over it, so a base entry
        // named title replaces this one.
        Map<String, Object> map = new HashMap<>();
        map.put("title", context.getString(R.string.text_main_filter_post));
        Map<String, ?> props = super.getTrackProperties(context);
        if (null != props) {
            map.putAll(props);
        }
        return map;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // When the presenter is not yet initialized, becoming visible scrolls to the top and
        // refreshes; a restored state with init true skips this.
        if (!getPresenter().isInit()) refreshFromTop();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(com.dorrorel.bbs.R.id.layout_failure)
    public void onFailureClick(View v) {
        // A tap on the failure layout reaches both this method and onFailureRetry through the view
        // binding.
        mPrl.autoRefresh();
    }

    /**
     * Stops any fling, jumps to the first item and starts a refresh; once the views are unbound
     * and mRv is null it does nothing.
     */
    private void refreshFromTop() {
        if (null != mRv) {
            mRv.stopScroll();
            LinearLayoutManager lm = (LinearLayoutManager) mRv.getLayoutManager();
            lm.scrollToPosition(0);
            mPrl.autoRefresh();
        }
    }

    @Override
    public void onMoreStart() {

    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object data) {
        if (position == 5) {
            return;
        }

        // When ClickUtilsKt.click() returns false the tap is dropped before any tracking happens.
        if (!ClickUtilsKt.click()) return;
        Object currentItem = data;
        // data must be a PostEntity or null here, or the cast throws ClassCastException.
        PostEntity entity = (PostEntity) currentItem;
        // Tracking runs even when data is null, with "-1" as the id; navigation and the footprint
        // record happen only for a non-null post.
        PostSensorUtil.bbsPostAppClickTrack(getContext(), view, entity == null ? "-1" : String.valueOf(entity.getId()));
        if (null != entity) {
            PostDetailPathsKt.toPostDetail(getContext(), entity.getId());
            FootprintManager.INSTANCE.put(2, entity.getId());
        }
        // The clicked row is rebound after the footprint has been recorded.
        this.adapter.notifyItemChanged(position);
    }

    @Override
    public void followFailure(long uid, @Nullable CommunityIrUserItemHolder holder, @NotNull String msg) {
        holder.getMProgress().setVisibility(View.GONE);
        holder.getMLlFollow().setVisibility(View.VISIBLE);
        if (getContext() != null) {
            holder.setFollowStatus(getContext(), 0);
        }

        if (adapter != null) {
            adapter.restoreLoadingStatus(uid);
        }

        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public void followSuccess(long uid, @NotNull FollowResponse response, @Nullable CommunityIrUserItemHolder holder, @Nullable RecyclerView recyclerView, int position) {
        holder.getMProgress().setVisibility(View.GONE);
        holder.getMLlFollow().setVisibility(View.VISIBLE);
        if (getContext() != null) {
            holder.setFollowStatus(getContext(), response.getState());
        }

        if (adapter != null) {
            adapter.updateFollowStatus(uid, response.getState());
        }

        if (response.getState() == 1 || response.getState() == 3) {
            CommunityIrUserAdapter irUserAdapter = (CommunityIrUserAdapter) recyclerView.getAdapter();
            LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = llManager.findFirstVisibleItemPosition();
            int last = llManager.findLastVisibleItemPosition();
            int target = position == irUserAdapter.getItemCount() - 1 ? position : position + 1;
            scrollToIrUser(recyclerView, target, first, last);
        }

        // The response message is shown through the same snack bar helper used for failures.
        UIUtils.showFailSnackBar(mCl, response.getMessage());
    }

    @Override
    public void refreshIrUserSuccess(PostIrUserEntities irUserEntities) {
        // The "iruser" marker string in the adapter's list data locates the user row; without it
        // nothing changes. More than three users replace the row's list and notify it with the
        // list as payload, while three or fewer, including none, remove the row.
        if (adapter != null && adapter.getListData() != null && adapter.getListData().contains("iruser")) {
            if (!irUserEntities.getIrUserList().isEmpty() && irUserEntities.getIrUserList().size() > 3) {
                int position = adapter.getListData().indexOf("iruser");
                adapter.setIrUserList(irUserEntities.getIrUserList());
                adapter.notifyItemChanged(position, irUserEntities.getIrUserList());
            } else {
                adapter.removeIrUser();
            }
        }
    }

    /**
     * Handles the user row's callbacks and post clicks; it is attached to the adapter when
     * showPosts creates it.
     */
    private CommunityUserListener communityUserListener = new CommunityUserListener() {
        @Override
        public void onUserRefreshClick() {
            getPresenter().refreshIrUser();
        }

        @Override
        public void onPictureClick(PostIrUserEntity irUserModel) {
            if (irUserModel != null) {
                long uid = irUserModel.getUid();
                String userName = irUserModel.getUserName();
                HomePageFragment.open(ArticleFilteredPostFragment.this, String.valueOf(uid), userName);
            }
        }

        @Override
        public void onFollowClick(final CommunityIrUserItemHolder holder, final RecyclerView recyclerView, final int position, final PostIrUserEntity irUserEntity) {
            // When checkOrLogin2 returns false the runnable is posted instead of run now; either
            // way it acts only if isLoggedIn() holds when it runs.
            final UIRunnable runnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (isLoggedIn()) {
                        final long uid = irUserEntity.getUid();
                        // Before either branch, the button is swapped for a progress view and the
                        // adapter marks uid as loading, so every outcome has to undo this:
                        // followSuccess, followFailure or resetFollowStatus.
                        holder.getMLlFollow().setVisibility(View.GONE);
                        holder.getMProgress().setVisibility(View.VISIBLE);
                        adapter.setLoadingStatus(uid);

                        if (adapter.isFollow(uid)) {
                            if (getContext() != null) {
                                AttentionSensorUtil.cancelAttentionTrack(String.valueOf(uid), "bbslist");

                                // Cancel and dismiss both reset the row. The confirm button
                                // removes the dismiss listener first, so the row keeps its
                                // progress state while the unfollow request runs.
                                cancelFollowDialog = new AlertDialog
                                        .Builder(getContext())
                                        .setMessage(getString(R.string.text_cancel_follow))
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                resetFollowStatus(uid, holder);
                                            }
                                        })
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                resetFollowStatus(uid, holder);
                                            }
                                        })
                                        .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((AlertDialog) dialog).setOnDismissListener(null);
                                                getPresenter().setFollow(false, uid, holder, recyclerView, position);
                                            }
                                        })
                                        .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Dismissing here also fires the dismiss listener,
                                                // which clears the loading mark; the next two lines
                                                // restore the views.
                                                dialog.dismiss();
                                                holder.getMProgress().setVisibility(View.GONE);
                                                holder.getMLlFollow().setVisibility(View.VISIBLE);
                                            }
                                        })
                                        .create();
                                cancelFollowDialog.show();
                            }

                        } else {
                            AttentionSensorUtil.attentionTrack(String.valueOf(uid), "bbslist");
                            getPresenter().setFollow(true, uid, holder, recyclerView, position);
                        }
                    }
                }
            };

            if (checkOrLogin2()) {
                runnable.run();
            } else {
                post(runnable);
            }
        }

        @Override
        public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object data) {
            // Same flow as the fragment's onItemClick, except that the click guard runs before the
            // position check and the tracking id depends on whether data itself is null.
            if (com.dorrorel.basic.utils.ClickUtilsKt.click()) {
                if (position == 5) {
                    return;
                }
                Object currentItem = data;
                PostEntity entity = (PostEntity) currentItem;
                PostSensorUtil.bbsPostAppClickTrack(getContext(), view, currentItem == null ? "-1" : String.valueOf(entity.getId()));
                if (null != entity) {
                    PostDetailPathsKt.toPostDetail(getContext(), entity.getId());
                    FootprintManager.INSTANCE.put(2, entity.getId());
                }
                // Names the fragment's adapter field explicitly, because the method parameter of
                // the same name hides it.
                ArticleFilteredPostFragment.this.adapter.notifyItemChanged(position);
            }
        }
    };

    @Override
    public void refreshIrUserFailure() {
        // Rebinds the user row without a payload, leaving its list as it was.
        if (adapter != null && adapter.getListData() != null && adapter.getListData().contains("iruser")) {
            int position = adapter.getListData().indexOf("iruser");
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onCacheSuccess(@Nullable FilterPosts posts, @Nullable Boolean more) {
        // Also the final step of onRefreshSuccess. more must not be null, since assigning it to
        // the boolean field unboxes it.
        showPosts(posts);
        hasMore = more;
        mRv.setLoadMoreEnable(hasMore);
        mRv.setIdle();
    }

    @Override
    public void onRefreshSuccess(@Nullable FilterPosts posts, @Nullable Boolean more) {
        if (cachedPosts == null) cachedPosts = posts;
        mPrl.stopRefresh();
        onCacheSuccess(posts, more);
    }

    @Override
    public void onMoreSuccess(@Nullable FilterPosts posts, @Nullable Boolean more) {
        // New items are added to the end of the existing adapter; appendPosts does not create one,
        // so a page must already be shown.
        appendPosts(posts);
        loadMoreFailed = false;
        hasMore = more;
        mRv.setLoadMoreEnable(hasMore);
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String msg) {
        // The footer switches to its failure state, and the flag lets saveState carry this across
        // recreation.
        loadMoreFailed = true;
        if (snackBar != null) snackBar.onFailureSnack(msg);
        mRv.setFailure();
    }

    @Override
    public void onRefreshFailure(String msg) {
        mPrl.stopRefresh();

        // With no adapter there is nothing to fall back on, so the failure view appears. With one,
        // the first refreshed result is shown again if there was one, otherwise the failure view.
        if (mRv.getAdapter() == null || adapter == null) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        } else {
            if (cachedPosts != null) {
                showPosts(cachedPosts);
            } else {
                mMsv.setState(MultiStateLayout.STATE_FAILURE);
            }
        }

        if (snackBar != null) {
            snackBar.onFailureSnack(msg);
        }
    }

    @Override
    public void onRefreshStart() {
        // An empty view stays visible during a refresh; any other state, failure included,
        // switches to content.
        if (mMsv.getState() != MultiStateLayout.STATE_EMPTY) mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onDoubleClick() {
        // Acts like a retry: scroll to the top and refresh.
        refreshFromTop();
    }

    @OnClick(com.dorrorel.bbs.R.id.layout_failure)
    public void onFailureRetry(View view) {
        refreshFromTop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State goes to the parent before super saves; this class writes nothing into outState
        // itself.
        saveState();
        super.onSaveInstanceState(outState);
    }

    private void saveState() {
        // Saved only when the parent is a TabsRestoreHelper, under the key onCreateView reads.
        // Items, position, offset, hasMore and the load-more failure flag are written only when
        // the list's adapter is a CommunityFilteredPostAdapter; the layout state and the
        // presenter's init flag are always written.
        Fragment parent = getParentFragment();
        if (null != parent && parent instanceof TabsRestoreHelper) {
            Bundle state = new Bundle();
            state.putInt("state", mMsv.getState());
            RecyclerView.Adapter adapter = mRv.getAdapter();
            if (adapter instanceof CommunityFilteredPostAdapter) {
                state.putParcelable(KEY_ITEMS, ((CommunityFilteredPostAdapter) adapter).getData());
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                state.putInt(KEY_SCROLLED_POSITION, position);
                // The offset is the first visible child's top in pixels, negative when it is
                // partly scrolled off. It is skipped when that view is not laid out, and
                // restoreState then reads 0.
                View firstChild = layoutManager.findViewByPosition(position);
                if (null != firstChild) {
                    int offset = firstChild.getTop();
                    state.putInt(KEY_SCROLLED_POSITION_OFFSET, offset);
                }
                state.putBoolean("hasMore", hasMore);
                state.putBoolean("is_load_more_failed", loadMoreFailed);
            }
            state.putBoolean("init", getPresenter().isInit());
            ((TabsRestoreHelper) parent).onISaveInstanceState("ArticleFilteredPostFragment", state);
        }
    }

    private void restoreState(Bundle state) {
        // The scroll is set before showPosts, which does not scroll when the adapter is newly
        // created or attached again, so the saved position survives.
        FilterPosts items = state.getParcelable(KEY_ITEMS);
        if (null != items) {
            int position = state.getInt(KEY_SCROLLED_POSITION);
            int offset = state.getInt(KEY_SCROLLED_POSITION_OFFSET);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, offset);
            showPosts(items);
        }
        // Restoring init as true keeps onSupportVisible from refreshing a second time.
        if (state.getBoolean("init")) getPresenter().setInit(true);
        // The footer is reset to idle first and then set to failure if the last load-more had
        // failed.
        mRv.setIdle();
        if (state.getBoolean("is_load_more_failed")) {
            mRv.setFailure();
        }
        hasMore = state.getBoolean("hasMore");
        mRv.setLoadMoreEnable(hasMore);
        // Applied last, with false as the second argument, so the saved state overrides the empty
        // or content state that showPosts chose.
        mMsv.setState(state.getInt("state"), false);
    }

    private void showPosts(FilterPosts posts) {
        // The adapter is created once and reused. Later calls replace its data and jump to the
        // top, or attach it to a recreated list without scrolling. Load-more is switched off on
        // creation; the callers enable it from the result's flag.
        if (adapter == null) {
            adapter = new CommunityFilteredPostAdapter(posts);
            adapter.setOnItemClick(communityUserListener);
            mRv.setAdapter(adapter);
            mRv.setLoadMoreEnable(false);
        } else if (mRv.getAdapter() != adapter) {
            adapter.update(posts);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(posts);
            mRv.scrollToPosition(0);
        }

        // The empty state follows the adapter's count, so a result with no posts shows the empty
        // view.
        if (adapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    private void appendPosts(FilterPosts posts) {
        adapter.addMore(posts);
    }

    private boolean checkOrLogin2() {
        return LoginUtil.getInstance().checkOrLogin(this);
    }

    private boolean isLoggedIn() {
        return LoginUtil.getInstance().checkLogin();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here fires the dialog's dismiss listener, which clears the row's loading mark
        // before the view goes.
        if (cancelFollowDialog != null && cancelFollowDialog.isShowing()) {
            cancelFollowDialog.dismiss();
        }

        cancelFollowDialog = null;

        super.onDestroyView();
    }

    /**
     * Brings target into view. Outside the visible range it smooth-scrolls to the item. Inside it,
     * it scrolls by the target child's left edge, or by the next child's edge when the target
     * begins less than 100 pixels from the left. Example: first 2, last 5 and target 4 give child
     * index 2; if that child's left is 80, the next child's left, say 300, is scrolled instead.
     */
    private void scrollToIrUser(RecyclerView recyclerView, int target, int first, int last) {
        if (target <= first) {
            recyclerView.smoothScrollToPosition(target);
        } else if (target <= last) {
            int index = target - first;
            int left = recyclerView.getChildAt(index).getLeft();

            if (left < 100 && index + 1 < recyclerView.getChildCount()) {
                left = recyclerView.getChildAt(index + 1).getLeft();
            }

            recyclerView.smoothScrollBy(left, 0);
        } else {
            recyclerView.smoothScrollToPosition(target);
        }
    }

    /**
     * Shows the follow button again and clears the adapter's loading mark; both the dialog's
     * cancel listener and its dismiss listener use it.
     */
    private void resetFollowStatus(long uid, CommunityIrUserItemHolder holder) {
        holder.getMLlFollow().setVisibility(View.VISIBLE);
        holder.getMProgress().setVisibility(View.GONE);
        if (adapter != null) {
            adapter.restoreLoadingStatus(uid);
        }
    }
}
