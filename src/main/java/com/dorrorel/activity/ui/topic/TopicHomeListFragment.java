/*
 * Shows one topic's feed posts for a list state ("new" unless set), a page at a time. On view
 * creation it asks the presenter for the cached list and then a fresh first page. The endless list
 * asks for the next page when it reaches its end. The presenter reports back through the Cache,
 * Refresh and More callbacks and the item-action callbacks. These update the shared adapter, the
 * multi-state view and snack bars on the coordinator layout.
 */
package com.dorrorel.activity.ui.topic;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.topic.adapter.TopicHomeListAdapter;
import com.dorrorel.activity.ui.topic.presenter.TopicHomeListPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.HomePageTopicList;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.foolchen.volley.VolleyError;

import nucleus5.factory.RequiresPresenter;

/**
 * A topic's list of feed posts ("new" or "hot"), a page at a time, with the item actions its
 * presenter answers (delete, praise, report, favorite, follow, live notice).
 */
@RequiresPresenter(TopicHomeListPresenter.class)
public class TopicHomeListFragment extends BaseFragment<TopicHomeListPresenter>
        implements Cache<HomePageTopicList>, Refresh<HomePageTopicList>, More<HomePageTopicList> {

    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String KEY_STATE = "state";

    EndlessRecyclerView mRv;
    MultiStateView mMultiStateView;
    CoordinatorLayout mCl;

    private final TopicHomeListAdapter adapter = new TopicHomeListAdapter();
    private ProgressDialog progressDialog;

    public static TopicHomeListFragment newInstance(int topicId, String state) {
        Bundle args = new Bundle();
        args.putInt(KEY_TOPIC_ID, topicId);
        args.putString(KEY_STATE, state);
        TopicHomeListFragment fragment = new TopicHomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The topic whose posts the list shows. */
    public int getUid() {
        // Without arguments the topic id is 0; getInt also gives 0 when the key is absent.
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TOPIC_ID);
    }

    private String getState() {
        // The state falls back to "new" when there are no arguments and when the key is missing or
        // mapped to null, as newInstance() with a null state would store.
        return getArguments() == null ? "new" : getArguments().getString(KEY_STATE, "new");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_topic_home_list, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                getPresenter().next(getState(), getUid());
            }
        });
        // The cache is requested before the refresh so stored posts can show while the first page
        // is fetched; both requests use the same state and topic id.
        getPresenter().loadCache(getState(), getUid());
        retry();
    }

    /** Loads the list again from its first page. */
    public void retry() {
        getPresenter().refresh(getState(), getUid());
    }

    /**
     * Takes a View so it can serve as a click callback; the view itself is ignored.
     */
    public void retry(View view) {
        retry();
    }

    @Override
    public void onCacheSuccess(HomePageTopicList data) {
        // Switches to the content state for whatever the cache delivers, even an empty list.
        adapter.addAll(data.getItems());
        mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onRefreshStart() {
        // The full-screen loading state is used only on an empty list, so rows already shown stay
        // visible during a refresh.
        if (adapter.getCount() == 0) mMultiStateView.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onRefreshSuccess(HomePageTopicList data) {
        adapter.addAll(data.getItems());
        // Example: if the adapter still holds no rows after the refreshed items are added, the
        // page shows the empty state; any rows give the content state.
        mMultiStateView.setState(adapter.getCount() == 0 ? MultiStateLayout.STATE_EMPTY : MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onRefreshFailure(String errorMsg) {
        // With no rows the failure page replaces the list; with rows already shown, only a snack
        // bar reports the error and the rows stay.
        if (adapter.getCount() == 0) {
            mMultiStateView.setState(MultiStateLayout.STATE_FAILURE);
        } else {
            UIUtils.showFailSnackBar(mCl, errorMsg);
        }
    }

    @Override
    public void onMoreSuccess(HomePageTopicList data) {
        adapter.addData(data.getItems());
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String errorMsg) {
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // Loading more is switched off once the presenter reports the last page and switched back
        // on if it reports otherwise.
        mRv.setLoadMoreEnable(!isFinal);
    }

    public void onShowDeleteProgress(XbbItemInfo item) {
        // One dialog is created lazily and reused for every delete; it can't be cancelled, so it
        // stays until onHideDeleteProgress dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void onHideDeleteProgress(XbbItemInfo item) {
        if (progressDialog != null) progressDialog.dismiss();
    }

    public void onDeleteSuccess(XbbItemInfo item) {
        adapter.delete(item);
    }

    public void onDeleteFail(XbbItemInfo item, String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onPraiseSuccess(XbbItemInfo item, String message) {
        // Redraws only the praised row, found by the item's index in the adapter's list.
        adapter.notifyItemChanged(adapter.getListData().indexOf(item));
    }

    public void onPraiseFail(XbbItemInfo item, String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onReportSuccess(int position, XbbItemInfo item, String message) {
        // A reported post is removed from the list before the success message shows.
        adapter.delete(item);
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    public void onReportFail(XbbItemInfo item, String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onCollectOperateSuccess(XbbItemInfo item, String message, boolean add) {
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    public void onCollectOperateFail(XbbItemInfo item, String message, boolean add) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onFollowFailed(RelativeLayout layout) {
        // The follow prompt is hidden even when following fails.
        if (layout != null) layout.setVisibility(View.GONE);
    }

    public void onFocusSuccess(FollowResponse response, int position, RelativeLayout layout) {
        if (layout != null) layout.setVisibility(View.GONE);
        adapter.notifyItemChanged(position);
    }

    public void onLiveNotifySuccess(int liveId) {
        // Redraws every row, since this callback gets only the live id and no row position.
        adapter.notifyDataSetChanged();
    }

    public void onLiveNotifyFailed(VolleyError error) {
        UIUtils.showFailSnackBar(mCl, VolleyErrorUtils.convertErrorToMessage(error));
    }
}
