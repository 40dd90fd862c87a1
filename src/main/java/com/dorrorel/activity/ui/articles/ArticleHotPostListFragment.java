/*
 * Shows a pull-to-refresh, page-by-page list of hot posts that can include a row of recommended
 * users, each with a follow button. The presenter does all loading: onCreateView either restores a
 * bundle kept by a parent TabsRestoreHelper or asks for cached page 1, pull-to-refresh loads page
 * 1, and reaching the list end calls more(). Results come back through the interactor callbacks,
 * which feed showPosts or appendPosts and switch the MultiStateView between content, empty and
 * failure. The adapter is created on the first result and reused after that. Follow clicks pass a
 * login check, a confirm dialog when unfollowing, and the presenter, whose callbacks restore the
 * holder's button and scroll the user row.
 */
package com.dorrorel.activity.ui.articles;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.interactor.FilteredPostInteractor;
import com.dorrorel.activity.ui.articles.presenter.FilteredPostPresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil;
import com.dorrorel.activity.ui.xbb.adapter.CommunityHotPostListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.CommunityIrUserAdapter;
import com.dorrorel.activity.ui.xbb.inter.CommunityPostListener;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityIrUserItemHolder;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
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

@RequiresPresenter(FilteredPostPresenter.class)
public class ArticleHotPostListFragment extends BaseFragment<FilteredPostPresenter>
        implements FilteredPostInteractor, DoubleClickListener, OnItemClickListener<Object> {

    /**
     * Keys into the bundle handed to the parent TabsRestoreHelper, shared by saveViewState and
     * restoreViewState; the other keys there ("state", "hasMore", "is_load_more_failed", "init")
     * are written as literals in both methods and must match too.
     */
    protected static final String KEY_ITEMS = "items";
    protected static final String KEY_SCROLLED_POSITION = "position";
    protected static final String KEY_SCROLLED_POSITION_OFFSET = "offset";

    @BindView(com.dorrorel.bbs.R.id.prl)
    PullRefreshLayout mPrl;
    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateView mMsv;
    @BindView(com.dorrorel.bbs.R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Null until the first showPosts call creates it; onRefreshFailure and the user-row callbacks
     * check for null to tell whether any list has been shown yet.
     */
    private CommunityHotPostListAdapter mAdapter;
    /**
     * Written only by onMoreSuccess and restoreViewState, and read by saveViewState so the
     * restored list knows whether to keep paging.
     */
    private boolean mHasMore = false;

    /**
     * Set when a page load fails and cleared when one succeeds; saved so a restored list shows its
     * failure footer again.
     */
    private boolean mIsLoadMoreFailed;
    /**
     * The parent fragment, cast in onAttach and cleared in onDetach; every failure message checks
     * it for null before use.
     */
    private SnackBarProxy mSnackBarProxy;
    /**
     * Scroll-to-top job posted after each successful refresh; onPause removes it so it does not
     * fire while the fragment is paused.
     */
    private UIRunnableImpl mScrollToTopRunnable;
    /**
     * Set from the first successful refresh and never replaced afterwards; onRefreshFailure shows
     * it again when a later refresh fails.
     */
    private FilterPosts mCachedPosts;

    /**
     * Kept so onDestroyView can close the unfollow confirmation if it is still open.
     */
    private AlertDialog mCancelFollowDialog;

    /**
     * Passed to the adapter in showPosts; it handles taps on post authors, recommended-user
     * pictures, the user-row refresh button, follow buttons and posts.
     */
    private CommunityPostListener mPostListener = new CommunityPostListener() {

        @Override
        public void onUserClickListener(PostEntity entity) {
            if (entity != null) {
                HomePageFragment.open(ArticleHotPostListFragment.this, String.valueOf(entity.getUid()),
                        entity.getUserName());
            }
        }

        @Override
        public void onUserRefreshClick() {
            getPresenter().refreshIrUser();
        }

        @Override
        public void onPictureClick(PostIrUserEntity entity) {
            if (entity != null) {
                long uid = entity.getUid();
                String userName = entity.getUserName();
                HomePageFragment.open(ArticleHotPostListFragment.this, String.valueOf(uid), userName);
            }
        }

        @Override
        public void onFollowClick(final CommunityIrUserItemHolder holder, final RecyclerView view, final int position, final PostIrUserEntity entity) {
            // The follow work is wrapped in a runnable so it can run at once or be posted to run
            // later, after the login check at the bottom.
            UIRunnable runnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    // Login is checked again here because the runnable may run after the login
                    // flow; if the user is still not logged in, nothing changes.
                    if (!isLoggedIn())
                        return;
                    final long uid = entity.getUid();
                    // The spinner replaces the button and the uid is marked loading before either
                    // branch, so every exit path (cancel, dismiss, confirm via the presenter
                    // callbacks) has to undo both.
                    holder.getMLlFollow().setVisibility(View.GONE);
                    holder.getMProgress().setVisibility(View.VISIBLE);
                    mAdapter.setLoadingStatus(uid);
                    if (mAdapter.isFollow(uid)) {

                        if (getContext() == null) return;

                        AttentionSensorUtil.cancelAttentionTrack(String.valueOf(uid), "bbslist");
                        // Unfollowing needs confirmation, while following (the else branch) goes
                        // straight to the presenter.
                        mCancelFollowDialog = new AlertDialog.Builder(getContext())
                                .setMessage(getString(R.string.text_cancel_follow))
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        restoreFollowButton(uid, holder);
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        restoreFollowButton(uid, holder);
                                    }
                                })
                                .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((AlertDialog) dialog).setOnDismissListener(null);
                                        // The dismiss listener is removed first so closing the
                                        // dialog does not restore the button; the spinner stays
                                        // until followSuccess or followFailure answers.
                                        getPresenter().setFollow(false, uid, holder, view, position);
                                    }
                                })
                                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dismissing also fires the dismiss listener, so
                                        // restoreFollowButton runs as well as the two visibility
                                        // lines below.
                                        dialog.dismiss();
                                        holder.getMProgress().setVisibility(View.GONE);
                                        holder.getMLlFollow().setVisibility(View.VISIBLE);
                                    }
                                })
                                .create();
                        mCancelFollowDialog.show();
                    } else {
                        AttentionSensorUtil.attentionTrack(String.valueOf(uid), "bbslist");
                        getPresenter().setFollow(true, uid, holder, view, position);
                    }
                }
            };
            // When checkOrLogin reports true the work runs at once; otherwise it is posted, and
            // the isLoggedIn check inside decides whether anything happens.
            if (checkOrLogin3()) {
                runnable.run();
                return;
            }
            post(runnable);
        }

        @Override
        public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
            PostEntity entity = (PostEntity) item;
            // A missing item is tracked with the id "-1".
            PostSensorUtil.bbsPostAppClickTrack(getContext(), view, item == null ? "-1" : String.valueOf(entity.getId()));
            if (entity != null) {
                PostDetailPathsKt.toPostDetail(getContext(), entity.getId());
                FootprintManager.INSTANCE.put(2, entity.getId());
            }
            // The tapped row is rebound after the post id is recorded with FootprintManager.
            mAdapter.notifyItemChanged(position);
        }
    };


    public static ArticleHotPostListFragment newInstance() {
        return new ArticleHotPostListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the parent kept a bundle under this fragment's tag, the list, scroll position and
        // flags come from it with no load; otherwise the presenter loads page 1 from its cache.
        View view = setContentView(R.layout.fragment_article_hot_post_list, inflater, container);
        initViews();

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TabsRestoreHelper) {
            TabsRestoreHelper tabsRestoreHelper = (TabsRestoreHelper) parentFragment;
            Bundle bundle = tabsRestoreHelper.onIViewStateRestored("ArticleHotPostListFragment_tag");
            if (bundle != null) {
                restoreViewState(tabsRestoreHelper.onIViewStateRestored("ArticleHotPostListFragment_tag"));
            } else {
                getPresenter().loadCache(1);
            }
        } else {
            getPresenter().loadCache(1);
        }
        return view;
    }

    private void initViews() {
        allowBack(false);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Paging stays off until a result reports that more pages exist.
        mRv.setLoadMoreEnable(false);
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TrackUtilKt.refreshOrLoadTrack(getString(R.string.text_main_hot_post), "1");
                getPresenter().load(ArticleHotPostListFragment.this, 1);
            }
        });
        // Registering the empty and failure views lets pull-to-refresh work while one of them
        // covers the list.
        mPrl.registerViewForScroll(mMsv.getEmptyView());
        mPrl.registerViewForScroll(mMsv.getFailureView());

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                TrackUtilKt.refreshOrLoadTrack(getString(R.string.text_main_hot_post), "2");
                // Skipped when the views are gone; an active refresh is stopped before the next
                // page is requested.
                if (null != mPrl) {
                    mPrl.stopRefresh();
                    getPresenter().more();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeUIRunnable(mScrollToTopRunnable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mSnackBarProxy = (SnackBarProxy) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSnackBarProxy = null;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // On first visibility, unless the presenter is already marked initialised (for example by
        // a restored "init" flag), the list jumps to the top and refreshes.
        if (!getPresenter().isInit())
            scrollToTopAndRefresh();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDoubleClick() {
        scrollToTopAndRefresh();
    }

    private void scrollToTopAndRefresh() {
        if (null != mRv) {
            // The fling is stopped before jumping to row 0, so the list does not keep scrolling
            // after the jump; then the pull refresh starts.
            mRv.stopScroll();
            ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);
            mPrl.autoRefresh();
        }
    }

    @Override
    public void onCacheSuccess(@Nullable FilterPosts posts, @Nullable Boolean hasMore) {
        // Shared by the cache and refresh paths: it replaces the whole list and sets paging from
        // hasMore.
        showPosts(posts);
        mRv.setLoadMoreEnable(hasMore);
        mRv.setIdle();
    }

    @Override
    public void onRefreshSuccess(@Nullable FilterPosts posts, @Nullable Boolean hasMore) {
        // Only the first refreshed page is kept for redisplay; later refreshes leave mCachedPosts
        // unchanged.
        if (mCachedPosts == null) {
            mCachedPosts = posts;
        }
        onCacheSuccess(posts, hasMore);
        mPrl.stopRefresh();
        // Queues the jump back to row 0 so a refreshed list starts at its top.
        resetViews();
    }

    @Override
    public void onRefreshFailure(String message) {
        mPrl.stopRefresh();
        // Three cases: no adapter yet (nothing ever shown) gives the failure page; an adapter plus
        // a remembered first refresh shows that page again; an adapter filled only from cache,
        // with no remembered refresh, gives the failure page.
        if (mRv.getAdapter() == null || mAdapter == null) {
            mMsv.setState(MultiStateView.STATE_FAILURE);
        } else if (mCachedPosts != null) {
            showPosts(mCachedPosts);
        } else {
            mMsv.setState(MultiStateView.STATE_FAILURE);
        }
        if (mSnackBarProxy != null)
            mSnackBarProxy.onFailureSnack(message);
    }

    @Override
    public void onRefreshStart() {
        // The empty state is left as it is so refreshing an empty list does not switch to a blank
        // content view.
        if (mMsv.getState() != MultiStateView.STATE_EMPTY) {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override
    public void onMoreStart() {

    }

    @Override
    public void onMoreSuccess(@Nullable FilterPosts posts, @Nullable Boolean hasMore) {
        appendPosts(posts);
        mIsLoadMoreFailed = false;
        // Stored here so saveViewState can record whether paging should resume.
        mHasMore = hasMore;
        mRv.setLoadMoreEnable(hasMore);
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String message) {
        mIsLoadMoreFailed = true;
        if (null != mSnackBarProxy)
            mSnackBarProxy.onFailureSnack(message);
        // Puts the list footer into its failure state instead of the loading state.
        mRv.setFailure();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state goes to the parent helper under this fragment's tag, not into outState.
        saveViewState();
    }

    private void saveViewState() {
        Fragment parentFragment = getParentFragment();
        // Nothing is saved without a TabsRestoreHelper parent, and onCreateView then falls back to
        // loading the cache.
        if (!(parentFragment instanceof TabsRestoreHelper)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("state", mMsv.getState());

        RecyclerView.Adapter adapter = mRv.getAdapter();
        // Items, scroll and paging flags are saved only once an adapter exists; "state" and "init"
        // are always saved.
        if (adapter instanceof CommunityHotPostListAdapter) {
            bundle.putParcelable(KEY_ITEMS, ((CommunityHotPostListAdapter) adapter).getHotPostList());
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            // Scroll is kept as the first visible row plus its top edge in pixels; for example row
            // 5 scrolled 40 px up saves 5 and -40, and scrollToPositionWithOffset(5, -40) brings
            // it back.
            int scrolledPosition = layoutManager.findFirstVisibleItemPosition();
            bundle.putInt(KEY_SCROLLED_POSITION, scrolledPosition);
            View firstVisibleView = layoutManager.findViewByPosition(scrolledPosition);
            if (firstVisibleView != null) {
                bundle.putInt(KEY_SCROLLED_POSITION_OFFSET, firstVisibleView.getTop());
            }
            bundle.putBoolean("hasMore", mHasMore);
            bundle.putBoolean("is_load_more_failed", mIsLoadMoreFailed);
        }
        bundle.putBoolean("init", getPresenter().isInit());
        ((TabsRestoreHelper) parentFragment).onISaveInstanceState("ArticleHotPostListFragment_tag", bundle);
    }

    private void restoreViewState(Bundle bundle) {
        // Without saved items only the flags and the view state are restored; a missing offset key
        // reads as 0 and a missing boolean as false.
        FilterPosts posts = bundle.getParcelable(KEY_ITEMS);
        if (posts != null) {
            int scrolledPosition = bundle.getInt(KEY_SCROLLED_POSITION);
            int scrolledPositionOffset = bundle.getInt(KEY_SCROLLED_POSITION_OFFSET);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            // The scroll target is set before showPosts attaches the adapter, so the layout
            // manager applies it at the next layout.
            layoutManager.scrollToPositionWithOffset(scrolledPosition, scrolledPositionOffset);
            showPosts(posts);
        }
        mHasMore = bundle.getBoolean("hasMore");
        mRv.setLoadMoreEnable(mHasMore);
        if (bundle.getBoolean("is_load_more_failed")) {
            mRv.setFailure();
        }
        if (bundle.getBoolean("init")) {
            getPresenter().setInit(true);
        }
        mMsv.setState(bundle.getInt("state"), false);
    }

    private void showPosts(FilterPosts posts) {
        // The first call creates and attaches the adapter; later calls replace its content through
        // update.
        if (null == mAdapter) {
            mAdapter = new CommunityHotPostListAdapter(posts);
            mAdapter.setOnItemClick(mPostListener);
            mRv.setAdapter(mAdapter);
        } else {
            mAdapter.update(posts);
        }
        // A list with no items shows the empty view; anything else shows the content.
        if (mAdapter.getCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    private void appendPosts(FilterPosts posts) {
        // Assumes an adapter already exists, that is, a first page was shown before more() could
        // be called.
        mAdapter.addMore(posts);
    }

    protected void resetViews() {
        // A new job is made on every refresh and posted, so the scroll runs after the updated list
        // has been laid out.
        mScrollToTopRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        };
        removeUIRunnable(mScrollToTopRunnable);
        mScrollToTopRunnable.setExpired(false);
        post(mScrollToTopRunnable);
    }

    @Override
    public void onThemeChanged() {
        // Theme colours come from theme attributes with fallback resources; they are applied to
        // the refresh layout and to the empty and failure views, and then every row is rebound to
        // pick up the new theme.
        int bgColor = getColor(getContext(), R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal);
        mPrl.setBackgroundColor(bgColor);

        if (null != mMsv) {
            View emptyView = mMsv.getEmptyView();
            if (null != emptyView) {
                emptyView.setBackgroundColor(bgColor);
                ImageView iv = emptyView.findViewById(com.dorrorel.bbs.R.id.iv);
                iv.setImageResource(getResourcesId(getActivity(), R.attr.ic_empty, R.drawable.ic_empty));
                TextView tv = emptyView.findViewById(com.dorrorel.bbs.R.id.tv);
                tv.setTextColor(getColor(getActivity(), R.attr.color_text_secondary, R.color.color_text_secondary));
            }
            View failureView = mMsv.getFailureView();
            if (null != failureView) {
                failureView.setBackgroundColor(bgColor);
                ImageView iv = failureView.findViewById(com.dorrorel.bbs.R.id.iv);
                iv.setImageResource(getResourcesId(getActivity(), R.attr.ic_failure, R.drawable.ic_failure));
                TextView tv = failureView.findViewById(com.dorrorel.bbs.R.id.tv);
                tv.setTextColor(getColor(getActivity(), R.attr.color_text_secondary, R.color.color_text_secondary));
            }
        }
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.layout_failure)
    public void onFailureRetry(View view) {
        scrollToTopAndRefresh();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        // Does nothing when click() returns false or the item is null; otherwise it tracks the
        // tap, opens the post, records it and rebinds the row.
        if (!click()) return;
        PostEntity entity = (PostEntity) item;

        if (entity == null)
            return;
        PostSensorUtil.bbsPostAppClickTrack(getContext(), view, String.valueOf(entity.getId()));
        PostDetailPathsKt.toPostDetail(getContext(), entity.getId());
        FootprintManager.INSTANCE.put(2, entity.getId());
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDestroyView() {
        // Closes an open unfollow dialog before the views it refers to are destroyed.
        if (mCancelFollowDialog != null && mCancelFollowDialog.isShowing()) {
            mCancelFollowDialog.dismiss();
        }
        super.onDestroyView();
    }

    private boolean checkOrLogin3() {
        return LoginUtil.getInstance().checkOrLogin(this);
    }

    private boolean isLoggedIn() {
        if (!LoginUtil.getInstance().checkLogin()) {
            return false;
        }
        return true;
    }

    private void smoothScrollToIrUser
            (RecyclerView recyclerView, int position, int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // Three cases: a target at or before the first visible item is reached with
        // smoothScrollToPosition; a visible target is scrolled by its child's left edge; a target
        // past the last visible item is also reached with smoothScrollToPosition.
        if (position <= firstVisibleItemPosition) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            // Example: with first visible 2 and target 4, child 2 is used; if its left edge is 80,
            // which is under 100, child 3 is used instead, and if that edge is 260 the row scrolls
            // by 260.
            int movePosition = position - firstVisibleItemPosition;
            int top = recyclerView.getChildAt(movePosition).getLeft();
            if (top < 100) {
                movePosition = movePosition + 1;
                top = recyclerView.getChildAt(movePosition).getLeft();
            }
            recyclerView.smoothScrollBy(top, 0);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void refreshIrUserSuccess(PostIrUserEntities irUserEntities) {
        // The "iruser" entry in the list data marks the recommended-user row; it is refreshed only
        // when more than 3 users come back, and for 0 to 3 users the row is removed.
        if (mAdapter != null && mAdapter.getListData() != null && mAdapter.getListData().contains("iruser")) {
            if (!irUserEntities.getIrUserList().isEmpty()) {
                int size = irUserEntities.getIrUserList().size();
                if (size > 3) {
                    int irUserPoi = mAdapter.getListData().indexOf("iruser");
                    mAdapter.setIrUserList(irUserEntities.getIrUserList());
                    mAdapter.notifyItemChanged(irUserPoi, irUserEntities.getIrUserList());
                    return;
                }
            }
            mAdapter.removeIrUser();
        }
    }

    @Override
    public void refreshIrUserFailure() {
        if (mAdapter != null && mAdapter.getListData() != null && mAdapter.getListData().contains("iruser")) {
            int irUserPoi = mAdapter.getListData().indexOf("iruser");
            // The row is rebound without new data.
            mAdapter.notifyItemChanged(irUserPoi);
        }
    }

    @Override
    public void followFailure(long uid, @Nullable CommunityIrUserItemHolder holder, @NotNull String msg) {
        // Restores the button, resets its follow look to 0, releases the uid's loading mark and
        // shows the message.
        holder.getMProgress().setVisibility(View.GONE);
        holder.getMLlFollow().setVisibility(View.VISIBLE);
        if (getContext() != null)
            holder.setFollowStatus(getContext(), 0);
        if (mAdapter != null)
            mAdapter.restoreLoadingStatus(uid);
        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public void followSuccess(long uid, @NotNull FollowResponse followResponse,
                              @Nullable CommunityIrUserItemHolder holder, @Nullable RecyclerView rv, int position) {
        holder.getMProgress().setVisibility(View.GONE);
        holder.getMLlFollow().setVisibility(View.VISIBLE);
        if (getContext() != null)
            holder.setFollowStatus(getContext(), followResponse.getState());
        if (mAdapter != null)
            mAdapter.updateFollowStatus(uid, followResponse.getState());
        // Only for follow states 1 and 3 does the user row scroll toward the next card; position 2
        // of 6 items targets 3, while the last item (5 of 6) targets itself.
        if (followResponse.getState() == 1 ||
                followResponse.getState() == 3) {
            CommunityIrUserAdapter adapter = (CommunityIrUserAdapter) rv.getAdapter();
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int movePosition = position != adapter.getItemCount() - 1 ? position + 1 : position;
            smoothScrollToIrUser(rv, movePosition, firstPosition, lastPosition);
        }
        // The response message is shown in a snack bar for every success.
        UIUtils.showFailSnackBar(mCl, followResponse.getMessage());
    }

    /**
     * Used when the unfollow dialog is cancelled or dismissed: the button comes back and the uid
     * is no longer marked loading.
     */
    private void restoreFollowButton(long uid, CommunityIrUserItemHolder holder) {
        holder.getMLlFollow().setVisibility(View.VISIBLE);
        holder.getMProgress().setVisibility(View.GONE);
        if (mAdapter != null)
            mAdapter.restoreLoadingStatus(uid);
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // The title is put in first, so a "title" from the parent class's properties replaces it.
        Map<String, Object> map = new HashMap<>();
        map.put("title", context.getString(R.string.text_main_hot_post));
        Map<String, ?> trackProperties = super.getTrackProperties(context);
        if (trackProperties != null) {
            map.putAll(trackProperties);
        }
        return map;
    }
}
