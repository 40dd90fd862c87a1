/*
 * Drives the follow feed through its presenter, always with the one list type XBB_PAGE_FOCUS. Each
 * refresh first sets the presenter's limit for that type and then reloads. Load-more hands the
 * presenter's own classid back to it. The presenter reports results through the public callbacks.
 * Praise and live-notice successes redraw the whole list, a delete success reloads the feed, and
 * failures show a fail snack bar. Follow successes hide the follow button and show the server's
 * message.
 */
package com.dorrorel.activity.ui.articles;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.foolchen.volley.VolleyError;
import com.dorrorel.activity.ui.articles.adapter.ArticleFocusAdapter;
import com.dorrorel.activity.ui.articles.presenter.ArticleFocusPresenter;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PreFragment;
import com.dorrorel.activity.ui.xbb.XbbListFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * The home page's follow feed: the posts of the followed authors, or, with none, the suggested
 * authors under a login or section row (ArticleFocusPresenter builds the rows, ArticleFocusAdapter
 * shows them). Praise, delete, follow and live-notice answers come back here.
 */
@RequiresPresenter(ArticleFocusPresenter.class)
public class ArticleFocusFragment extends PreFragment<ArticleFocusFragment, ArticleFocusPresenter, List<XbbItemInfo>, List<XbbItemInfo>> {

    /** The list type the presenter builds its address and page size for. */
    public static final int XBB_PAGE_FOCUS = XbbListFragment.XBB_PAGE_FOCUS;

    @Override
    public void initFragment() {
        // The limit is set before onRefresh so the request is built for the focus list; true marks
        // the initial load, unlike the false of pull-to-refresh.
        getPresenter().setLimit(XBB_PAGE_FOCUS);
        getPresenter().onRefresh(XBB_PAGE_FOCUS, true);
        super.initFragment();
    }

    @Override
    public PreAdapter getAdapter() {
        // Built once; the adapter gets the same list type through setFrom before it is stored, so
        // later calls return this configured instance.
        if (mAdapter == null) {
            ArticleFocusAdapter adapter = new ArticleFocusAdapter();
            adapter.setFrom(XBB_PAGE_FOCUS);
            mAdapter = adapter;
        }
        return mAdapter;
    }

    @Override
    public void onGetRefreshApi() {
        // Sets the limit again before every reload, so a refresh uses the same setup as the first
        // load.
        getPresenter().setLimit(XBB_PAGE_FOCUS);
        getPresenter().onRefresh(XBB_PAGE_FOCUS, false);
    }

    @Override
    public void onGetLoadApi() {
        // The presenter supplies its own classid, so the next page is requested with the value the
        // presenter currently holds.
        getPresenter().onLoadMore(XBB_PAGE_FOCUS, getPresenter().getClassid());
    }

    public void onPraiseSuccess() {
        // Redraws every row, since no position of the praised item is passed in.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void onPraiseError(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onDeleteError(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onDeleteSuccess() {
        // A successful delete reloads the feed through the same path as pull-to-refresh, limit
        // included.
        onGetRefreshApi();
    }

    public void onLiveNotifyFailed(VolleyError error) {
        // VolleyErrorUtils turns the network error into the text shown in the fail snack bar.
        UIUtils.showFailSnackBar(mCl, VolleyErrorUtils.convertErrorToMessage(error));
    }

    public void onLiveNotifySuccess(int liveId) {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void onFollowFailed(RelativeLayout layout) {
        // A null layout is ignored; otherwise the follow button becomes tappable again.
        if (layout != null) layout.setEnabled(true);
    }

    /**
     * Without a position no row is redrawn; only the button is hidden and the message shown.
     */
    public void onFocusSuccess(FollowResponse response, RelativeLayout layout) {
        if (layout != null) layout.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
    }

    public void onFocusSuccess(FollowResponse response, int position, RelativeLayout layout, RecyclerView recyclerView,
                               LinearLayoutManager layoutManager, PreAdapter adapter) {
        if (layout != null) layout.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
        // Redraws the row through the adapter the caller passes, which need not be mAdapter; a
        // null adapter skips the redraw.
        if (adapter != null) adapter.notifyItemChanged(position);
    }
}
