/*
 * Lists the user's letter conversations, filled by a presenter through cache, refresh and more
 * callbacks. Every data callback funnels into show(), which replaces or appends rows, picks the
 * empty or content state and asks the parent message centre to update its clear action. Paging is
 * driven by two flags: finalPage, set by the presenter, and loadingMore, set while a next-page
 * request is in flight. Deletes go through the presenter after a confirmation dialog and come back
 * in onDeleteSuccess or onDeleteFailure.
 */
package com.dorrorel.activity.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.dorrorel.activity.data.MessageEntity;
import com.dorrorel.activity.data.MessageListEntity;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.user.adapter.MessageListAdapter;
import com.dorrorel.activity.ui.user.presenter.MessageListPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.data.entity.PersonalCenterMsgNumber;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;

import nucleus5.factory.RequiresPresenter;

/**
 * The private letters page of the message centre: one row per correspondent (with a local draft or
 * failed message attached), swipe or long press to delete a conversation, clear-all from the
 * message centre's toolbar. A row opens the conversation.
 */
@RequiresPresenter(MessageListPresenter.class)
public class MessageListFragment extends BaseFragment<MessageListPresenter>
        implements Cache<MessageListEntity>, Refresh<MessageListEntity>, More<MessageListEntity>,
        MessageListAdapter.SwipeListener, MessageIndexFragment.Clear {

    private static final int REQUEST_DETAIL = 1006;

    MultiStateLayout mMultiStateLayout;
    PullRefreshLayout mPlRefresh;
    RecyclerView mRv;
    View mSnackLayout;

    private MessageListAdapter adapter;
    private RecyclerViewSwipeManager swipeManager;
    /**
     * True from a next-page request until its success or failure, so scrolling can't start a
     * second one.
     */
    private boolean loadingMore;
    /**
     * Starts true so no page is requested until the presenter reports through onMoreFinal that
     * more exist.
     */
    private boolean finalPage = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_message_list, inflater, container);
        mMultiStateLayout = view.findViewById(R.id.multi_state_view);
        mPlRefresh = view.findViewById(R.id.pull_refresh_layout);
        mRv = view.findViewById(R.id.rv);
        mSnackLayout = view.findViewById(R.id.cl);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        // Starts empty; this fragment receives the row taps, swipes and delete requests.
        adapter = new MessageListAdapter(new ArrayList<MessageEntity>(), this, false);
        RecyclerViewTouchActionGuardManager guardManager = new RecyclerViewTouchActionGuardManager();
        // Vertical scrolling is blocked while a swipe animation runs, so a row isn't scrolled away
        // mid-swipe.
        guardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        guardManager.setEnabled(true);
        swipeManager = new RecyclerViewSwipeManager();
        // The RecyclerView shows the swipe manager's wrapper around the list adapter; the adapter
        // field stays the one to update.
        mRv.setAdapter(swipeManager.createWrappedAdapter(adapter));
        guardManager.attachRecyclerView(mRv);
        swipeManager.attachRecyclerView(mRv);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page loads when the last row shows, once at a time.
                if (dy > 0 && !finalPage && !loadingMore
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    onLoadMoreClick();
                }
            }
        });
        mPlRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any pending request is cancelled first and the paging flag reset, so the scroll
                // listener may ask for pages again after the refresh.
                getPresenter().cancelRequest();
                loadingMore = false;
                getPresenter().load(false, uid());
            }
        });
        mMultiStateLayout.getFailureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the failure view shows the loading state until a callback replaces
                // it.
                mMultiStateLayout.setState(MultiStateLayout.STATE_LOADING);
                getPresenter().load(false, uid());
            }
        });
        mPlRefresh.registerViewForScroll(mMultiStateLayout.getEmptyView());
        mPlRefresh.registerViewForScroll(mMultiStateLayout.getFailureView());
        // The first load passes true; its cache callbacks show stored data or, on a cache error,
        // fall back to load(false).
        mMultiStateLayout.setState(MultiStateLayout.STATE_LOADING);
        getPresenter().load(true, uid());
        return view;
    }

    @Override
    public void onDestroyView() {
        if (swipeManager != null) {
            // Released and cleared when the view goes, so a later onDestroyView does not release
            // it twice.
            swipeManager.release();
            swipeManager = null;
        }
        super.onDestroyView();
    }

    private String uid() {
        return LoginUtil.getInstance().getUid();
    }

    @Override
    public void onCacheSuccess(MessageListEntity data) {
        show(data, false);
    }

    public void onCacheError() {
        getPresenter().load(false, uid());
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshSuccess(MessageListEntity data) {
        mPlRefresh.stopRefresh();
        show(data, false);
        // The message counts are refreshed too after fresh data.
        getPresenter().refreshMsgNumber();
    }

    @Override
    public void onRefreshFailure(String errorMsg) {
        mPlRefresh.stopRefresh();
        // The failure view replaces the list only when there are no rows; otherwise the rows stay
        // and a snack bar reports the error.
        if (adapter.getItems().isEmpty()) {
            mMultiStateLayout.setState(MultiStateLayout.STATE_FAILURE);
        } else {
            UIUtils.showFailSnackBar(mSnackLayout, errorMsg);
        }
    }

    @Override
    public void onMoreSuccess(MessageListEntity data) {
        // Cleared before showing so the next scroll to the end may request another page.
        loadingMore = false;
        show(data, true);
    }

    @Override
    public void onMoreFailure(String errorMsg) {
        // Cleared so a later scroll or tap can retry the page.
        loadingMore = false;
        adapter.setFailure();
        UIUtils.showFailSnackBar(mSnackLayout, errorMsg);
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // A final page stops onLoadMoreClick and the scroll listener from asking for more.
        finalPage = isFinal;
    }

    private void show(MessageListEntity data, boolean more) {
        // Null data changes nothing, not even the view state.
        if (data == null) {
            return;
        }
        if (more) {
            // The second argument is whether more pages follow, the inverse of the entity's final
            // flag.
            adapter.addData(data.getMsgList(), !data.isFinal());
        } else {
            adapter.update(data.getMsgList(), !data.isFinal());
        }
        // The state follows the adapter's whole list, not just this batch, so an empty extra page
        // keeps the content shown.
        mMultiStateLayout.setState(adapter.getItems().isEmpty()
                ? MultiStateLayout.STATE_EMPTY : MultiStateLayout.STATE_CONTENT);
        // The rows are handed to the presenter for ordering after they are shown.
        getPresenter().sort(adapter.getItems());
        refreshParentClearStatus();
    }

    /**
     * The drafts are attached: the rows are redrawn in their new order.
     */
    public void resort() {
        adapter.resort();
    }

    public void onShowRefreshMsgNumber(PersonalCenterMsgNumber number) {
        NavigationActivity.showMessageCount(number);
    }

    public void onDeleteSuccess(long id, int action, String message) {
        // Clearing all empties the adapter at once; any other action removes the single row with
        // this id.
        if (action == MessageListPresenter.ACTION_DELETE_ALL_USER_ALL_MSG) {
            adapter.clearList();
        } else {
            adapter.deleteById(id);
        }
        // Only the empty case switches state; remaining rows are already shown.
        if (adapter.getItems().isEmpty()) {
            mMultiStateLayout.setState(MultiStateLayout.STATE_EMPTY);
        }
        UIUtils.showSuccessSnackBar(mSnackLayout, message);
        refreshParentClearStatus();
    }

    public void onDeleteFailure(String message) {
        UIUtils.showFailSnackBar(mSnackLayout, message);
    }

    @Override
    public void onItemViewClicked(View view, MessageEntity entity, int position) {
        if (!click()) return;
        MessageDetailFragment.openForResult(this, entity.getUid(), (int) entity.getMsgId(), 0, entity.getName());
    }

    @Override
    public void onHeaderClick(View view, MessageEntity entity, int position) {
        if (!click()) return;
        // The uid is passed as text to open the correspondent's home page.
        HomePageFragment.open(this, String.valueOf(entity.getUid()), entity.getName());
    }

    @Override
    public void onDeleteClicked(final MessageEntity entity) {
        new AlertDialog.Builder(getContext())
                .setMessage(com.dorrorel.activity.R.string.text_confirm_del)
                .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, null)
                .setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes every message with this correspondent, keyed by the row's
                        // message id.
                        getPresenter().delete(MessageListPresenter.ACTION_DELETE_ONE_USER_ALL_MSG, entity.getMsgId());
                    }
                })
                .show();
    }

    @Override
    public void onLoadMoreClick() {
        // Guarded here as well since other callers reach it, not only the scroll listener.
        if (finalPage || loadingMore) return;
        // Set before the request so a scroll event during it does nothing.
        loadingMore = true;
        adapter.setLoading();
        getPresenter().loadNextPage(uid());
    }

    @Override
    public void onClear(View view) {
        new AlertDialog.Builder(getContext())
                .setMessage(com.dorrorel.activity.R.string.text_sure_to_clear_msg_list)
                .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, null)
                .setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clear-all needs no id; onDeleteSuccess ignores it for this action.
                        getPresenter().delete(MessageListPresenter.ACTION_DELETE_ALL_USER_ALL_MSG, 0);
                    }
                })
                .show();
    }

    @Override
    public boolean isClearEnable() {
        // False before the view, and so the adapter, exists.
        return adapter != null && !adapter.getItems().isEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A conversation was deleted or written to: the list is loaded again.
        if (requestCode == REQUEST_DETAIL) {
            getPresenter().load(false, uid());
        }
    }

    private void refreshParentClearStatus() {
        // Only inside the message centre is there a clear action to update.
        if (getParentFragment() instanceof MessageIndexFragment) {
            ((MessageIndexFragment) getParentFragment()).refreshItemClearStatus();
        }
    }
}
