/*
 * Shows a scrollable list of user entries, each with a follow button, and also links to contacts
 * and to a city-scoped search. The presenter is asked for cached data and then for a network
 * refresh, and both answers pass through the same list handler. Pull-to-refresh and endless paging
 * cancel each other before they start. Follow and unfollow requests go through the presenter,
 * which calls back through the AddFriendInteractor methods. Those callbacks update the adapter row
 * and post sticky EventBus events so that other screens can refresh.
 */
package com.dorrorel.activity.ui.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.SearchFragment;
import com.dorrorel.activity.ui.user.Event.AddFriendEvent;
import com.dorrorel.activity.ui.user.Event.MyFriendEvent;
import com.dorrorel.activity.ui.user.adapter.AddFriendAdapter;
import com.dorrorel.activity.ui.user.inter.AddFriendListener;
import com.dorrorel.activity.ui.user.interactor.AddFriendInteractor;
import com.dorrorel.activity.ui.user.presenter.AddFriendPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.AddFriendEntity;
import com.dorrorel.data.entity.AddFriendUserEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * The nucleus annotation names the presenter type, and onCreate calls injectorPresenter before any
 * getPresenter() call is made.
 */
@RequiresPresenter(AddFriendPresenter.class)
@NBSInstrumented
public class AddFriendFragment extends BaseFragment<AddFriendPresenter> implements AddFriendListener, AddFriendInteractor {

