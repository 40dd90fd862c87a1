/*
 * Base class for the favorites list pages. It sets up a pull-to-refresh RecyclerView with
 * swipe-dismiss animation, calls refresh() on pull and on lazy load, and calls loadMore with the
 * last visible position when scrolling stops. onSelect, from
 * MyFavoriteFragment.FavoriteInteractor, records the edit flag and clears each row's swipe pin.
 * setListStatus sums up an adapter's selection as an EventFavouriteStatus. onDestroyView releases
 * the swipe, touch-guard and wrapped-adapter objects.
 */
package com.dorrorel.activity.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.user.Event.EventFavouriteStatus;
import com.dorrorel.activity.ui.user.adapter.FavoriteBaseAdapter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.FavoriteCar;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.data.entity.FavoriteForum;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.List;

import nucleus5.presenter.Presenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏页面基类
 */
public abstract class FavoriteBaseFragment<V, PresenterType extends Presenter<V>> extends LazyFragment<PresenterType> implements MyFavoriteFragment.FavoriteInteractor{
    @BindView(R.id.pull_refresh_layout) PullRefreshLayout mRefreshLayout;
    @BindView(R.id.multi_state_view) MultiStateView mMsv;
    @BindView(R.id.rv) RecyclerView mRv;
    @BindView(R.id.cl) CoordinatorLayout mCl;

    /**
     * Only the value 1 is tested here: load-more is skipped while mState equals 1.
     */
    public int mState = 3;
    /**
     * Defaults to false, so nothing loads on scroll until a subclass sets it.
     */
    public boolean isLoadMoreEnable; //为true时允许上拉加载
    public RecyclerViewTouchActionGuardManager mRvTouchActionGuardManager;
    public RecyclerViewSwipeManager mRvSwipeManager;
    /**
     * Released with WrapperAdapterUtils.releaseAll in onDestroyView when it is non-null.
     */
    public RecyclerView.Adapter mWrappedAdapter;
    /**
     * The list that onSelect walks. While it is null, onSelect only records the flags.
     */
    private FavoriteBaseAdapter  baseAdapter;
    private AlertDialog clearDialog;

