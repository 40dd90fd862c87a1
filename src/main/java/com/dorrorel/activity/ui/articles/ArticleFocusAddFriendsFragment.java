/*
 * Shows a paged list of suggested authors, with the presenter doing all loading. The first load
 * starts when the fragment initialises, and pull-to-refresh and load-more are forwarded to the
 * presenter. After a follow request the presenter calls back onFollowFailed or one of the two
 * onFocusSuccess forms. On success the tapped follow button is hidden, a snack bar shows the
 * server's message and the tapped row is redrawn.
 */
package com.dorrorel.activity.ui.articles;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorrorel.activity.ui.articles.adapter.ArticleFocusAddFriendsAdapter;
import com.dorrorel.activity.ui.articles.presenter.ArticleFocusAddFriendsPresenter;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PreFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * The authors suggested to the signed-in user to follow (ArticleFocusAddFriendsPresenter loads
 * them page by page); the follow answers come back here.
 */
@RequiresPresenter(ArticleFocusAddFriendsPresenter.class)
public class ArticleFocusAddFriendsFragment extends PreFragment<ArticleFocusAddFriendsFragment, ArticleFocusAddFriendsPresenter, List<XbbItemInfo>, List<XbbItemInfo>> {

    @Override
    public void initFragment() {
        // The first load passes true, while a later pull-to-refresh passes false; it is started
        // before the base class sets itself up.
        getPresenter().refresh(true);
        super.initFragment();
    }

    @Override
    public PreAdapter getAdapter() {
        // Created once and kept in mAdapter, so every later call returns the same adapter the list
        // is bound to.
        if (mAdapter == null) {
            mAdapter = new ArticleFocusAddFriendsAdapter();
        }
        return mAdapter;
    }

    @Override
    public void onGetRefreshApi() {
        getPresenter().refresh(false);
    }

    @Override
    public void onGetLoadApi() {
        getPresenter().loadMore();
    }

    /**
     * Makes the follow button tappable again after a failed request; a null layout is ignored.
     */
    public void onFollowFailed(RelativeLayout layout) {
        if (layout != null) layout.setEnabled(true);
    }

    public void onFocusSuccess(FollowResponse response, int position, RelativeLayout layout) {
        if (layout != null) layout.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
        // Redraws only the tapped row, through the fragment's own adapter, and skips the redraw
        // when no adapter has been created yet.
        if (mAdapter != null) mAdapter.notifyItemChanged(position);
    }

    /**
     * This form redraws the row through the adapter the caller passes in rather than mAdapter; a
     * null adapter skips the redraw.
     */
    public void onFocusSuccess(FollowResponse response, int position, RelativeLayout layout, RecyclerView recyclerView,
                               LinearLayoutManager layoutManager, PreAdapter adapter) {
        if (layout != null) layout.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
        if (adapter != null) adapter.notifyItemChanged(position);
    }
}
