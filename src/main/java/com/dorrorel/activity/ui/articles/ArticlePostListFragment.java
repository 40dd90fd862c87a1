/*
 * Shows one forum's post list in a pull-to-refresh list that loads more pages at the end, driven
 * by the presenter named in the annotation below. Pulling down calls the presenter's loadNet,
 * whose results come back through onRefreshStart, onRefreshSuccess and onRefreshFailure. Reaching
 * the list end calls next, whose results come back through onMoreSuccess, onMoreFailure and
 * onMoreFinal. Each of these two load paths cancels the other before starting. Results pass
 * through applyEntity and bindAdapter into one reused adapter, and the multi-state view switches
 * between content, empty and failure. A shared clickLocked flag lets only one navigating click
 * through until the fragment resumes.
 */
package com.dorrorel.activity.ui.articles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.Constants;
import com.dorrorel.activity.ui.articles.adapter.ArticlePostListPagerAdapter;
import com.dorrorel.activity.ui.articles.presenter.ArticlePostListPresenter;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.discovery.SubForumListKtFragment;
import com.dorrorel.activity.ui.discovery.util.CodeContract;
import com.dorrorel.activity.ui.discovery.viewholder.Line10dpHolder;
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter;
import com.dorrorel.activity.ui.forum.holder.PostRecommendUserItemHolder;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.XcarCoinShopFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BiddingWinEntity;
import com.dorrorel.data.entity.Post;
import com.dorrorel.data.entity.PostAds;
import com.dorrorel.data.entity.PostIrUserEntity;
import com.dorrorel.data.entity.PostListEntity;
import com.dorrorel.data.entity.SubForum;
import com.dorrorel.data.entity.TopPost;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * T is the entity type the presenter hands to the Cache, More and Refresh callbacks.
 */
