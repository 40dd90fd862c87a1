package com.dorrorel.activity.ui.xbb;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.foolchen.volley.VolleyError;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PreFragment;
import com.dorrorel.activity.ui.xbb.adapter.XBBTopicsAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.presenter.XbbListPresenter;
import com.dorrorel.activity.ui.xbb.viewholder.XbbHeadPicHolder;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.activity.view.TopRecommendToast;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.data.entity.XbbTopicInfo;
import com.dorrorel.lib.widgets.view.vp.LoopViewPager;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * A page of the feed (xbb) list of one category: the items of XbbListPresenter, the category's
 * themes above them, and the item actions the presenter answers (praise, delete, follow, live
 * notice). The page hands the item whose menu opens to its host through an {@link InteractorHolder}.
 */
@RequiresPresenter(XbbListPresenter.class)
public class XbbListFragment extends PreFragment<XbbListFragment, XbbListPresenter, List<XbbItemInfo>, List<XbbItemInfo>> {

    /** The list shows the user's follow feed. */
    public static final int XBB_PAGE_FOCUS = 0;
    /** The list shows the discover feed (follow and not-interested controls on each item). */
    public static final int XBB_PAGE_DISCOVER = 1;

    /** The item an action menu was opened for, with the adapter that shows it. */
    public static class InteractorHolder {
        public XbbItemInfo info;
        public PreAdapter adapter;

        public InteractorHolder(XbbItemInfo info, PreAdapter adapter) {
            this.info = info;
            this.adapter = adapter;
        }
    }

    TopRecommendToast mToast;
    RecyclerView mHeadLabelRv;
    View mHeadDivider;

    private XbbVideoListScrollListener scrollListener;

    @Override
    public Integer getFragmentContentLayout() {
        return R.layout.fragment_xbb_list;
    }

    @Override
    public void setup() {
        super.setup();
        scrollListener = new XbbVideoListScrollListener(getLayoutManager(), this, mRefreshLayout);
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void initFragment() {
        getPresenter().onRefresh(true, true);
        super.initFragment();
    }

    @Override
    public PreAdapter getAdapter() {
        if (mAdapter == null) {
            XbbListAdapter adapter = new XbbListAdapter();
            adapter.setFrom(XBB_PAGE_DISCOVER);
            mAdapter = adapter;
        }
        return mAdapter;
    }

    @Override
    public void onGetRefreshApi() {
        getPresenter().onRefresh(false, true);
    }

    @Override
    public void onGetLoadApi() {
        getPresenter().onLoadMore();
    }

    /** Shows the category's themes above the list (only sent while the list is empty). */
    public void refreshThemes(List<XbbTopicInfo> themes) {
        XBBTopicsAdapter adapter = new XBBTopicsAdapter();
        adapter.addAll(themes);
        mHeadLabelRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mHeadLabelRv.setAdapter(adapter);
        mHeadLabelRv.setVisibility(View.VISIBLE);
        mHeadDivider.setVisibility(View.VISIBLE);
    }

    /** Starts or stops the auto-play of the head banner while the page shows or hides. */
    public void handleLoopViewPager(boolean start) {
        if (!(mAdapter instanceof XbbListAdapter)) return;
        for (RecyclerView.ViewHolder holder : ((XbbListAdapter) mAdapter).getHolders()) {
            if (holder instanceof XbbHeadPicHolder) {
                LoopViewPager pager = holder.itemView.findViewById(R.id.loop_vp);
                if (pager != null) pager.setAutoPlayEnable(start);
            }
        }
    }

    /** Plays the visible video of the list, as a scroll that comes to rest does. */
    public void startCurrentPageVideo() {
        if (scrollListener != null && mRecyclerView != null) {
            scrollListener.onScrollStateChanged(mRecyclerView, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** Takes an item the user reported out of the list. */
    public void deleteReportedData(XbbItemInfo info) {
        if (mAdapter instanceof XbbListAdapter) {
            ((XbbListAdapter) mAdapter).deleteItem(info);
        }
    }

    public void onPraiseError(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onDeleteError(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onDeleteSuccess() {
        getPresenter().onRefresh(false, true);
    }

    public void onLiveNotifyFailed(VolleyError error) {
        UIUtils.showFailSnackBar(mCl, VolleyErrorUtils.convertErrorToMessage(error));
    }

    public void onLiveNotifySuccess(int liveId) {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void onFollowFailed(RelativeLayout layout) {
        if (layout != null) layout.setVisibility(View.GONE);
    }

    public void onFocusSuccess(FollowResponse response, int position, RelativeLayout layout) {
        if (layout != null) layout.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
        if (mAdapter != null) mAdapter.notifyItemChanged(position);
    }

    public void onFocusSuccess(FollowResponse response, int position, RelativeLayout layout, RecyclerView recyclerView,
                               LinearLayoutManager layoutManager, PreAdapter adapter) {
        if (layout != null) layout.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
        if (adapter != null) adapter.notifyItemChanged(position);
    }
}
