/*
 * Shows a forum post list that loads in pages and plays videos, embedded in a community screen
 * that owns the pull-to-refresh control. The nucleus presenter first loads cached posts and later
 * fresh ones. Results return through the interactor callbacks, which fill the adapter and switch
 * the MultiStateLayout between content, empty and failure. The refresh gesture belongs to the
 * host: this fragment asks it to start or stop through CommunityListener, and the host calls
 * onPullRefresh, which starts the presenter load. Becoming visible registers a network receiver
 * and re-checks the visible videos; becoming invisible unregisters the receiver and releases all
 * videos.
 */
package com.dorrorel.activity.ui.community.forum;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.INorraRelPlayerViewUtil;
import com.dorrorel.activity.ui.articles.interactor.FilteredPostInteractor;
import com.dorrorel.activity.ui.articles.presenter.FilteredPostPresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.community.forum.adapter.CommunityForumListAdapter;
import com.dorrorel.activity.ui.xbb.inter.CommunityListener;
import com.dorrorel.activity.ui.xbb.inter.CommunityPullRefreshListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityIrUserItemHolder;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.FilterPosts;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.PostIrUserEntities;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.jetbrains.annotations.NotNull;

/**
 * RequiresPresenter makes nucleus create a FilteredPostPresenter, which getPresenter() then
 * returns.
 */
