/*
 * Displays a mission list in a RecyclerView, showing cached data first and then refreshing from
 * the network through MissionCenterPresenter. onCreateView builds the adapter and calls loadCache,
 * and onCacheSuccess and onCacheFailed both call refresh, so the network is tried whether or not
 * the cache works. The refresh callbacks switch the MultiStateLayout between loading, content and
 * failure. Clicks in the list go through a listener that opens the shop, a web page, the sign-in
 * screen or the login screen. A login event or a return from the sign-in screen calls loadCache
 * again, which reruns the whole cache-then-refresh chain.
 */
package com.dorrorel.activity.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.user.adapter.MissionCenterAdapter;
import com.dorrorel.activity.ui.user.presenter.MissionCenterPresenter;
import com.dorrorel.activity.ui.user.signin.SignInNewFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.MissionListEntity;
import com.dorrorel.data.entity.MissionSign;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(MissionCenterPresenter.class)
@NBSInstrumented
public class MissionCenterFragment extends BaseFragment<MissionCenterPresenter>
        implements Cache<MissionListEntity>, Refresh<MissionListEntity> {

    @BindView(com.dorrorel.activity.R.id.rv_mission)
    RecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateLayout mMultiStateView;
    @BindView(R.id.cl)
    CoordinatorLayout mSnackLayout;

    private MissionCenterAdapter adapter;

    /**
     * Delegates to MissionCenterActivity, which hosts this fragment, instead of opening the
     * fragment directly.
     */
    public static void open(ContextHelper contextHelper) {
        MissionCenterActivity.open(contextHelper);
    }

    /**
     * Returns true only when the window existed and was showing, in which case it is also
     * dismissed; a null or hidden window leaves nothing to do and returns false.
     */
    public static boolean cancel(PopupWindow pWindow) {
        if (pWindow != null && pWindow.isShowing()) {
            pWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the home button reaches onOptionsItemSelected below.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.dorrorel.activity.R.layout.fragment_mission_center_new, container, false);
        setContentView(view);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(com.dorrorel.activity.R.string.text_mission_name);

        // The adapter must exist before loadCache, because the cache and refresh callbacks call
        // adapter.update.
        adapter = new MissionCenterAdapter();
        adapter.setOnItemClick(listener);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
        getPresenter().loadCache();
        // Paired with unregister in onDestroyView, so login events arrive while the view exists
        // (including while the login screen covers it) and the same instance is never registered twice.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request code reloads, and the result code is not checked, so returning
        // from sign-in in any way reloads the list.
        switch (requestCode) {
            case Constants.MISSION_SIGN_BACK_REQUESTCODE:
                getPresenter().loadCache();
                break;
        }
    }

    /**
     * Receives the adapter's callbacks; it is a field initializer, so it exists before
     * onCreateView passes it to the adapter.
     */
    private MissionCenterAdapter.ScrollToBottomListener listener = new MissionCenterAdapter.ScrollToBottomListener() {
        @Override
        public void onScrollToBottom(final int type) {
            // For item types 8, 9 and 10, the list is scrolled so its last item sits at the top
            // with offset 0, for example position 11 when the adapter holds 12 items. The scroll
            // is posted rather than run inside the callback.
            if (type == 8 || type == 9 || type == 10) {
                post(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(adapter.getCount() - 1, 0);
                    }
                });
            }
        }

        @Override
        public void onOpenShop() {
            // Each handler returns early when click() returns false.
            if (!click()) {
                return;
            }
            XcarCoinShopFragment.open(MissionCenterFragment.this);
        }

        @Override
        public void onFissionClick(String url) {
            if (!click()) {
                return;
            }
            WebViewFragment.open(MissionCenterFragment.this, url);
        }

        @Override
        public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
            if (!click()) {
                return;
            }
            // Only MissionSign items react. A logged-in user gets the sign-in screen for a result
            // under MISSION_SIGN_BACK_REQUESTCODE, which onActivityResult turns into a reload.
            // Otherwise the login screen opens, and its LoginInEvent reaches listenerLogin.
            if (item instanceof MissionSign) {
                if (LoginUtil.getInstance(getContext()).checkLogin())
                    SignInNewFragment.openForResult(MissionCenterFragment.this, Constants.MISSION_SIGN_BACK_REQUESTCODE);
                else
                    LoginRegisterSelectActivity.open(MissionCenterFragment.this);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls onOptionsItemSelectedExit, so each enter has exactly one exit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the host activity instead of popping the fragment.
                getActivity().finish();
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onCacheSuccess(MissionListEntity data) {
        // Shows the cached list at once, then starts a network refresh that will replace it.
        mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
        adapter.update(data);
        getPresenter().refresh();
    }

    /**
     * A failed cache still leads to a refresh, so a first visit without a cache goes straight to
     * the network.
     */
    public void onCacheFailed() {
        getPresenter().refresh();
    }

    @Override
    public void onRefreshSuccess(MissionListEntity data) {
        mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
        adapter.update(data);
    }

    @Override
    public void onRefreshFailure(String msg) {
        // The failure screen and snackbar appear only when no cached data was shown; with a cache,
        // the cached content stays visible and the error is not shown.
        if (!getPresenter().isCacheSuccess()) {
            mMultiStateView.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mSnackLayout, msg);
        } else {
            mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onRefreshStart() {
        // The loading state appears only on an empty list, so a refresh on top of cached items
        // keeps them on screen.
        if (adapter.isEmpty()) {
            mMultiStateView.setState(MultiStateLayout.STATE_LOADING, false);
        } else {
            mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @OnClick(R.id.layout_failure)
    public void onRetryClick(View view) {
        // Switches to loading before refreshing, so the failure layout is replaced at once.
        mMultiStateView.setState(MultiStateLayout.STATE_LOADING, false);
        getPresenter().refresh();
    }

    /**
     * Delivered on the main thread, because loadCache leads to adapter and view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLogin(LoginUtil.LoginInEvent event) {
        getPresenter().loadCache();
    }
}
