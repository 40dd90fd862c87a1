/*
 * Shows the feed of followed users and updates the list after the presenter's results. Loading
 * goes through PersonalFocusPresenter: the first load and each refresh set the limit for the focus
 * list type and call onRefresh; paging calls onLoadMore with the presenter's class id. One
 * XbbListAdapter, kept in the inherited mAdapter, draws the items. The public on… methods receive
 * the outcomes of praise, delete, follow, live-notice, forward, report and favourite requests;
 * they report through snackbars anchored on mCl and redraw the adapter or the action panel mFav.
 */
package com.dorrorel.activity.ui.user;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.foolchen.volley.VolleyError;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PreFragment;
import com.dorrorel.activity.ui.user.presenter.PersonalFocusPresenter;
import com.dorrorel.activity.ui.xbb.XbbListFragment;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.view.ForwardView;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * The follow feed of the personal centre: the xbb items of the people the user follows (the
 * presenter's list type 0), with the item actions its presenter answers (praise, delete, follow,
 * forward, report, favourite, live notice).
 */
@RequiresPresenter(PersonalFocusPresenter.class)
public class PersonalFocusFragment extends PreFragment<PersonalFocusFragment, PersonalFocusPresenter, List<XbbItemInfo>, List<XbbItemInfo>> {

    /** The presenter's list type of the follow feed. */
    private static final int LIST_TYPE = XbbListFragment.XBB_PAGE_FOCUS;

    /**
     * mCl anchors every snackbar here; mFav is redrawn after report and favourite results, and
     * mXBBFav and mLoading belong to the forward flow.
     */
    MultiStateLayout mMultiStateView;
    CoordinatorLayout mCl;
    FurtherActionView mFav;
    ForwardView mXBBFav;
    ProgressBar mLoading;

    @Override
    public Integer getFragmentContentLayout() {
        return R.layout.fragment_personal_focus;
    }

    @Override
    public void initFragment() {
        // The limit is set before each request so the presenter pages this list type. The first
        // load passes true where a user refresh passes false, and super.initFragment runs only
        // after the request has started.
        getPresenter().setLimit(LIST_TYPE);
        getPresenter().onRefresh(LIST_TYPE, true);
        super.initFragment();
    }

    @Override
    public PreAdapter getAdapter() {
        // Built once, lazily, and tagged with the focus page. Later calls return the same
        // instance, so the callbacks below always redraw the adapter that is on screen.
        if (mAdapter == null) {
            XbbListAdapter adapter = new XbbListAdapter();
            adapter.setFrom(XbbListFragment.XBB_PAGE_FOCUS);
            mAdapter = adapter;
        }
        return mAdapter;
    }

    @Override
    public void onGetRefreshApi() {
        // The page offset is reset before the refresh so the reload starts again from the first
        // page; a load-more call keeps the offset and continues from it.
        getPresenter().resetPageOffset();
        getPresenter().setLimit(LIST_TYPE);
        getPresenter().onRefresh(LIST_TYPE, false);
    }

    @Override
    public void onGetLoadApi() {
        getPresenter().setLimit(LIST_TYPE);
        getPresenter().onLoadMore(LIST_TYPE, getPresenter().getClassid());
    }

    public void onPraiseSuccess() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void onPraiseError(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onDeleteError(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * Without an item, the whole feed is reloaded. The overload below removes just the one item
     * from the adapter, and only when it is an XbbListAdapter.
     */
    public void onDeleteSuccess() {
        onGetRefreshApi();
    }

    public void onDeleteSuccess(XbbItemInfo info) {
        if (mAdapter instanceof XbbListAdapter) ((XbbListAdapter) mAdapter).deleteItem(info);
    }

    public void onFollowFailed(RelativeLayout layout) {
        if (layout != null) layout.setVisibility(View.GONE);
    }

    /**
     * This variant hides the follow layout and redraws the whole list; the next one redraws only
     * the given position, in the adapter it is passed.
     */
    public void onFocusSuccess(FollowResponse response, RelativeLayout layout) {
        if (layout != null) layout.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void onFocusSuccess(FollowResponse response, int position, RelativeLayout layout, RecyclerView recyclerView,
                               LinearLayoutManager layoutManager, PreAdapter adapter) {
        if (layout != null) layout.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
        if (adapter != null) adapter.notifyItemChanged(position);
    }

    public void onLiveNotifyFailed(VolleyError error) {
        UIUtils.showFailSnackBar(mCl, VolleyErrorUtils.convertErrorToMessage(error));
    }

    /**
     * Only the affected row is rebound, so the rest of the list keeps its scroll and state.
     */
    public void onLiveNotifySuccess(int position) {
        if (mAdapter != null) mAdapter.notifyItemChanged(position);
    }

    /**
     * On success the spinner is hidden and the forward panel is closed; on failure the panel stays
     * open for another try. Both cases send a forward tracking event with the item's xid turned
     * into a string and the source "personalFocus".
     */
    public void onSendQuoteSuccess(XbbItemInfo item, String message) {
        mLoading.setVisibility(View.GONE);
        mXBBFav.close();
        UIUtils.showSuccessSnackBar(mCl, message);
        TrackUtilKt.trackForwardEvent(TrackUtilKt.getType(item.getType()), item.getXid() + "", true, "personalFocus");
    }

    public void onSendQuoteFail(XbbItemInfo item, String message) {
        mLoading.setVisibility(View.GONE);
        UIUtils.showFailSnackBar(mCl, message);
        TrackUtilKt.trackForwardEvent(TrackUtilKt.getType(item.getType()), item.getXid() + "", false, "personalFocus");
    }

    /**
     * The report flag is set on the item object itself before mFav.invalidateState(), so the panel
     * redraws from the new value; a failure sets the flag back to false.
     */
    public void onReportSuccess(int position, XbbItemInfo item, String message) {
        item.setIsReport(true);
        UIUtils.showSuccessSnackBar(mCl, message);
        mFav.invalidateState();
    }

    public void onReportFail(XbbItemInfo item, String message) {
        item.setIsReport(false);
        UIUtils.showFailSnackBar(mCl, message);
        mFav.invalidateState();
    }

    /**
     * The item's favourite flag is set to the requested state, and on failure to its opposite, the
     * state before the toggle. For example, add=true that fails leaves isCollection false.
     */
    public void onCollectOperateSuccess(XbbItemInfo item, String message, boolean add) {
        item.setIsCollection(add);
        UIUtils.showSuccessSnackBar(mCl, message);
        mFav.invalidateState();
    }

    public void onCollectOperateFail(XbbItemInfo item, String message, boolean add) {
        item.setIsCollection(!add);
        UIUtils.showFailSnackBar(mCl, message);
        mFav.invalidateState();
    }
}
