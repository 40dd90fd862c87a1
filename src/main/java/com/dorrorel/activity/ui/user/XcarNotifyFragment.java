/*
 * Shows a pull-to-refresh, endlessly loading list of notices with swipe support, fed by a
 * presenter through the Cache, Refresh and More callbacks. onCreateView builds the list and its
 * listeners, then asks the presenter for cached data. onCacheSuccess creates the adapter once and
 * reuses it after that, and refresh results take the same path before the page state and options
 * menu are updated. The arguments pick one of two modes: a standalone page with a toolbar and a
 * clear menu, or an embedded child of MessageIndexFragment that is cleared through the Clear
 * interface and updates the parent's badge. A deleting flag is shared by the clear dialog, the
 * menu, back handling and the delete callbacks, and it blocks new clears and leaving while a
 * delete-all request is pending.
 */
package com.dorrorel.activity.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.foolchen.lib.tracker.Tracker;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.user.adapter.XcarNotifyAdapter;
import com.dorrorel.activity.ui.user.presenter.XcarNotifyPresenter;
import com.dorrorel.activity.ui.user.util.EmptySensorUtil;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.UriUtil;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.js.utils.NavigationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.data.entity.PersonalCenterMsgNumber;
import com.dorrorel.data.entity.XcarNotify;
import com.dorrorel.data.entity.XcarNotifyList;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

/**
 * Binds the fragment to XcarNotifyPresenter, which is reached through getPresenter().
 * deleteSuccess, deleteFailure and onShowRefreshMsgNumber are public, next to the interface
 * callbacks, so results can be delivered from outside the fragment.
 */