    private boolean initAdapter = false;
    private boolean canEdit = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setup runs after the layout is set because it uses mRv, mRefreshLayout and mMsv.
        View container1 = setContentView(com.dorrorel.activity.R.layout.fragment_favorite_pager_base, inflater, container);
        setup();
        return container1;
    }

    public void setBaseAdapter(FavoriteBaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
    }

    private void dismissClearAlert() {
        // A dialog that exists but is no longer showing keeps its reference until the next
        // showClearAlert replaces it.
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.cancel();
            clearDialog = null;
        }
    }

    public boolean isInitAdapter() {
        return initAdapter;
    }

    public void setInitAdapter(boolean initAdapter) {
        this.initAdapter = initAdapter;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    private void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void showClearAlert(final ClearConfirmListener listener){
        // Closes any dialog still open from an earlier call, so at most one confirmation shows at
        // a time.
        dismissClearAlert();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(com.dorrorel.activity.R.string.text_confirm_del)
                .setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Without a connection, confirming only shows an error snackbar in mCl,
                        // and the listener is not called.
                        if (!NetworkUtils.isConnected()) {
                            UIUtils.showFailSnackBar(mCl,getString(com.dorrorel.activity.R.string.text_net_error));
                            return;
                        }
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        clearDialog = builder.create();
        clearDialog.show();
    }

    interface ClearConfirmListener{
        public void onConfirm();
    }

    /**
     * 父类fragment给每个页面的回调
     * @param init 是否可编辑
     */
    @Override
    public void onSelect(boolean init) {
        setInitAdapter(baseAdapter != null);
        setCanEdit(init);
        if(baseAdapter != null){
            List<?> data = baseAdapter.mData;
            // Resets the swiped-left pin on every content, forum and car entry. Entries of other
            // types are left unchanged.
            for (int i = 0 ;i < data.size(); i ++){
                Object object = data.get(i);
                if(object instanceof FavoriteContent){
                    ((FavoriteContent)object).setPinedToSwipeLeft(false);
                } else if (object instanceof FavoriteForum) {
                    ((FavoriteForum)object).setPinedToSwipeLeft(false);
                }else if (object instanceof FavoriteCar) {
                    ((FavoriteCar)object).setPinedToSwipeLeft(false);
                }
            }
            // Notifies the adapter attached to mRv rather than baseAdapter, so the reset rows
            // rebind.
            mRv.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 根据条目选中状态发送收藏状态事件
     * @param mAdapter 页面的adapter
     */
    public void setListStatus(FavoriteBaseAdapter mAdapter){
        List<?> data = mAdapter.mData;
        // allSelected starts true and hasSelected starts false. Any unselected item clears the
        // first, any selected item sets the second, and items of other types change neither.
        boolean allSelected = true;//判断是否全选了
        boolean hasSelected = false;//判断是否有选中的
        if(data != null){
            for (Object object : mAdapter.mData) {
                if(object instanceof FavoriteContent){
                    if(((FavoriteContent)object).isSelect()){
                        hasSelected = true;
                    }else{
                        allSelected = false;
                    }
                }else if (object instanceof FavoriteForum) {
                    if(((FavoriteForum)object).isSelect()){
                        hasSelected = true;
                    }else{
                        allSelected = false;
                    }
                }else if (object instanceof FavoriteCar) {
                    if(((FavoriteCar)object).isSelect()){
                        hasSelected = true;
                    }else{
                        allSelected = false;
                    }
                }
            }
        }
        // Calls disturbEditAll when the adapter reports edit-all but not every counted item is
        // selected.
        if(mAdapter.getEditAll() && !allSelected){
            mAdapter.disturbEditAll();
        }
        // Posts 2 when all counted items are selected, 0 when only some are, and 1 when none are.
        // For example, [selected, unselected] gives allSelected false and hasSelected true, so 0
        // is posted. An empty or null list leaves allSelected true and posts 2.
        EventBus.getDefault().post(new EventFavouriteStatus(allSelected ? 2 : hasSelected ?
                0 : 1));

    }

    protected void setup() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registers the state view's empty and failure children, so the refresh layout tracks
        // their scrolling as well as the list's.
        mRefreshLayout.registerViewForScroll(mMsv.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMsv.getFailureView());
        // touch guard manager  (this class is required to suppress scrolling while swipe-dismiss animation is running)
        mRvTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        mRvTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        mRvTouchActionGuardManager.setEnabled(true);

        // swipe manager
        mRvSwipeManager = new RecyclerViewSwipeManager();

        // animator
        final GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        // Change animations are off, so notifyDataSetChanged calls such as the one in onSelect
        // rebind rows without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        mRv.setItemAnimator(animator);

        mRvTouchActionGuardManager.attachRecyclerView(mRv);

        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(!isLoadMoreEnable)
                    return;
                // Acts only when scrolling settles and mState is not 1. For example, with rows 12
                // to 19 of 20 on screen it passes 19, and loadMore decides whether to fetch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mState != 1) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                        loadMore(lastVisibleItemPosition);
                    }
                }
            }
        });
    }

    protected abstract void refresh();

    /**
     * Receives the last visible adapter position, or RecyclerView.NO_POSITION when nothing is laid
     * out.
     */
    protected abstract void loadMore(int lastVisibleItemPosition);

    @Override
    protected void lazyLoad() {
        // Returns to the top before starting the automatic refresh. The listener set in setup
        // forwards refresh events to refresh().
        if(mRv != null){
            mRv.scrollToPosition(0);
        }
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // The managers are released first. mRv then drops its animator and adapter before the
        // wrapper chain is released. Each step is skipped when its field is already null, so a
        // repeated call only reaches super.
        if (mRvSwipeManager != null) {
            mRvSwipeManager.release();
            mRvSwipeManager = null;
        }

        if (mRvTouchActionGuardManager != null) {
            mRvTouchActionGuardManager.release();
            mRvTouchActionGuardManager = null;
        }

        if (mRv != null) {
            mRv.setItemAnimator(null);
            mRv.setAdapter(null);
            mRv = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        super.onDestroyView();
    }
}