@RequiresPresenter(FilteredPostPresenter.class)
public class CommunityForumListFragment extends BaseFragment<FilteredPostPresenter> implements FilteredPostInteractor,
        CommunityForumFragment.ScrollViewContainerListener, CommunityPullRefreshListener
        , BaseFeedListener<BaseFeedEntity>, OnItemClickListener<BaseFeedEntity> {

    // view
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMsl;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    /**
     * Set true by onResume and consumed by the first item click. Further taps are ignored until
     * the fragment resumes again, so at most one detail screen opens per resume.
     */
    private boolean mResumed = false;

    // adapter
    private CommunityForumListAdapter mAdapter;

    // listener
    private CommunityListener mCommunityListener;
    /**
     * Created in onViewCreated. checkVisibleVideos reuses it to trigger playback checks without a
     * real scroll.
     */
    private XbbVideoListScrollListener mVideoScrollListener;
    /**
     * Created lazily on the first registration and kept for later register and unregister pairs.
     */
    private XbbVideoNetStateChangeReceiver mVideoNetStateReceiver;


    public static CommunityForumListFragment newInstance() {
        CommunityForumListFragment fragment = new CommunityForumListFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout comes from the app's R, while the bound ids below come from
        // com.dorrorel.bbs.R.
        return setContentView(com.dorrorel.activity.R.layout.fragment_community_list, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


        ((DefaultItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = new CommunityForumListAdapter();
        mAdapter.setOnItemClick(this);
        mAdapter.setCommonClickListener(this);

        // This manager catches IndexOutOfBoundsException during layout instead of crashing.
        mRv.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));

        //设置 mRv 滚动监听器
        mVideoScrollListener = new XbbVideoListScrollListener(mRv.getLayoutManager(), this);
        mRv.addOnScrollListener(mVideoScrollListener);
        mVideoScrollListener.setTopPadding(97);

        mRv.setAdapter(mAdapter);
        // Reaching the end of the list asks the presenter for the next page.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                getPresenter().more();
            }
        });
        // Paging stays off until a cache or refresh result supplies its loadMoreEnable flag.
        mRv.setLoadMoreEnable(false);

        // Loads cached posts right away, using the same argument 2 that onPullRefresh passes to
        // load.
        getPresenter().loadCache(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        startPullRefresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the fragment becomes visible while the presenter is not yet initialised,
        // another refresh is requested from the host.
        if (!getPresenter().isInit())
            startPullRefresh();

        startVideoPlayback();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (mCommunityListener != null)
            mCommunityListener.onStopPullRefresh();

        stopVideoPlayback();
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        startPullRefresh();
    }

    @Override
    public void onRefreshStart() {
        // An empty list keeps its empty state during a refresh. Any other state, including
        // failure, switches back to content.
        if (mMsl.getState() != MultiStateLayout.STATE_EMPTY)
            mMsl.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onCacheSuccess(@Nullable FilterPosts filterPosts,
                               @Nullable Boolean loadMoreEnable) {
        // A cache result and a refresh result share this path: showPosts, then the paging flag,
        // then the footer reset to idle.
        showPosts(filterPosts);
        mRv.setLoadMoreEnable(loadMoreEnable);
        mRv.setIdle();
    }

    @Override
    public void onRefreshSuccess(@Nullable FilterPosts posts,
                                 @Nullable Boolean loadMoreEnable) {
        // Stops the host's refresh indicator before showing the result.
        stopPullRefresh();
        onCacheSuccess(posts, loadMoreEnable);
    }

    @Override
    public void onRefreshFailure(@NotNull String message) {
        stopPullRefresh();
        // The failure screen appears only when there is nothing to keep. If posts are already
        // shown, they stay, and only the message is sent to the host.
        if (mAdapter == null || mAdapter.getCount() <= 0)
            mMsl.setState(MultiStateLayout.STATE_FAILURE);
        if (mCommunityListener != null)
            mCommunityListener.onShowFailureMessage(getString(com.dorrorel.activity.R.string.text_net_error));
    }

    @Override
    public void onMoreStart() {
        // 不做操作
    }

    @Override
    public void onMoreSuccess(@Nullable FilterPosts filterPosts,
                              @Nullable Boolean loadMoreEnable) {

        if (mAdapter != null) {
            // A page that is null or empty is shown as a footer failure, and the existing list is
            // not touched.
            if (filterPosts == null || filterPosts.getItems() == null || filterPosts.getItems().isEmpty())
                mRv.setFailure();
            else {
                // Appends the page. The paging flag is updated only after a non-empty page.
                mAdapter.loadMore(filterPosts);
                mRv.setLoadMoreEnable(loadMoreEnable);
                mRv.setIdle();
            }
        }
    }

    @Override
    public void onMoreFailure(@NotNull String message) {
        mRv.setFailure();
        if (mCommunityListener != null)
            mCommunityListener.onShowFailureMessage(getString(com.dorrorel.activity.R.string.text_net_error));
    }

    private void stopPullRefresh() {
        if (mCommunityListener != null)
            mCommunityListener.onStopPullRefresh();
    }

    @Override
    public void onItemClick(@Nullable RecyclerView.Adapter<?> adapter, @Nullable View view, int position, @Nullable BaseFeedEntity entity) {
        // Both item-click overloads follow one path: open the detail screen, and for non-ad
        // entries redraw the row when FootprintManager.put returns true. This overload notifies
        // mRv's own adapter, because the adapter parameter may be null.
        if (mResumed) {
            mResumed = false;

            FeedExtensionKt.toFeedDetail(this, entity);
            if (!entity.isAd()) {
                boolean put = FootprintManager.INSTANCE.put(entity.getType(), entity.getId());
                if (put) {
                    RecyclerView.Adapter hostAdapter = mRv.getAdapter();
                    if (null != hostAdapter) {
                        hostAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, BaseFeedEntity entity) {
        if (mResumed) {
            mResumed = false;

            FeedExtensionKt.toFeedDetail(this, entity);
            if (!entity.isAd()) {
                boolean put = FootprintManager.INSTANCE.put(entity.getType(), entity.getId());
                if (put) {
                    // This overload notifies the adapter that delivered the click.
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Inner clicks, recommended-user refreshes and follow results are not acted on in this list.
     */
    @Override
    public void onItemInnerClick(int id, @Nullable View view, @Nullable Integer ii,
                                 @Nullable BaseFeedEntity baseFeedEntity, @Nullable Object... args) {

    }

    @Override
    public void refreshIrUserFailure() {

    }

    @Override
    public void refreshIrUserSuccess(@Nullable PostIrUserEntities postIrUserEntities) {

    }

    @Override
    public void followFailure(long userId, @Nullable CommunityIrUserItemHolder holder, @NotNull String message) {

    }

    @Override
    public void followSuccess(long userId, @NotNull FollowResponse response, @Nullable CommunityIrUserItemHolder holder,
                              @Nullable RecyclerView rv, int position) {

    }

    public void setCommunityListener(CommunityListener communityListener) {
        // Until the host sets this, refresh start and stop requests and failure messages are
        // dropped.
        mCommunityListener = communityListener;
    }

    private void startPullRefresh() {
        if (mCommunityListener != null)
            mCommunityListener.onStartPullRefresh();
    }

    private void showPosts(FilterPosts filterPosts) {
        // A null result or a null item list means failure, and an empty list means empty. For
        // example, a result with zero items shows the empty state and leaves the adapter as it
        // was.
        if (filterPosts == null || filterPosts.getItems() == null) {
            mMsl.setState(MultiStateLayout.STATE_FAILURE);
            return;
        }
        List<BaseFeedEntity> entities = filterPosts.getItems();
        if (null == entities || entities.isEmpty())
            mMsl.setState(MultiStateLayout.STATE_EMPTY);
        else {
            // Creates an adapter here too, in case none exists yet.
            if (mAdapter == null)
                mAdapter = new CommunityForumListAdapter();
            mAdapter.refreshData(filterPosts);
            // The state is only set when it differs, so a content screen is not reset on every
            // refresh.
            if (mMsl.getState() != MultiStateLayout.STATE_CONTENT)
                mMsl.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public RecyclerView getContainer() {
        return mRv;
    }

    @Override
    public void onPullRefresh() {// 当前孩子在加载更多
        // If a page load is still running, it is cancelled and the footer is reset first, so the
        // old page cannot land on top of the refreshed list.
        if (getPresenter().isLoadMore()) {
            getPresenter().cancelRequest();
            mRv.setIdle();
        }
        getPresenter().load(this, 2);
    }

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing fragment.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                //拦截 IndexOutOfBoundsException 防止崩溃
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // The exception is only printed, and the layout pass returns normally.
                e.printStackTrace();
            }
        }
    }

    private void checkVisibleVideos() {//静音后延迟检查当前可见的视频
        NorraRelPlayerUtil.setVolume(0);

        // After 1000 ms, the listener receives a synthetic idle scroll state, so it re-evaluates
        // which visible video to play. The checks skip this if the list or its adapter is gone by
        // then.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (mVideoScrollListener != null && null != mRv && null != mRv.getAdapter()) {
                    mVideoScrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        }, 1000L);
    }

    private void startVideoPlayback() {
        // The receiver is registered before the visible videos are checked.
        registerNetReceiver();
        checkVisibleVideos();
    }

    private void stopVideoPlayback() {
        unregisterNetReceiver();
        // Stops every player, not only the videos in this list.
        INorraRelPlayerViewUtil.releaseAllVideos();
    }

    private void registerNetReceiver() {
        // Built once with the current context, layout manager and list, and reused on each later
        // registration.
        if (mVideoNetStateReceiver == null)
            mVideoNetStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        mVideoNetStateReceiver.register(getContext());
    }

    private void unregisterNetReceiver() {
        // Skipped when the fragment was hidden before it was ever shown, because no receiver
        // exists then.
        if (mVideoNetStateReceiver != null)
            mVideoNetStateReceiver.unregister(getContext());
    }
}