@RequiresPresenter(ArticlePostListPresenter.class)
public class ArticlePostListFragment<T extends PostListEntity>
        extends LazyFragment<ArticlePostListPresenter>
        implements Cache<T>, More<T>, Refresh<T>, PostListAdapter.OnPostListItemClickListener, DoubleClickListener {
    /**
     * Bundle keys for the fragment arguments that newInstance builds.
     */
    public static final String KEY_SORT_TYPE = "key_sort_type";
    public static final String KEY_ID = "key_forumId";
    public static final String KEY_SORT_BY = "key_sortBy";
    public static final String KEY_FORUM_NAME = "key_forum_name";
    /**
     * Created on the first bindAdapter call and reused afterwards, so it stays null until the
     * first refresh result or cache fallback is applied.
     */
    public ArticlePostListPagerAdapter mAdapter;
    /**
     * Read from the arguments and passed with every loadNet and next call.
     */
    public int mSortType;
    @BindView(R.id.prl)
    PullRefreshLayout mPrl;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Required argument: readArguments throws when the arguments lack it.
     */
    private long forumId;
    /**
     * Starts at 1 and changes only through updateSortBy.
     */
    private int sortBy = 1;
    /**
     * Set only when the parent fragment implements SnackBarProxy, and cleared on detach; while it
     * is null, errors show in a snackbar on mCl instead.
     */
    private SnackBarProxy snackBarProxy;
    /**
     * Set by the first navigating click and reset in onResume, so several quick taps open only one
     * screen.
     */
    private boolean clickLocked = false;
    /**
     * Last cached result from the presenter, applied only when a network refresh fails.
     */
    private PostListEntity cacheEntity;
    /**
     * Copied from each applied entity and exposed through getForumType.
     */
    private int forumType;

    /**
     * An id of -1 makes readArguments throw in onCreate.
     */
    public static ArticlePostListFragment newInstance(long forumId, String forumName, @CodeContract.SortType int sortType) {
        Bundle args = new Bundle();
        args.putLong(KEY_ID, forumId);
        args.putString(KEY_FORUM_NAME, forumName);
        args.putInt(KEY_SORT_TYPE, sortType);
        ArticlePostListFragment fragment = new ArticlePostListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // init system Version
        getPresenter().initVersion(getContext());
        // read arguments
        readArguments(getArguments());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The @BindView fields are used right after this call, so the layout must be bound here.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_article_post_list, inflater, container);
        // Registers the empty and failure views with the refresh layout, so it also handles
        // scrolling when the list is swapped for one of them.
        mPrl.registerViewForScroll(mMsv.getEmptyView());
        mPrl.registerViewForScroll(mMsv.getFailureView());
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // init & listener
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // check state
                if (getPresenter().isDoingLoadMore()) {
                    getPresenter().cancelLoadNet();
                    mRv.setIdle();
                }
                // load net
                getPresenter().loadNet(forumId, sortBy, mSortType);
            }
        });
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reports each scroll step to the exposure tracker.
                ExposureTools.getInstance().onScrolled();
            }
        });
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                if (mPrl != null) {
                    // Mirrors the refresh listener: a refresh still running is cancelled and its
                    // indicator stopped before the next page is requested.
                    if (mPrl.isRefresh()) {
                        getPresenter().cancelLoadNet();
                        mPrl.stopRefresh();
                    }
                    getPresenter().next(forumId, sortBy, mSortType);
                }
            }
        });
        // load net with default sortBy
        getPresenter().loadNet(forumId, sortBy, mSortType);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocks item clicks once the user is back from a screen that an earlier click opened.
        clickLocked = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A snack shows only for a delete result from post detail, and only when a proxy exists;
        // data is read without a null check in that case.
        if (requestCode == Constants.POST_DETAIL_REQUEST_CODE
                && resultCode == Constants.POST_DETAIL_DELETE_SUCCESS_RESULT_CODE
                && snackBarProxy != null) {
            snackBarProxy.onSuccessSnack(data.getStringExtra("message"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // Only the parent fragment is checked, never the host activity.
        if (parentFragment instanceof SnackBarProxy) {
            snackBarProxy = (SnackBarProxy) parentFragment;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        snackBarProxy = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * If a refresh is already showing or still settling, the network load restarts directly;
     * otherwise the list jumps to the top and the layout starts an automatic refresh.
     */
    @Override
    protected void lazyLoad() {
        if (mPrl != null) {
            if (mPrl.isRefresh() || mPrl.isRefreshToNormal()) {
                getPresenter().cancelLoadNet();
                getPresenter().loadNet(forumId, sortBy, mSortType);
            } else {
                mRv.stopScroll();
                mRv.scrollToPosition(0);
                mPrl.autoRefresh();
            }
        }
    }

    @Override
    public void onCacheSuccess(T t) {
        // Only stores the result: cached data is shown only when a later refresh fails.
        this.cacheEntity = t;
    }

    @Override
    public void onMoreSuccess(T t) {
        // Appends the page first, then sets the list idle so another page can be requested.
        appendPosts(t.getPostList());
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String error) {
        mRv.setFailure();
        if (snackBarProxy != null) {
            snackBarProxy.onFailureSnack(error);
        } else {
            UIUtils.showFailSnackBar(this.mCl, error);
        }
    }

    @Override
    public void onMoreFinal(boolean isMoreFinal) {
        // The flag passes unchanged as the load-more enable state.
        mRv.setLoadMoreEnable(isMoreFinal);
    }

    @Override
    public void onRefreshSuccess(T t) {
        // Stops the indicator, rebuilds the adapter, marks the fragment initialized, then scrolls
        // to the top once the new rows are laid out.
        ExposureTools.getInstance().setRefresh();
        mPrl.stopRefresh();
        applyEntity(t);
        setInitialized();
        scrollToTop();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onRefreshFailure(String error) {
        mPrl.stopRefresh();
        // Falls back to the cached entity only when the presenter reports a cache hit and one was
        // stored; otherwise the failure view shows. Either way the error is shown, and the
        // fragment is marked initialized.
        if (getPresenter().isCacheSuccess() && cacheEntity != null) {
            applyEntity(cacheEntity);
            if (snackBarProxy != null) {
                snackBarProxy.onFailureSnack(error);
            } else {
                UIUtils.showFailSnackBar(this.mCl, error);
            }
        } else {
            mMsv.setState(MultiStateView.STATE_FAILURE);
            if (snackBarProxy != null) {
                snackBarProxy.onFailureSnack(error);
            } else {
                UIUtils.showFailSnackBar(this.mCl, error);
            }
        }
        setInitialized();
    }

    @Override
    public void onRefreshStart() {
        // Leaves the empty state alone, so a no-permission message stays visible during a refresh.
        if (mMsv.getState() != MultiStateView.STATE_EMPTY)
            mMsv.setState(MultiStateView.STATE_CONTENT);
    }

    /**
     * Puts the message into the empty view, stops the indicator and asks the parent to hide its
     * UI; passing ignoreInitialized true leaves the fragment unmarked.
     */
    public void onNoPermission(String message, boolean ignoreInitialized) {
        mMsv.setState(MultiStateView.STATE_EMPTY);
        ((TextView) mMsv.getEmptyView().findViewById(R.id.tv)).setText(message);
        mPrl.stopRefresh();
        if (getParentFragment() instanceof ParentUiListener) {
            ((ParentUiListener) getParentFragment()).hideUI(this);
        }
        if (!ignoreInitialized) {
            setInitialized();
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View item, int position, Object data) {
        // Separator rows take no action on click.
        if (data instanceof Line10dpHolder.Builder) {
            // nothing to do
        } else if (data instanceof PostAds) {
            if (clickLocked) {
                return;
            } else {
                clickLocked = true;
            }
            PostAds postAds = (PostAds) data;
            int type = postAds.getType();
            // Type codes route the ad: 1 opens an article, 2 opens post detail and logs an event,
            // 10 opens the coin shop, 12 opens a web view and logs an event, 13 opens a web view.
            // Any other type opens nothing but still sets clickLocked.
            if (type == 1) {
                ArticlePathsKt.toArticleDetail(ArticlePostListFragment.this, postAds.getAdsId());
            } else if (type == 2) {
                AppUtil.clickEvent("7jintiezixiangqing", "\u8bba\u575b\u9875");
                PostDetailPathsKt.toPostDetail(getContext(), postAds.getAdsId());
            } else if (type == 10) {
                XcarCoinShopFragment.openAsShopInfoForResult(this, postAds.getLink());
            } else if (type == 12) {
                AppUtil.clickEvent("7guanggao", "\u8bba\u575b\u7f6e\u9876");
                WebViewFragment.open(this, postAds.getLink(), postAds.getTitle(), postAds.getShareImage(), postAds.getShareLink());
            } else if (type == 13) {
                WebViewFragment.open(this, postAds.getLink(), postAds.getTitle(), postAds.getShareImage(), postAds.getShareLink());
            }
        } else if (data instanceof Post) {
            if (clickLocked) {
                return;
            } else {
                clickLocked = true;
            }
            Post post = (Post) data;
            PostDetailPathsKt.toPostDetail(getContext(), post.getPostId());

            //保存浏览足迹
            if (FootprintManager.INSTANCE.put(2, post.getPostId())) {
                adapter.notifyItemChanged(position);
            }
        } else if (data instanceof ArticlePostListPagerAdapter.OpenTip && mAdapter != null) {
            if (((ArticlePostListPagerAdapter.OpenTip) data).isOpen()) {
                mAdapter.closeTopList();
            } else {
                mAdapter.openTopList();
            }
        }
    }

    @Override
    public void onFollowClick(PostRecommendUserItemHolder holder, final long userId, RecyclerView recyclerView,
                              final int position) {

    }

    @Override
    public void onOpenUserHomePage(String forumId, String userId) {

    }

    @Override
    public void onOpenUserHomePage(Post post) {
        if (clickLocked) {
            return;
        } else {
            clickLocked = true;
        }
        HomePageFragment.open(this, String.valueOf(post.getUid()), post.getAuthor());
    }

    @Override
    public void onOpenSubForum(int forumId, int forumType, String forumName) {
        if (clickLocked) {
            return;
        } else {
            clickLocked = true;
        }
        PostListActivity.open(this, forumId, forumName, true);
    }

    @Override
    public void onOpenAllSubForum() {
        // Not guarded by clickLocked.
        SubForumListKtFragment.open(this, forumId);
    }

    @Override
    public void onRecommendRefreshClickListener() {

    }

    @OnClick(R.id.layout_failure)
    public void onRetryClick(View v) {
        // A tap on the failure layout starts the same automatic refresh as the other paths.
        mPrl.autoRefresh();
    }

    public void onLoadMoreStart() {
        mPrl.stopRefresh();
    }

    /**
     * Drops the old cache before refreshing, so a failed refresh under the new sort cannot show
     * posts from the old one.
     */
    public void updateSortBy(@CodeContract.SortBy int sortBy) {
        this.sortBy = sortBy;
        getPresenter().setCacheSuccess(false);
        this.cacheEntity = null;
        mPrl.autoRefresh();
    }

    /**
     * The single top ad is wrapped in a list that holds zero or one item.
     */
    private void applyEntity(PostListEntity entity) {
        forumType = entity.getForumType();

        List<PostAds> topAds = new ArrayList<>();
        if (entity.getTopAds() != null) {
            topAds.add(entity.getTopAds());
        }

        bindAdapter(entity.getPostList(),
                entity.getTopList(),
                topAds,
                entity.getIrUserList(),
                entity.getBiddingWinList(),
                entity.getSubForumList());
    }

    /**
     * Builds the adapter on the first call and refreshes its data afterwards. It sets the click
     * listener again every time but attaches the adapter to the list only once. It then chooses
     * the empty or content state from the item count and asks the parent to show its UI.
     */
    private void bindAdapter(List<Post> postList,
                             List<TopPost> topList,
                             List<PostAds> topAds,
                             List<PostIrUserEntity> irUserList,
                             List<BiddingWinEntity> bwList,
                             List<SubForum> subforumList) {
        if (mAdapter == null) {
            mAdapter = new ArticlePostListPagerAdapter(getContext(),
                    postList,
                    topList,
                    topAds,
                    irUserList,
                    bwList,
                    forumId,
                    subforumList);
        } else {
            mAdapter.refreshData(getContext(), postList, topList, topAds, irUserList, bwList, subforumList);
        }
        mAdapter.setOnItemClick(this);
        if (mRv.getAdapter() == null) {
            mRv.setAdapter(mAdapter);
        }
        if (mAdapter.getCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
        if (getParentFragment() instanceof ParentUiListener) {
            ((ParentUiListener) getParentFragment()).showUI(this);
        }
    }

    /**
     * Without arguments, forumId and mSortType keep their field defaults of 0 and nothing throws.
     * With arguments, a missing id reads as -1 and throws, and a missing sort type becomes 1.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            forumId = args.getLong(KEY_ID, -1);
            mSortType = args.getInt(KEY_SORT_TYPE, 1);
            if (-1 == forumId) {
                throw new IllegalArgumentException("must post forum id");
            }
        }
    }

    /**
     * A page that arrives before the adapter exists is dropped.
     */
    private void appendPosts(List<Post> list) {
        if (mAdapter != null) {
            mAdapter.addMore(list);
        }
    }

    /**
     * Posted so it runs after the new rows are laid out; mRv is checked because the view may be
     * gone by then.
     */
    private void scrollToTop() {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (mRv != null) {
                    ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }
        });
    }

    @Override
    public void onDoubleClick() {
        // A double click behaves exactly like lazyLoad.
        lazyLoad();
    }

    /**
     * Recolors the refresh background and the icons and text of the empty and failure views. It
     * then rebinds every row so that rows already shown pick up the new theme.
     */
    @Override
    public void onThemeChanged() {
        if (null != mPrl) {
            mPrl.setBackgroundColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal));
        }

        if (null != mMsv) {
            View emptyView = mMsv.getEmptyView();
            if (null != emptyView) {
                emptyView.setBackgroundColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal));
                ((ImageView) emptyView.findViewById(R.id.iv)).setImageResource(
                        getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_empty, com.dorrorel.activity.R.drawable.ic_empty));

                ((TextView) emptyView.findViewById(R.id.tv)).setTextColor(
                        getColor(getActivity(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            }

            View failureView = mMsv.getFailureView();
            if (null != failureView) {
                failureView.setBackgroundColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal));
                ((ImageView) failureView.findViewById(R.id.iv)).setImageResource(
                        getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_failure, com.dorrorel.activity.R.drawable.ic_failure));

                ((TextView) failureView.findViewById(R.id.tv)).setTextColor(
                        getColor(getActivity(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            }
        }

        if (null != mRv) {
            RecyclerView.Adapter adapter = mRv.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    public int getForumType() {
        return forumType;
    }

    /**
     * These three methods pass straight to the adapter and do nothing before the first bind.
     */
    public void updateFollowStatus(long uid, int status) {
        if (null != mAdapter) {
            mAdapter.updateFollowStatus(uid, status);
        }
    }

    public void restoreLoadingStatus(long uid) {
        if (null != mAdapter) {
            mAdapter.restoreLoadingStatus(uid);
        }
    }

    public void setLoadingStatus(long uid) {
        if (null != mAdapter) {
            mAdapter.setLoadingStatus(uid);
        }
    }

    public ArticlePostListPagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Lets the parent fragment show its UI after each bind and hide it on a no-permission result.
     */
    interface ParentUiListener {

        void showUI(Fragment fragment);

        void hideUI(Fragment fragment);
    }
}
