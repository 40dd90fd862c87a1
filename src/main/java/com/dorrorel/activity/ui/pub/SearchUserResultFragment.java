/*
 * Shows the user results of a search inside a parent search fragment and lets the viewer open a
 * profile or follow and unfollow a user. The presenter loads pages for the current query and calls
 * back through the onRefresh and onMore methods. Those methods fill or extend the adapter and
 * switch the MultiStateLayout between loading, content, empty and failure. A load runs when the
 * fragment becomes visible and the presenter is not initialised, so updateContent, which clears
 * that flag, makes the next visit reload with the new query. Follow taps pass a network and login
 * check, then go to presenter.follow, whose callbacks update the row at the position captured when
 * the user tapped. Result counts are reported to the parent through SearchTrackerProxy.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackerConstants;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnable;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.pub.adapter.SearchUserResultAdapter;
import com.dorrorel.activity.ui.pub.interactor.SearchUserResultInteractor;
import com.dorrorel.activity.ui.pub.presenter.SearchUserResultPresenter;
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface;
import com.dorrorel.activity.ui.pub.view.inter.SearchTrackerProxy;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.SearchBaseResult;
import com.dorrorel.data.entity.SearchUser;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(SearchUserResultPresenter.class)
public class SearchUserResultFragment extends BaseFragment<SearchUserResultPresenter>
        implements SearchUserResultAdapter.OnSearchUserResultClickListener, SearchUserResultInteractor<SearchBaseResult>,
        SearchResultInterface, OnItemClickListener<SearchUser> {

    /**
     * Argument key under which newInstance stores the search text.
     */
    public static final String KEY_CONTENT = "content";

    @BindView(R.id.msv_user)
    MultiStateLayout mMsv;
    @BindView(R.id.rv_user)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl_user)
    CoordinatorLayout mCl;
    private SearchUserResultAdapter adapter;
    /**
     * The current query. It starts empty, is replaced from the arguments in onCreate, and is
     * replaced again by updateContent.
     */
    private String content = "";
    private AlertDialog dialog;
    /**
     * Keeps quick taps from opening several home pages. It is set on the first item click and
     * cleared in onSupportVisible when the fragment shows again.
     */
    private boolean itemClicked = false;
    private boolean paused = false;
    /**
     * The parent fragment, cast in onAttach. It is null when there is no parent or after onDetach,
     * and every tracking call checks for null first.
     */
    private SearchTrackerProxy trackerProxy;

    public static SearchUserResultFragment newInstance(String content) {
        SearchUserResultFragment fragment = new SearchUserResultFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is injected before the arguments are read, so it exists by the time
        // onSupportVisible triggers the first load.
        injectorPresenter();
        if (getArguments() != null) {
            content = getArguments().getString(KEY_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_search_user_result, inflater, container);

        setup();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the parent fragment does not implement
        // SearchTrackerProxy. With no parent at all, the proxy is simply null.
        trackerProxy = (SearchTrackerProxy) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        trackerProxy = null;
    }

    public void setup() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // EndlessRecyclerView calls onLoad to page, which asks the presenter for the next page of
        // the same query.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                loadNext();
            }
        });

        mRv.addOnScrollListener(new XbbVideoListScrollListener(mRv.getLayoutManager(), this));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This loads once per query. The presenter's init flag stays set after a load until
        // updateContent clears it, so returning to this tab without a new query keeps the existing
        // results.
        if (!getPresenter().isInit()) {
            loadData();
        }

        if (getParentFragment() instanceof SearchFragment) {
            ((SearchFragment) getParentFragment()).hideChangeInfo();
        }
        // Resets the click guard so rows can be tapped again after returning from a profile.
        paused = false;
        itemClicked = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @OnClick(R.id.layout_failure)
    protected void onRetryClick(View view) {
        loadData();
    }

    /**
     * The first result creates the adapter and attaches both listeners; later results replace its
     * contents and scroll back to the top. For example, zero users shows the empty state and
     * reports NO_RESULT, while five users shows the content and reports HAS_RESULT.
     */
    public void fillAdapter(SearchBaseResult searchBaseResult) {
        if (adapter == null) {
            adapter = new SearchUserResultAdapter(searchBaseResult.getUserList());
            adapter.setOnItemClick(this);
            adapter.setOnSearchUserResultClickListener(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(searchBaseResult.getUserList());
            mRv.scrollToPosition(0);
        }
        if (adapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);

            if (trackerProxy != null)
                trackerProxy.trackerSearchEvent("user", content, TrackerConstants.NO_RESULT, "");
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);

            if (trackerProxy != null)
                trackerProxy.trackerSearchEvent("user", content, TrackerConstants.HAS_RESULT, "");
        }
    }

    /**
     * Appends a further page to the adapter that fillAdapter created.
     */
    public void addMore(SearchBaseResult searchBaseResult) {
        adapter.add(searchBaseResult.getUserList());
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, SearchUser user) {
        // Only the first tap opens a profile until the next onSupportVisible clears the guard.
        if (itemClicked) return;
        itemClicked = true;
        // The user name is passed through TextUtil.fromHtml and then toString, so any HTML in it
        // is reduced to plain text for the title.
        HomePageFragment.open(this, String.valueOf(user.getUid()), TextUtil.fromHtml(user.getUserName()).toString());
        FeedTrackUtilKt.trackFeedClick(view, 1, position, user.getUid());
    }

    @Override
    public void onFocusClick(final SearchUser user) {
        if (!click()) return;
        final LoginUtil loginUtil = LoginUtil.getInstance();
        // The row position is captured now and carried through the follow request so the callbacks
        // can find the same row again.
        final int position = adapter.indexItem(user);
        // With no network, this shows a failure snackbar. With no login, it does nothing. On the
        // viewer's own account, it shows a message. An unfollowed user gets a loading spinner and
        // follow action 1; a followed user gets a confirmation dialog instead.
        UIRunnable followRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (!NetworkUtils.isConnected()) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error));
                    return;
                }

                if (loginUtil.checkLogin()) {
                    if (loginUtil.checkSelf(user.getUid())) {
                        UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_cannot_follow_self));
                    } else {
                        if (!user.isFollowStatus()) {
                            user.setFollowShowLoading(true);
                            adapter.notifyItemChanged(position);
                            getPresenter().follow(1, user.getUid(), position);
                        } else {
                            showCancelFollowDialog(user, position);
                        }

                    }
                }
            }
        };
        // If checkOrLogin reports a logged-in user, the action runs at once. Otherwise it is
        // handed to post(), and because the runnable calls checkLogin again, it follows only if
        // login has since succeeded.
        if (loginUtil.checkOrLogin(this)) {
            followRunnable.run();
        } else {
            post(followRunnable);
        }
    }

    private void showCancelFollowDialog(final SearchUser user, final int position) {
        // Only one confirmation dialog exists at a time, because one still showing is dismissed
        // before a new one is built.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.text_xbb_focus_cancel)
                .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This repeats the follow sequence of spinner, row refresh, then request,
                        // but with action 2. The spinner is cleared by onFollowSuccess or
                        // onFollowFailed.
                        user.setFollowShowLoading(true);
                        adapter.notifyItemChanged(position);
                        getPresenter().follow(2, user.getUid(), position);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void onFollowSuccess(int position, FollowResponse response) {
        // A callback that arrives when no adapter exists is ignored.
        if (adapter == null) {
            return;
        }
        SearchUser user = adapter.getItem(position);
        user.setFollowShowLoading(false);
        // The row shows the follow state from the server response rather than the requested
        // action, and the snackbar text is the response's message.
        user.setFollowStatus(response.getState());
        adapter.notifyItemChanged(position);
        UIUtils.showSuccessSnackBar(mCl, response.getErrorMsg());
    }

    @Override
    public void onFollowFailed(int position) {
        if (adapter == null) {
            return;
        }
        // Only the spinner is cleared; the follow status stays as it was before the tap.
        adapter.getItem(position).setFollowShowLoading(false);
        adapter.notifyItemChanged(position);
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error));
    }

    private void loadData() {
        // If a next-page request is in progress, the footer is reset to idle before the full
        // reload replaces the list.
        if (getPresenter().isLoadMore()) {
            mRv.setIdle();
        }
        onRefreshStart();
        getPresenter().load(content);
    }

    private void loadNext() {
        getPresenter().next(content);
    }

    /**
     * Cached data is ignored, so results appear only after a refresh succeeds.
     */
    @Override
    public void onCacheSuccess(SearchBaseResult data) {

    }

    @Override
    public void onRefreshStart() {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onRefreshSuccess(SearchBaseResult data) {
        ExposureTools.getInstance().setRefresh();
        fillAdapter(data);
    }

    @Override
    public void onRefreshFailure() {
        // A failed first load switches to the failure layout, whose click runs onRetryClick and
        // loads again.
        mMsv.setState(MultiStateLayout.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error));
    }

    @Override
    public void onMoreSuccess(SearchBaseResult data) {
        addMore(data);
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure() {
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error));
        // A failed next page puts the footer into its failure state while the rows already loaded
        // stay visible.
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // When isFinal is true further paging is turned off; when it is false paging is turned
        // back on.
        mRv.setLoadMoreEnable(!isFinal);
    }

    @Override
    public void updateContent(String content, int resultType) {
        // resultType is not used here. The new query is only stored, and clearing the init flag
        // defers the load to the next onSupportVisible or onSearchClicked.
        this.content = content;
        getPresenter().setInit(false);
    }

    @Override
    public void onSearchClicked() {
        // Reloads at once with the current query, regardless of the init flag.
        loadData();
    }
}
