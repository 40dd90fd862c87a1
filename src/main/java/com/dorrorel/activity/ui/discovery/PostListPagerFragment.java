/*
 * Shows one forum's paged post list with pull-to-refresh and endless load-more, acting as the view
 * for PostListPagerPresenter. The presenter answers through the Cache, Refresh and More callbacks.
 * Cache and refresh results go through bindEntity, which builds or refills a single
 * PostListPagerAdapter and picks the empty or content state, while load-more results are appended
 * to it. Item clicks route ads, posts, the top-list toggle, sub-forums and recommended users to
 * other screens. Follow clicks pass a login check and go to the presenter, whose results update
 * the holder, the adapter and followedUserIds, and events for the parent fragment carry its
 * hashCode.
 */
package com.dorrorel.activity.ui.discovery;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.foolchen.lib.tracker.Tracker;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnable;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener;
import com.dorrorel.activity.ui.discovery.adapter.PostListPagerAdapter;
import com.dorrorel.activity.ui.discovery.newpostlist.NewPostListFragment;
import com.dorrorel.activity.ui.discovery.presenter.PostListPagerPresenter;
import com.dorrorel.activity.ui.discovery.util.CodeContract;
import com.dorrorel.activity.ui.discovery.viewholder.Line10dpHolder;
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter;
import com.dorrorel.activity.ui.forum.adapter.PostRecommendUserAdapter;
import com.dorrorel.activity.ui.forum.holder.PostRecommendUserItemHolder;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.XcarCoinShopFragment;
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.Post;
import com.dorrorel.data.entity.PostAds;
import com.dorrorel.data.entity.PostIrUserEntities;
import com.dorrorel.data.entity.PostListEntity;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(PostListPagerPresenter.class)
public class PostListPagerFragment<T extends PostListEntity> extends LazyFragment<PostListPagerPresenter>
        implements Cache<T>,
        More<T>,
        Refresh<T>, TabSelectListener,
        NewPostListFragment.UserCarListener,
        PostListAdapter.OnPostListItemClickListener, UseCarHomeFragment.UserCarListener {

    /**
     * Argument keys. newInstance writes the forum id, sort type and refresh flag, and the forum id
     * is read back later for navigation and events.
     */
    public static final String KEY_ID = "key_forumId";
    public static final String KEY_SORT_TYPE = "key_sortType";
    public static final String KEY_SORT_BY = "key_sortBy";
    public static final String KEY_ENABLE_REFRESH = "key_refresh";


    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPlRefresh;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateView mMultiStateView;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Starts true and is set true again by onTabSelected and updateSortBy. onSupportVisible uses
     * it up to start one automatic refresh, and onRetryClick also sets it false.
     */
    private boolean autoRefresh = true;

    /**
     * Last list delivered by onCacheSuccess, bound again by onRefreshFailure when the network
     * refresh fails. updateSortBy clears it so that a list in another sort order is never shown as
     * the fallback.
     */
    private PostListEntity cachedEntity;
    /**
     * Sort order passed to every refresh and load-more request. Only updateSortBy changes it.
     */
    @CodeContract.SortBy
    private int sortBy = 1;

    /**
     * Users seen followed through onFollowSuccess; nothing else adds to it, so the unfollow
     * confirmation in onFollowClick appears only for users followed here. An unfollow removes
     * every matching entry.
     */
    private List<Long> followedUserIds = new ArrayList<>();
    /**
     * Blocks a second navigation from ad, user-page or sub-forum clicks until onResume clears it,
     * so rapid taps open one screen. Plain post clicks don't check it.
     */
    private boolean itemClickPending = false;
    /**
     * Created by the first bindEntity and only refilled after that. Most users check for null, but
     * addMorePosts and the recommended-user refresh callbacks assume a bind has already happened.
     */
    private PostListPagerAdapter adapter;
    private boolean menuVisibleOnce;

    private AlertDialog cancelFollowDialog;
    private boolean loadEnabled = true;
    /**
     * Copied from each bound entity and exposed through getForumType.
     */
    private int forumType;

    /**
     * Every argument goes only into the bundle; the presenter reads them in onCreate.
     */
    public static PostListPagerFragment newInstance(long forumId, @CodeContract.SortType int sortType, boolean enableRefresh) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, forumId);
        bundle.putInt(KEY_SORT_TYPE, sortType);
        bundle.putBoolean(KEY_ENABLE_REFRESH, enableRefresh);
        PostListPagerFragment fragment = new PostListPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        setHasOptionsMenu(true);
        getPresenter().initVersion(getContext());
        // The presenter reads the forum id and sort type from the bundle here, so the arguments
        // must be set before onCreate, as newInstance does.
        getPresenter().resolveArgs(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen re-enables the guarded navigation clicks.
        itemClickPending = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(com.dorrorel.activity.R.layout.fragment_post_list_pager, container, false);

        setContentView(inflate);

        // Refresh is turned off only when arguments exist and the flag is false; a fragment
        // without arguments keeps pull-to-refresh.
        if (getArguments() != null && !getArguments().getBoolean(KEY_ENABLE_REFRESH)) {
            mPlRefresh.setRefreshEnable(false);
        }
        // The empty and failure views are also registered with the refresh layout, so a pull can
        // start while those states are shown.
        mPlRefresh.registerViewForScroll(mMultiStateView.getEmptyView());
        mPlRefresh.registerViewForScroll(mMultiStateView.getFailureView());

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mPlRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TrackUtilKt.refreshOrLoadTrack("bbslist","1");
                trackRefresh();
                // A pull cancels any load-more in flight and resets the footer, so the two
                // requests never overlap; the load-more listener below does the reverse.
                if (getPresenter().isDoingLoadMore()) {
                    getPresenter().cancelLoadNet();
                    mRv.setIdle();
                }
                getPresenter().loadNet(sortBy);
            }
        });

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                TrackUtilKt.refreshOrLoadTrack("bbslist","2");
                trackRefresh();
                // The null check covers a load callback that arrives after the views have been
                // unbound.
                if (mPlRefresh != null) {
                    if (mPlRefresh.isRefresh()) {
                        getPresenter().cancelLoadNet();
                        mPlRefresh.stopRefresh();
                    }
                    getPresenter().next(sortBy);
                }
            }
        });
        return inflate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to PostDetailFragment together with the coordinator layout.
        PostDetailFragment.onActivityResult(requestCode, resultCode, data, mCl);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs once for each time autoRefresh is set, and never while a refresh is already
        // running: the list jumps to the top before the refresh starts.
        if (!mPlRefresh.isRefresh() && autoRefresh) {
            mRv.stopScroll();
            mRv.scrollToPosition(0);
            mPlRefresh.autoRefresh();
            autoRefresh = false;
        }
    }

    @Override
    public void onCacheSuccess(T entity) {
        // The entity is kept as the fallback before it is bound.
        cachedEntity = entity;
        bindEntity(entity);
        setInitialized();
        scrollToTop();
    }

    @Override
    public void onMoreSuccess(T entity) {
        // Appended to the existing adapter, so a cache or refresh result must have been bound
        // first.
        addMorePosts(entity.getPostList());
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String message) {
        mRv.setFailure();
        // Only a fragment nested in a parent posts the message, and the event carries both the
        // parent's and this fragment's hash codes.
        if (getParentFragment() != null) {
            PostListFragment.ShowMessageEvent.post(message, getParentFragment().hashCode(), hashCode());
        }
    }

    @Override
    public void onMoreFinal(boolean hasMore) {
        // Footer loading stays enabled only while the presenter reports more pages.
        mRv.setLoadMoreEnable(hasMore);
    }

    @Override
    public void onRefreshSuccess(T entity) {
        if (getArguments() != null) {
            PostListFragment.ShowForumNameEvent.post(getArguments().getLong(KEY_ID), entity.getForumName());
        }
        mPlRefresh.stopRefresh();
        bindEntity(entity);
        setInitialized();
        scrollToTop();
    }

    @Override
    public void onRefreshFailure(String errorMsg) {
        mPlRefresh.stopRefresh();
        // Falls back to the cached list only when the presenter flags the cache as loaded and the
        // entity is still held. Otherwise the failure view is shown, and a click on it retries.
        // Either way, the snackbar reports the error.
        if (getPresenter().isCacheSuccess() && cachedEntity != null) {
            bindEntity(cachedEntity);
        } else {
            mMultiStateView.setState(MultiStateView.STATE_FAILURE);
        }
        setInitialized();
        UIUtils.showFailSnackBar(mCl, errorMsg);
    }

    @Override
    public void onRefreshStart() {
        if (mMultiStateView != null) {
            mMultiStateView.setState(MultiStateView.STATE_CONTENT);
        }
    }

    /**
     * Shows the message in the empty view and tells the parent to hide its controls. While
     * searching, the fragment is not marked initialized.
     */
    public void onNoPermission(String message, boolean searching) {
        mMultiStateView.setState(MultiStateView.STATE_EMPTY);
        TextView tv = mMultiStateView.getEmptyView().findViewById(R.id.tv);
        tv.setText(message);
        if (getParentFragment() != null) {
            PostListFragment.UIVisibleEvent.post(false, false, false, getParentFragment().hashCode());
        }
        mPlRefresh.stopRefresh();
        if (!searching) setInitialized();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter recyclerAdapter, View view, int position, Object data) {
        // Spacer rows ignore clicks.
        if (data instanceof Line10dpHolder.Builder) {
            return;
        }

        if (data instanceof PostAds) {
            // Ad clicks are guarded by itemClickPending. The ad type picks the target: 1 an
            // article, 2 a post in this forum (skipped without arguments), 4 a video list, 10 the
            // coin shop page, and 12 or 13 a web page, where 12 also logs a click event. Other
            // types navigate nowhere but still set the guard.
            if (itemClickPending) {
                return;
            }
            itemClickPending = true;
            PostAds postAds = (PostAds) data;
            switch (postAds.getType()) {
                case 1: {
                    ArticlePathsKt.toArticleDetail(this, postAds.getAdsId());
                    break;
                }

                case 2:
                    AppUtil.clickEvent("7jintiezixiangqing", "论坛页");
                    if (getArguments() == null) break;
                    PostDetailPathsKt.toPostDetail(getContext(), postAds.getAdsId(), getArguments().getLong(KEY_ID));
                    break;
                case 4:
                    XTVInfoVideoListFragment.open(this, postAds.getAdsId());
                    break;
                case 10:
                    XcarCoinShopFragment.openAsShopInfoForResult(this, postAds.getLink());
                    break;
                case 12:
                    AppUtil.clickEvent("7guanggao", "论坛置顶");
                    WebViewFragment.open(this, postAds.getLink(), postAds.getTitle(), postAds.getShareImage(), postAds.getShareLink());
                    break;
                case 13:
                    WebViewFragment.open(this, postAds.getLink(), postAds.getTitle(), postAds.getShareImage(), postAds.getShareLink());
                    break;
            }
            // Click exposure URLs and the post-click event are sent for every ad type, including
            // ones that navigated nowhere.
            ExposeExtension.INSTANCE.exposeClickUrls(((Post) data).getClickExposureUrl());
            trackPostClick(view, String.valueOf(postAds.getPostId()));
        } else if (data instanceof Post) {
            Post post = (Post) data;
            if (getArguments() != null) {
                PostDetailPathsKt.toPostDetail(getContext(), post.getPostId(), getArguments().getLong(KEY_ID));
                // The row is redrawn only when recording the post in the footprint store returns
                // true.
                if (FootprintManager.INSTANCE.put(2, post.getPostId())) {
                    recyclerAdapter.notifyItemChanged(position);
                }
            }
            trackPostClick(view, String.valueOf(post.getPostId()));
        } else if (data instanceof PostListPagerAdapter.OpenTip) {
            // The tip row toggles the top list. Opening it is also tracked with the forum id, or
            // -1 when the key is absent.
            boolean isOpen = ((PostListPagerAdapter.OpenTip) data).isOpen();
            if (isOpen) {
                adapter.closeTopList();
            } else {
                if (getArguments() != null) {
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("content_type", "bbs");
                    eventMap.put("clickId", getArguments().getLong(KEY_ID, -1));
                    eventMap.put("source_url", "bbs_list_zkqb");
                    Tracker.INSTANCE.trackView(view, eventMap);
                }
                adapter.openTopList();
            }
        }
    }

    @Override
    public void onOpenUserHomePage(Post post) {
        if (itemClickPending) return;
        HomePageFragment.open(this, post.getUid() + "", post.getAuthor());
        itemClickPending = true;
    }


    @Override
    public void onOpenSubForum(int position, int forumId, String forumName) {
        if (itemClickPending) return;
        // Guarded by itemClickPending like the other navigation clicks.
        PostListActivity.open(this, position, forumName, true);
        itemClickPending = true;
    }

    @Override
    public void onOpenAllSubForum() {
        if (getArguments() == null) return;
        SubForumListKtFragment.open(this, getArguments().getLong(KEY_ID));
    }

    @Override
    public void onRecommendRefreshClickListener() {
        getPresenter().refreshUser();
    }

    @Override
    public void onOpenUserHomePage(String uid, String author) {
        HomePageFragment.open(this, uid, author);
    }

    @Override
    public void onFollowClick(PostRecommendUserItemHolder holder, long uid, RecyclerView rv, int position) {
        // The follow work is wrapped so it can run now or later. If ensureLoggedIn returns false,
        // the runnable is posted, and uiRun checks the login again, so nothing happens if the user
        // is still logged out.
        UIRunnable runnable = new UIRunnableImpl() {

            @Override
            public void uiRun() {
                if (isLoggedIn()) {
                    holder.mLlFollow.setVisibility(View.GONE);
                    holder.mProgress.setVisibility(View.VISIBLE);

                    // Marks the user as loading in the adapter. The cancel, dismiss and failure
                    // paths clear the mark again, and a success replaces it with the new status.
                    adapter.setLoadingStatus(uid);

                    if (followedUserIds.contains(uid)) {
                        AttentionSensorUtil.cancelAttentionTrack(String.valueOf(uid), "bbslist");
                        cancelFollowDialog = new AlertDialog.Builder(getContext())
                                .setMessage(getString(com.dorrorel.activity.R.string.text_cancel_follow))
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        restoreFollowItem(uid, holder);
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        restoreFollowItem(uid, holder);
                                    }
                                })
                                .setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
                                    // Confirming detaches the dismiss listener before unfollowing,
                                    // so the dialog's own dismissal does not put the follow button
                                    // back while the request is running.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((AlertDialog) dialog).setOnDismissListener(null);
                                        getPresenter().addOrRemoveFollow(uid, false, holder, rv, position);
                                    }
                                })
                                .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dismissing also fires the dismiss listener, which
                                        // restores the item and clears the adapter's loading mark.
                                        dialog.dismiss();
                                        holder.mLlFollow.setVisibility(View.VISIBLE);
                                        holder.mProgress.setVisibility(View.GONE);
                                    }
                                })
                                .create();
                        cancelFollowDialog.show();
                    } else {
                        AttentionSensorUtil.attentionTrack(String.valueOf(uid), "bbslist");
                        getPresenter().addOrRemoveFollow(uid, true, holder, rv, position);
                    }
                }
            }
        };

        if (ensureLoggedIn()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public void onFollowSuccess(long uid, FollowResponse body, final PostRecommendUserItemHolder holder, RecyclerView rv, int position, boolean follow) {
        // A null body leaves the item showing its progress spinner. Otherwise the holder and the
        // adapter both take the state returned in the body.
        if (body != null) {
            UIUtils.showSuccessSnackBar(mCl, body.getMessage());
            if (holder != null) {
                holder.mProgress.setVisibility(View.GONE);
                holder.mLlFollow.setVisibility(View.VISIBLE);
                holder.setFollowData(getContext(), body.getState());
            }
            if (adapter != null) {
                adapter.updateFollowStatus(uid, body.getState());
            }
            if (follow) {
                followedUserIds.add(uid);
            } else {
                Iterator<Long> iterator = followedUserIds.iterator();
                while (iterator.hasNext()) {
                    if (uid == iterator.next()) iterator.remove();
                }
            }

            // After a follow, the recommended-user strip moves on. With 5 items, following at 2
            // scrolls towards 3, while following the last one, 4, targets 4 itself.
            if (rv != null && follow) {
                PostRecommendUserAdapter recommendUserAdapter = (PostRecommendUserAdapter) rv.getAdapter();
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                if (position == recommendUserAdapter.getItemCount() - 1) {
                    scrollToFollowPosition(rv, position, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                } else {
                    scrollToFollowPosition(rv, position + 1, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                }
            }
        }
    }

    /**
     * On failure the holder is redrawn with state 0 and the loading mark is cleared, so the follow
     * button can be tapped again.
     */
    public void onFollowFailure(long uid, final PostRecommendUserItemHolder holder, String errorMsg) {
        UIUtils.showFailSnackBar(mCl, errorMsg);
        if (holder != null) {
            holder.mProgress.setVisibility(View.GONE);
            holder.mLlFollow.setVisibility(View.VISIBLE);
            holder.setFollowData(getContext(), 0);
        }
        if (adapter != null) {
            adapter.restoreLoadingStatus(uid);
        }
    }

    @OnClick(R.id.layout_failure)
    public void onRetryClick(View view) {
        // Retry refreshes directly and sets autoRefresh false, so becoming visible right
        // afterwards does not start a second refresh.
        mPlRefresh.autoRefresh();
        autoRefresh = false;
    }

    public void onLoadMoreStart() {
        // Starting a load-more ends any pull-refresh spinner.
        mPlRefresh.stopRefresh();
    }

    @SuppressLint("RestrictedApi")
    private void bindEntity(PostListEntity entity) {
        forumType = entity.getForumType();
        // The single top ad is wrapped in a list, which stays empty when the entity has none.
        List<PostAds> topAds = new ArrayList<>();
        if (entity.getTopAds() != null) {
            topAds.add(entity.getTopAds());
        }
        // One adapter serves the whole fragment: the first bind creates it, later binds refill it,
        // and it is attached to the list only once.
        if (adapter == null) {
            adapter = new PostListPagerAdapter(getContext(), entity.getPostList(), entity.getTopList(), topAds,
                    entity.getIrUserList(),entity.getBiddingWinList(), entity.getSubForumList());
        } else {
            adapter.refreshData(getContext(), entity.getPostList(), entity.getTopList(), topAds, entity.getIrUserList(), entity.getBiddingWinList(), entity.getSubForumList());
        }
        adapter.setOnItemClick(this);
        if (!menuVisibleOnce && isMenuVisible()) {
            menuVisibleOnce = true;
        }
        if (mRv.getAdapter() == null) {
            mRv.setAdapter(adapter);
        }
        // An entity with no items shows the empty view instead of the list.
        if (adapter.getCount() == 0) {
            mMultiStateView.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMultiStateView.setState(MultiStateView.STATE_CONTENT);
        }
        // Tells the parent to show its controls and whether this forum is collected.
        if (getParentFragment() != null) {
            PostListFragment.UIVisibleEvent.post(true, true, entity.isCollected(), getParentFragment().hashCode());
        }
    }

    /**
     * Switching the sort order drops the cached list and the cache flag, so a later refresh
     * failure shows the failure view instead of old-order data. It then calls reset() and sets
     * autoRefresh so the next appearance refreshes.
     */
    public void updateSortBy(@CodeContract.SortBy int sortBy) {
        this.sortBy = sortBy;
        this.getPresenter().setCacheSuccess(false);
        this.cachedEntity = null;
        reset();
        this.autoRefresh = true;
    }

    private void restoreFollowItem(long uid, PostRecommendUserItemHolder holder) {
        holder.mLlFollow.setVisibility(View.VISIBLE);
        holder.mProgress.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.restoreLoadingStatus(uid);
        }
    }

    private boolean ensureLoggedIn() {
        // ensureLoggedIn passes this fragment to checkOrLogin, while isLoggedIn only checks the
        // login state.
        return LoginUtil.getInstance(XcarKt.sGetApplicationContext()).checkOrLogin(this);
    }

    private boolean isLoggedIn() {
        return LoginUtil.getInstance(XcarKt.sGetApplicationContext()).checkLogin();
    }

    private void addMorePosts(List<Post> data) {
        adapter.addMore(data);
    }

    private void scrollToTop() {
        // Posted rather than run at once, so the jump happens after the adapter change just made.
        // An offset of 0 puts the first row flush with the top.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        });
    }


    public int getForumType() {
        return forumType;
    }

    public PostListPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * These forwarders to the adapter do nothing before the first bind.
     */
    public void updateFollowStatus(long uid, int status) {
        if (adapter == null) return;
        adapter.updateFollowStatus(uid, status);
    }


    public void restoreLoadingStatus(long uid) {
        if (adapter == null) return;
        adapter.restoreLoadingStatus(uid);
    }


    public void setLoadingStatus(long uid) {
        if (adapter == null) return;
        adapter.setLoadingStatus(uid);
    }

    private void trackPostClick(View v, String postId) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("content_type", "bbs_post");
        eventMap.put("clickId", postId);
        Tracker.INSTANCE.trackView(v, eventMap);
    }
    
    /**
     * Sent on both pull refresh and load-more, next to refreshOrLoadTrack with "1" or "2".
     */
    private void trackRefresh() {
        Map<String, Object> customParameter = new HashMap<>();
        customParameter.put("source_url", "bbslist");
        Tracker.INSTANCE.trackEvent("refresh", customParameter);
    }

    @Override
    public RecyclerView getContainer() {
        return mRv;
    }

    @Override
    public void onTabSelected() {
        autoRefresh = true;
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    public void refreshIrUserFailure() {
        // Finds the recommended-user row by its marker entry in the adapter data and redraws it
        // unchanged.
        int i = adapter.getData().indexOf("iruser");
        adapter.notifyItemChanged(i);
    }

    public void refreshIrUserSuccess(PostIrUserEntities entities) {
        // More than three users replace the row's list and redraw it with them as payload. A null
        // list, or three users or fewer, removes the row.
        if (entities.getIrUserList() != null && entities.getIrUserList().size() >3){
            int i = adapter.getData().indexOf("iruser");
            adapter.setIrUserList(entities.getIrUserList());
            adapter.notifyItemChanged(i, entities.getIrUserList());
        } else {
            adapter.removeIrUser();
        }
    }

    // Brings the given recommended-user item into view, skipping to the next child when it is nearly off-screen
    private void scrollToFollowPosition(RecyclerView rv, int position, int first, int last) {
        // Positions are adapter positions, but getChildAt counts visible children. With first 2
        // and position 4 the child index is 2. If its left is under 100 px, say 30, the next
        // child's left, if there is one, is used instead.
        if (position <= first) {
            // Items at or before the first visible one, or after the last, are left to
            // smoothScrollToPosition.
            rv.smoothScrollToPosition(position);
        } else if (position <= last) {
            int n = position - first;
            int left = rv.getChildAt(n).getLeft();
            if (left < 100 && n + 1 < rv.getChildCount()) {
                left = rv.getChildAt(n + 1).getLeft();
            }
            rv.smoothScrollBy(left, 0);
        } else {
            rv.smoothScrollToPosition(position);
        }
    }


}