@RequiresPresenter(XcarNotifyPresenter.class)
@NBSInstrumented
public class XcarNotifyFragment extends BaseFragment<XcarNotifyPresenter>
        implements MessageIndexFragment.Clear,
        XcarNotifyAdapter.OnParseClickListener,
        Cache<XcarNotifyList>,
        More<XcarNotifyList>,
        Refresh<XcarNotifyList> {

    /**
     * Action codes passed to the presenter's deleteNotice. deleteSuccess compares its argument
     * with DELETE_ACTION_DELETE_ALL to decide whether to empty the whole adapter.
     */
    public static final String DELETE_ACTION_DELETE_ALL = "2";
    //   操作类型。参数意义：“1”表示删除单条，“2”表示删除全部
    public static final String DELETE_ACTION_DELETE_SINGLE = "1";
    //   消息类型。参数意义：“1”表示删除消息列表，“2”表示删除系统消息
    public static final String DELETE_TYPE_NOTIFY = "2";
    /**
     * KEY_FROM_TYPE carries the mode in the arguments bundle. newInstance is the only place in
     * this class that stores TYPE_NO_TOOLBAR; missing arguments or a missing key leave
     * TYPE_DEFAULT.
     */
    private static final String KEY_FROM_TYPE = "key_from_type";
    private static final int TYPE_NO_TOOLBAR = 1;
    private static final int TYPE_DEFAULT = 2;
    /**
     * Held per instance. onCreate sets it from the arguments when present,
     * and the mode chosen here picks the layout, the menu and the badge handling.
     */
    private int fromType = TYPE_DEFAULT;

    @BindView(R.id.multi_state_view)
    MultiStateLayout mMultiStateLayout;

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPlRefresh;

    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl)
    View mSnackLayout;
    /**
     * Progress overlay shown during delete-all. It is made clickable in onCreateView so that,
     * while visible, it takes taps meant for the list beneath.
     */
    @BindView(com.dorrorel.activity.R.id.rl_progress)
    RelativeLayout mRlProgress;

    /**
     * Created in onCreateView and used by onCacheSuccess to wrap the adapter, so cache or refresh
     * results must not arrive before the view is built.
     */
    private RecyclerViewSwipeManager swipeManager;

    /**
     * Stays null until the first cache or refresh success. The menu and isClearEnable treat null
     * as nothing to clear, while deleteSuccess, the More callbacks, onDeleteClick and
     * updateEmptyState read it directly and so rely on an earlier success.
     */
    private XcarNotifyAdapter adapter;
    /**
     * The clear confirmation. It is kept so that reopening it, back presses and view destruction
     * can dismiss it.
     */
    private Dialog dialog;

    /**
     * uriParsing blocks repeated navigation until onResume resets it. refreshed becomes true after
     * any successful refresh and makes finish report RESULT_OK.
     */
    private boolean uriParsing;
    private boolean refreshed;
    private boolean deleting = false;
    /**
     * Standalone mode with a request code; the caller gets RESULT_OK only if a refresh succeeded
     * before finish.
     */
    public static void openForResult(ContextHelper contextHelper, int requestCode) {
        FragmentContainerActivity.openForResult(contextHelper, requestCode, XcarNotifyFragment.class.getName(), null, 1);
    }

    public static void open(ContextHelper contextHelper) {
        FragmentContainerActivity.open(contextHelper, XcarNotifyFragment.class.getName(), null, 1);
    }

    /**
     * Embedded mode, used where the page has no toolbar of its own.
     */
    public static XcarNotifyFragment newInstance() {
        Bundle bundle = new Bundle();
        // 有时候没有toolbar
        bundle.putInt(KEY_FROM_TYPE, TYPE_NO_TOOLBAR);
        XcarNotifyFragment fragment = new XcarNotifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called at all; in embedded
        // mode they add and change nothing.
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromType = arguments.getInt(KEY_FROM_TYPE, TYPE_DEFAULT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (isNoToolbar()) {
            view = inflater.inflate(com.dorrorel.activity.R.layout.fragment_xcar_notify_no_toolbar, container, false);
        }else {
            view = inflater.inflate(com.dorrorel.activity.R.layout.fragment_xcar_notify, container, false);
        }
        setContentView(view);
        // MultiStateLayout shows the empty or failure view in place of the list, so those views
        // are registered with the refresh layout too.
        mPlRefresh.registerViewForScroll(mMultiStateLayout.getEmptyView());
        mPlRefresh.registerViewForScroll(mMultiStateLayout.getFailureView());
        mRlProgress.setClickable(true);
        hideProgress();
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(com.dorrorel.activity.R.string.text_xcar_notify_title);

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        // Swipe-dismiss animator with change animations off, so adapter updates redraw in place
        // rather than cross-fading.
        GeneralItemAnimator generalItemAnimator = new SwipeDismissItemAnimator();
        generalItemAnimator.setSupportsChangeAnimations(false);
        mRv.setItemAnimator(generalItemAnimator);
        RecyclerViewTouchActionGuardManager guardManager = new RecyclerViewTouchActionGuardManager();
        swipeManager = new RecyclerViewSwipeManager();
        guardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        guardManager.setEnabled(true);

        // Refresh and load-more never run together. A pull first cancels any pending page load and
        // resets the list footer, and onLoad below does the reverse by cancelling a running
        // refresh.
        mPlRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TrackUtilKt.refreshOrLoadTrack("messagelist", "1");

                if (getPresenter().isDoingLoadMore()) {
                    getPresenter().cancelLoadNet();
                    mRv.setIdle();
                }
                getPresenter().refresh();
            }
        });

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                TrackUtilKt.refreshOrLoadTrack("messagelist", "2");

                if (mPlRefresh.isRefresh()) {
                    getPresenter().cancelLoadNet();
                    mPlRefresh.stopRefresh();
                }
                getPresenter().next();
            }
        });

        // Cached data comes back through onCacheSuccess, which needs the swipeManager created
        // above.
        getPresenter().loadCache();

        return view;
    }

    /**
     * In embedded mode each time the page becomes visible it clears the parent's system-notify
     * badge. While the presenter reports it is not initialised, becoming visible also starts an
     * automatic refresh.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if(isNoToolbar()) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof MessageIndexFragment) {
                ((MessageIndexFragment) parentFragment).setSystemNotifyCount(false);
            }
        }
        if (!getPresenter().getInitStatus()) {
            mPlRefresh.autoRefresh();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isNoToolbar()){
            inflater.inflate(com.dorrorel.activity.R.menu.menu_draft_box, menu);
        }
    }

    /**
     * Clear is enabled only when not deleting and the adapter reports isShowDraft, the same rule
     * as isClearEnable. For example, a null adapter or a pending delete-all gives a disabled item.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(com.dorrorel.activity.R.id.action_clear);
        if (!isNoToolbar() && menuItem != null) {
            if (adapter != null) {
                if(deleting) {
                    menuItem.setEnabled(false);
                }else {
                    menuItem.setEnabled(adapter.isShowDraft());
                }
            } else {
                menuItem.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls onOptionsItemSelectedExit after the Enter call above, so any new
        // branch must do the same before returning.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (isNoToolbar()) {
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return false;
        }
        int id = item.getItemId();
        // While a delete-all is pending, home does not finish the page and the event is reported
        // as unhandled.
        if (id == android.R.id.home) {
            if(deleting) {
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return false;
            }
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }else if (id == com.dorrorel.activity.R.id.action_clear) {
            // The clicked menu view is looked up on the toolbar, so tracking is skipped when there
            // is none.
            if (getToolBar() != null) {
                Map<String, String> pragram = new HashMap<>();
                pragram.put("source_url", "msg_system_delet");
                Tracker.INSTANCE.trackView(getToolBar().findViewById(com.dorrorel.activity.R.id.action_clear), pragram);
            }
            showClearDialog();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-allows link navigation once the user comes back to this page.
        uriParsing = false;
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the dialog does not outlive the fragment's view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroyView();
    }

    /**
     * Any dialog already showing is dismissed first, so at most one is open. The positive button
     * sets deleting and refreshes the menu before sending the request, so the clear action is
     * disabled while it runs.
     */
    private void showClearDialog() {
        EmptySensorUtil.msgSystemTracker();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if(getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(com.dorrorel.activity.R.string.text_message_system_clear));
            builder.setPositiveButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleting = true;
                    if(getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                    deleteAll();
                    // The callback parameter hides the field of the same name, so the field is
                    // reached through the outer instance.
                    XcarNotifyFragment.this.dialog.dismiss();
                }
            });

            builder.setNegativeButton(getString(com.dorrorel.activity.R.string.text_alertdialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    XcarNotifyFragment.this.dialog.dismiss();
                }
            });
            this.dialog = builder.show();
        }
    }

    /**
     * Shows the blocking overlay and asks the presenter to delete every notice; the overlay is
     * hidden again by deleteSuccess or deleteFailure.
     */
    private void deleteAll() {
        showProgress();
        getPresenter().deleteNotice(DELETE_ACTION_DELETE_ALL, "-1");
    }

    /**
     * Single deletes already removed the row in onDeleteClick, so only the delete-all code empties
     * the adapter. With "1", the list is left as is and only its state is recomputed.
     * updateEmptyState also refreshes the menu, re-enabling clear now that deleting is false.
     */
    public void deleteSuccess(String from) {
        deleting = false;
        hideProgress();
        if (DELETE_ACTION_DELETE_ALL.equals(from)) {
            adapter.clear();
        }
        updateEmptyState();
    }

    @Override
    public void finish() {
        if (refreshed && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }

        super.finish();
    }

    /**
     * Resets deleting and refreshes the menu so clear can be tried again. The list is left
     * unchanged.
     */
    public void deleteFailure(String errorMsg) {
        deleting = false;
        if(getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        hideProgress();
        UIUtils.showFailSnackBar(mSnackLayout, errorMsg);
    }

    public void onShowRefreshMsgNumber(PersonalCenterMsgNumber personalCenterMsgNumber) {
        NavigationActivity.showMessageCount(personalCenterMsgNumber);
    }

    @OnClick(com.dorrorel.activity.R.id.rl_history)
    public void toHistoryNotify(View view) {
        click(view);
        HistoryNotifyFragment.open(this);
    }

    @OnClick(R.id.layout_failure)
    public void onRetryClick(View view) {
        // Retry from the failure layout runs the same path as a pull.
        mPlRefresh.autoRefresh();
    }

    /* ******************************** Cache ******************************** */

    @Override
    public void onCacheSuccess(XcarNotifyList data) {
        // The first delivery creates the adapter, wraps it with the swipe manager and attaches the
        // manager to the list. Later deliveries replace the contents and scroll back to the top.
        if (adapter == null) {
            adapter = new XcarNotifyAdapter(data.getNoticeList(), data.getTops());
            RecyclerView.Adapter mWrappedAdapter = swipeManager.createWrappedAdapter(adapter);
            adapter.setListener(this);
            mRv.setAdapter(mWrappedAdapter);
            swipeManager.attachRecyclerView(mRv);
        } else {
            adapter.refresh(data.getNoticeList(), data.getTops());
            mRv.scrollToPosition(0);
        }
        updateEmptyState();
    }

    /* **************************** Refresh ******************************/

    @Override
    public void onRefreshSuccess(XcarNotifyList data) {
        // Goes through the cache path so the adapter is created or refilled the same way. In
        // embedded mode it also asks the presenter to refresh the message counts, and in either
        // mode it tells a MessageIndexFragment parent to re-check its clear button.
        onCacheSuccess(data);
        mPlRefresh.stopRefresh();
        refreshed = true;
        if (isNoToolbar()) {
            getPresenter().refreshMsgNumber();
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof MessageIndexFragment) {
            ((MessageIndexFragment) parentFragment).refreshItemClearStatus();
        }
    }

    @Override
    public void onRefreshFailure(String msg) {
        mPlRefresh.stopRefresh();
        // The failure view is shown only when no cached content is on screen. Otherwise the cached
        // list stays and only the snackbar reports the error.
        if (!getPresenter().isCacheSuccess()) {
            mMultiStateLayout.setState(MultiStateLayout.STATE_FAILURE);
        }
        UIUtils.showFailSnackBar(mSnackLayout, msg);
    }

    @Override
    public void onRefreshStart() {
        // Without cached content, switching to the content state replaces any empty or failure
        // view while the refresh runs.
        if (!getPresenter().isCacheSuccess()) {
            mMultiStateLayout.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

	/* ******************************** LoadMore ******************************** */

    @Override
    public void onMoreSuccess(XcarNotifyList data) {
        // Appends the page and returns the list footer to idle so the next scroll to the end can
        // load again.
        adapter.addMore(data.getNoticeList());
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String msg) {
        mRv.setFailure();
        UIUtils.showFailSnackBar(mSnackLayout, msg);
    }

    @Override
    public void onMoreFinal(boolean isLastPage) {
        // On the last page, endless loading is switched off; a later call with false switches it
        // back on.
        mRv.setLoadMoreEnable(!isLastPage);
    }

    /**
     * @param parseUri uri to open
     */
    @Override
    public void onParseUri(View v, String parseUri) {
        // Phone links are handed to UriUtil first. The uriParsing flag then lets only the first
        // tap navigate until onResume, which blocks double opens.
        if (UriUtil.catchForTel(parseUri, getActivity())) return;
        if (uriParsing) return;
        uriParsing = true;
        trackPostClick(parseUri);
        NavigationUtil.navigateToActivity(this, parseUri);
    }

    @Override
    public void onLinkClick(View v, String uri) {
        click(v);
        WebViewFragment.open(this, uri);
    }

    /**
     * The row is removed locally before the network check. When offline, no request is sent and
     * only the snackbar appears. The first-item check runs after the removal, so it sees the
     * updated list.
     */
    @Override
    public void onDeleteClick(View v, XcarNotify notify, int position) {
        adapter.delete(notify);
        if (!NetworkUtils.isConnected()) {
            UIUtils.showFailSnackBar(mSnackLayout, getString(com.dorrorel.activity.R.string.text_net_delete_error));
            return;
        }
        getPresenter().deleteNotice(DELETE_ACTION_DELETE_SINGLE, notify.getId());
        if (adapter.getItem(0) != null && adapter.getItem(0).getType() == -1)
            adapter.removeFirstPosition();
    }

    /**
     * Clear from the parent in embedded mode, with the same tracking and confirmation as the
     * toolbar item.
     */
    @Override
    public void onClear(View v) {
        Map<String, String> pragram = new HashMap<>();
        pragram.put("source_url", "msg_system_delet");
        Tracker.INSTANCE.trackView(v, pragram);
        showClearDialog();
    }

    /**
     * Same rule as onPrepareOptionsMenu, for the parent's clear button.
     */
    @Override
    public boolean isClearEnable() {
        return !deleting && adapter != null && adapter.isShowDraft();
    }

    private boolean isNoToolbar() {
        return fromType == TYPE_NO_TOOLBAR;
    }

    /**
     * Picks the empty or content state from the adapter's contents, then invalidates the menu so
     * the clear item's enabled state is worked out again.
     */
    private void updateEmptyState() {
        if (adapter.isEmpty()) {
            mMultiStateLayout.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMultiStateLayout.setState(MultiStateLayout.STATE_CONTENT);
        }

        if(getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Counts a click only when both the scheme and the host equal the strings below. Any other
     * link, a null uri or a parse exception records nothing.
     */
    private void trackPostClick(String uri) {
        if (uri != null) {
            try {
                Uri uriLocation = Uri.parse(uri);
                String scheme = uriLocation.getScheme();
                if (scheme != null && scheme.equals("appxcar")) {
                    String authority = uriLocation.getHost();
                    if (authority != null && authority.equals("m.dorrorel.com.cn.post")) {
                        AppUtil.clickEvent("7jintiezixiangqing", "消息");
                    }
                }
            } catch (Exception e) {
                // malformed uri, tracking skipped
            }
        }
    }

    /**
     * The first back press only closes an open dialog. After that, the deleting flag is returned,
     * so back is consumed while a delete-all is pending and passed on otherwise.
     */
    @Override
    public boolean onBackPressedSupport() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return deleting;
    }

    private void hideProgress() {
        mRlProgress.setVisibility(View.GONE);
    }

    private void showProgress() {
        mRlProgress.setVisibility(View.VISIBLE);
    }

}