    /**
     * These fields are filled and later cleared by AddFriendFragment_ViewBinding, so they are null
     * outside the bound view lifetime; the ids come from two different R classes.
     */
    @BindView(com.dorrorel.bbs.R.id.pull_refresh_layout)
    PullRefreshLayout mPlRefresh;
    @BindView(com.dorrorel.bbs.R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(com.dorrorel.bbs.R.id.multi_state_view)
    MultiStateLayout mMultiStateView;
    @BindView(com.dorrorel.bbs.R.id.cl)
    LinearLayout mSnackLayout;

    @BindView(R.id.ll_empty)
    LinearLayout mEmpty;

    @BindView(R.id.ll_content)
    LinearLayout mContent;

    /**
     * The adapter is created in onViewCreated, so callbacks that may arrive earlier check it for
     * null.
     */
    private AddFriendAdapter adapter;
    /**
     * The city lookup is built in onCreate; openSearch rebuilds it if it is null.
     */
    private CityMemory cityMemory;
    /**
     * This flag is read from the "key_refresh_follow" argument; when it is true, onDestroy posts a
     * follow-success sticky event on exit.
     */
    private boolean refreshFollow;
    /**
     * Holds the last unfollow confirmation dialog so that onDestroy can dismiss it if it is still
     * showing.
     */
    private AlertDialog dialog;

    /**
     * Packs the flag under the same key that onCreate reads and opens this fragment inside
     * FragmentContainerActivity.
     */
    public static void open(ContextHelper contextHelper, boolean follow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_refresh_follow", follow);
        FragmentContainerActivity.open(contextHelper, AddFriendFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        cityMemory = new CityMemory();
        if (getArguments() != null) {
            // getBoolean returns false when the key is absent, so a caller that does not use open
            // gets no sticky event on destroy.
            refreshFollow = getArguments().getBoolean("key_refresh_follow");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater.inflate(R.layout.fragment_add_friend, container, false));
        setHasOptionsMenu(true);
        setTitle(getString(R.string.text_my_fri_add));
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The empty layout stays hidden until a refresh delivers an empty list.
        mEmpty.setVisibility(View.GONE);
        // Registering the empty and failure views lets the pull gesture start while one of those
        // views, rather than the list, is showing.
        mPlRefresh.registerViewForScroll(mMultiStateView.getEmptyView());
        mPlRefresh.registerViewForScroll(mMultiStateView.getFailureView());

        adapter = new AddFriendAdapter();
        adapter.setOnItemClick(this);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);

        // The loading state stays up until a non-empty list arrives; cached data goes through
        // onAddFriendCacheSuccess and network data through onAddFriendRefreshSuccess, and both end
        // in the same handler.
        mMultiStateView.setState(MultiStateLayout.STATE_LOADING);
        getPresenter().onCache();
        getPresenter().onRefresh();
        mPlRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more are kept exclusive: a running page load is cancelled and
                // the list footer is reset to idle before the refresh starts.
                if (getPresenter().isDoingLoadMore()) {
                    getPresenter().cancelLoadNet();
                    mRv.setIdle();
                }
                getPresenter().onRefresh();
            }
        });

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // This is the mirror of the refresh listener: an active pull refresh is cancelled
                // and its spinner stopped before the next page is requested.
                if (mPlRefresh.isRefresh()) {
                    getPresenter().cancelLoadNet();
                    mPlRefresh.stopRefresh();
                }
                getPresenter().onNext();
            }
        });
    }

    /**
     * Bound by the view binding with a debouncing listener; click(view) runs before the contacts
     * screen opens.
     */
    @OnClick(com.dorrorel.bbs.R.id.rl_contacts)
    public void openContacts(View view) {
        click(view);
        MyContactsFragmentKt.MyContactsFragmentOpen(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_friend, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The search item's icon is replaced each time the menu is prepared.
        MenuItem item = menu.findItem(R.id.menu_friend_search);
        item.setIcon(R.drawable.ic_search_tool_bar_selector);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls the matching onOptionsItemSelectedExit, so the instrumentation
        // enter and exit calls stay paired.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        if (item.getItemId() == R.id.menu_friend_search) {
            click(item);
            openSearch();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean selected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return selected;
    }

    /**
     * Search is opened with the current city's id, or 0L when the lookup yields no city; the value
     * 3 is passed through unchanged.
     */
    private void openSearch() {
        if (this.cityMemory == null)
            this.cityMemory = new CityMemory();

        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                SearchFragment.open(AddFriendFragment.this,
                        currentCity == null ? 0L : currentCity.getCityId().longValue(), 3);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (refreshFollow) {
            EventBus.getDefault().postSticky(new AddFriendEvent.onFollowSuccessEvent());
        }
        // Dismissing a showing dialog before the fragment goes away keeps its window from
        // outliving the host.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onAddFriendCacheSuccess(AddFriendEntity entity) {
        onAddFriendRefreshSuccess(entity);
    }

    @Override
    public void onAddFriendRefreshSuccess(AddFriendEntity entity) {
        // A null entity or null list returns at once and leaves the current view state as it was,
        // including the loading state.
        if (entity == null || entity.getList() == null) {
            return;
        }
        List<AddFriendUserEntity> list;
        list = entity.getList();
        if (list == null || list.isEmpty()) {
            // An empty list swaps the content block for the empty layout; a non-empty list
            // switches to the content state and replaces all adapter rows.
            mContent.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
            mContent.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.refresh(entity.getList());
            }
        }
    }

    @Override
    public void onAddFriendRefreshFailure() {
        UIUtils.showFailSnackBar(mSnackLayout, getString(R.string.text_xbb_light_article_network_failed));
    }

    @Override
    public void onAddFriendNextSuccess(AddFriendEntity entity) {
        // The footer is reset before new rows are appended to the existing ones.
        mRv.setIdle();
        adapter.loadMore(entity.getList());
    }

    @Override
    public void onAddFriendNextFailure() {
        mRv.setFailure();
        UIUtils.showFailSnackBar(mSnackLayout, getString(R.string.text_xbb_light_article_network_failed));
    }

    @Override
    public void onMoreFinal(boolean isMoreFinal) {
        // The flag is passed straight through as the load-more enable switch.
        mRv.setLoadMoreEnable(isMoreFinal);
    }

    @Override
    public void onStopRefresh() {
        // The null check covers callbacks that arrive after unbind has cleared the view fields.
        if (mPlRefresh != null && mPlRefresh.isRefresh()) {
            mPlRefresh.stopRefresh();
        }
    }

    @Override
    public void onFollowStart(RelativeLayout relativeLayout, LinearLayout linearLayout) {
        // The row's LinearLayout is hidden and its RelativeLayout shown while a follow request
        // runs; onFollowFailure reverses this.
        linearLayout.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFollowSuccess(long uid, FollowResponse response) {
        // The server message is shown, then the row whose uid matches is given the returned state,
        // and states 2 and 3 additionally post a sticky fans-list refresh event.
        UIUtils.showSuccessSnackBar(mSnackLayout,response.getErrorMsg());
        EventBus.getDefault().postSticky(new AddFriendEvent.onFollowSuccessEvent());
        int stat = response.getState();
        if (adapter != null) {
            adapter.followChange(uid, stat);
        }

        if(response.getState() == 2 || response.getState() == 3) {
            EventBus.getDefault().postSticky(new MyFriendEvent.refreshFansList());
        }
    }

    @Override
    public void onFollowFailure(RelativeLayout relativeLayout, LinearLayout linearLayout) {
        UIUtils.showFailSnackBar(mSnackLayout, getString(R.string.text_xbb_light_article_network_failed));
        linearLayout.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        // The method returns early whenever click() returns false, so opening the home page is
        // gated by the base class check.
        if (!click()) {
            return;
        }
        // Only AddFriendUserEntity items open a home page, and the numeric uid is passed as a
        // string.
        if (item instanceof AddFriendUserEntity) {
            AddFriendUserEntity entity = (AddFriendUserEntity) item;
            HomePageFragment.open(this, String.valueOf(entity.getUid()), entity.getUsername());
        }
    }

    @Override
    public void onFollowClick(final AddFriendUserEntity entity, final RelativeLayout relativeLayout, final LinearLayout linearLayout) {
        int stat = entity.getFollowStatus();
        Logger.t("AddFriend").d("uid = " + entity.getUid());
        // A status of 1 or 3 asks for confirmation and then calls follow with 2; any other status
        // calls follow with 1 at once. For example, status 3 shows the dialog and confirming sends
        // follow(..., 2, uid, ...), while status 0 sends follow(..., 1, uid, ...) with no dialog.
        if (stat == 1 || stat == 3) {
            // the dialog is built for each click so that it acts on the clicked user
            dialog = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.text_cancel_follow))
                    .setPositiveButton(getResources().getString(R.string.text_alertdialog_comfirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The entity and the row views are final so that this listener
                                    // can capture them for the request.
                                    getPresenter().follow(AddFriendFragment.this, 2, entity.getUid(), relativeLayout, linearLayout);
                                }
                            }).setNegativeButton(getResources().getString(R.string.text_alertdialog_cancel), null).show();

        } else {
            getPresenter().follow(this, 1, entity.getUid(), relativeLayout, linearLayout);
        }
    }

    @Override
    public void onContactsClick() {
        MyContactsFragmentKt.MyContactsFragmentOpen(this);
    }
}
