/*
 * Shows a paged list of either fans or followed users for the user id passed in the arguments, and
 * lets the viewer follow or unfollow entries. onCreateView shows cached data first and then starts
 * a pull refresh. The presenter answers through the Cache, Refresh and More callbacks, which fill
 * the adapter and switch the MultiStateView between content, empty and failure states. Refresh and
 * load-more each cancel the other's running request before starting. A follow tap changes the
 * button at once and calls the presenter, whose result comes back through onFollowSuccess or
 * onFollowFailed; a login event on the bus starts a new refresh.
 */
package com.dorrorel.activity.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.user.adapter.FanAndFollowListAdapter;
import com.dorrorel.activity.ui.user.presenter.FanAndFollowListPresenter;
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil;
import com.dorrorel.activity.ui.user.util.HomePageSensorUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.data.entity.FanAndFollow;
import com.dorrorel.data.entity.FanAndFollowListEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:粉丝/关注列表
 */

@RequiresPresenter(FanAndFollowListPresenter.class)
@NBSInstrumented
public class FanAndFollowListFragment extends BaseFragment<FanAndFollowListPresenter>
        implements Cache<FanAndFollowListEntity>, More<FanAndFollowListEntity>,
        Refresh<FanAndFollowListEntity> {

    /**
     * Source-only marker for the list kind held in type: SOURCE_TYPE_FAN (1) selects the fan list
     * and SOURCE_TYPE_FOLLOW (2) the follow list, and onFollowClick checks the same 1 and 2 as
     * literals.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
        int SOURCE_TYPE_FAN = 1;
        int SOURCE_TYPE_FOLLOW = 2;
    }

    /**
     * Argument keys written by openForResult and read back in onCreate.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_UID = "uid";

    //列表类型
    @ListType
    private int type;
    //主页的ID
    private int uid;
    @BindView(com.dorrorel.bbs.R.id.pull_refresh_layout)
    PullRefreshLayout mPlRefresh;
    @BindView(com.dorrorel.bbs.R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(com.dorrorel.bbs.R.id.multi_state_view)
    MultiStateView mMultiStateView;
    @BindView(com.dorrorel.bbs.R.id.cl)
    View mSnackLayout;

    /**
     * Created in onCreateView; the item click listener reaches it as
     * FanAndFollowListFragment.this.adapter because that listener's own parameter is also named
     * adapter.
     */
    private FanAndFollowListAdapter adapter;
    /**
     * Unfollow confirmation, built on the first unfollow tap and reused afterwards; onDestroyView
     * dismisses it if it is still showing.
     */
    private Dialog dialog;
    //记录当前点关注的item
    private FanAndFollow selectedFollow;
    /**
     * Button parts of the row last tapped, kept in fields because the reused dialog's confirm
     * listener reads them at click time and so acts on the latest row, not on the row that first
     * built the dialog.
     */
    private LinearLayout followLinearLayout;
    private RelativeLayout followRelativeLayout;

    /**
     * Packs type and uid under KEY_TYPE and KEY_UID and opens the host activity for a result;
     * onCreate reads them back from the arguments.
     */
    public static void openForResult(ActivityHelper helper, @ListType int type, int uid) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_UID, uid);
        FanAndFollowListActivity.openForResult(helper, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Without arguments type and uid stay 0; type 0 is not SOURCE_TYPE_FAN, so onCreateView
        // then shows the follow title and empty text.
        if (bundle != null) {
            type = bundle.getInt(KEY_TYPE);
            uid = bundle.getInt(KEY_UID);
        }
        // Sets the host activity's result to RESULT_OK up front, so the caller of openForResult
        // gets OK whenever the activity closes, unless it is changed later.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fan_follow_list, container, false);
        setContentView(view);

        // Registers the empty and failure views with the refresh layout so pulling down is tracked
        // on them too, not only on the list.
        mPlRefresh.registerViewForScroll(mMultiStateView.getEmptyView());
        mPlRefresh.registerViewForScroll(mMultiStateView.getFailureView());

        TextView tvEmpty = (TextView) mMultiStateView.getEmptyView().findViewById(com.dorrorel.bbs.R.id.tv);
        //设置actionbar
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        if (type == ListType.SOURCE_TYPE_FAN) {
            setTitle(R.string.text_list_fan);
            tvEmpty.setText(R.string.text_fan_follow_empty_fan);
        } else {
            setTitle(R.string.text_list_follow);
            tvEmpty.setText(R.string.text_fan_follow_empty_follow);
        }

        adapter = new FanAndFollowListAdapter();
        adapter.setOnItemClick(followClickListener);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);

        // Before refreshing, a running load-more is cancelled and the footer reset to idle, so
        // only the refresh request runs.
        mPlRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新前先取消加载更多任务
                if (getPresenter().isDoingLoadMore()) {
                    getPresenter().cancelLoadNet();
                    mRv.setIdle();
                }
                getPresenter().refresh(type, uid);
            }
        });

        // Mirror of the refresh rule: a running refresh is cancelled and its spinner stopped
        // before the presenter is asked for the next page.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                //加载更多前先取消刷新任务
                if (mPlRefresh.isRefresh()) {
                    getPresenter().cancelLoadNet();
                    mPlRefresh.stopRefresh();
                }
                getPresenter().next(type, uid);
            }
        });

        // Cache first, then network: onCacheSuccess fills the list from stored data, and
        // autoRefresh starts the pull refresh whose listener calls presenter.refresh, replacing
        // those rows on success.
        getPresenter().loadCache(type, uid);
        mPlRefresh.autoRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the host activity; both return paths close the
        // instrumentation enter call with its exit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }


    @Override
    public void onMoreSuccess(FanAndFollowListEntity extra) {
        // Appends the next page and sets the footer back to idle; onMoreFinal separately switches
        // paging off at the last page.
        mRv.setIdle();
        adapter.loadMore(extra.getFansList());
    }

    @Override
    public void onMoreFailure(String message) {
        mRv.setFailure();
        UIUtils.showFailSnackBar(mSnackLayout, message);
    }

    @Override
    public void onMoreFinal(boolean hasFinal) {
        // hasFinal true means no more pages, so endless loading is turned off; false turns it on.
        mRv.setLoadMoreEnable(!hasFinal);
    }

    @Override
    public void onRefreshSuccess(FanAndFollowListEntity extra) {
        // Replaces all rows with the fresh page; an empty result shows the empty view, otherwise
        // the content view shows and the list jumps to row 0.
        adapter.refresh(extra.getFansList());
        if (adapter.isEmpty())
            mMultiStateView.setState(MultiStateView.STATE_EMPTY);
        else {
            mMultiStateView.setState(MultiStateView.STATE_CONTENT);
            scrollToTop();
        }
        mPlRefresh.stopRefresh();
    }

    @Override
    public void onRefreshFailure(String message) {
        // Chooses what to fall back on: if the cache never loaded, the failure view shows; if it
        // did, the rows it left in the adapter decide between empty and content. The error text is
        // shown as a snackbar in every case.
        if (!getPresenter().isCacheSuccess()) mMultiStateView.setState(MultiStateView.STATE_FAILURE);
        else if (adapter.isEmpty()) mMultiStateView.setState(MultiStateView.STATE_EMPTY);
        else mMultiStateView.setState(MultiStateView.STATE_CONTENT);

        mPlRefresh.stopRefresh();
        UIUtils.showFailSnackBar(mSnackLayout, message);
    }

    @Override
    public void onRefreshStart() {
        // Clears an earlier empty or failure view as soon as a refresh begins.
        mMultiStateView.setState(MultiStateView.STATE_CONTENT);
    }

    @Override
    public void onCacheSuccess(@NonNull FanAndFollowListEntity extra) {
        adapter.refresh(extra.getFansList());
        // Switches state only when the cache holds no rows; otherwise the state is left for the
        // following refresh to set.
        if (adapter.isEmpty())
            mMultiStateView.setState(MultiStateView.STATE_EMPTY);
    }

    @OnClick(com.dorrorel.bbs.R.id.layout_failure)
    public void onRetryClick(View v) {
        // Tapping the failure layout retries by starting the same pull refresh as on open.
        mPlRefresh.autoRefresh();
    }

    //关注成功回调
    public void onFollowSuccess(String msg, FanAndFollow item, FollowResponse response) {
        // Presenter result of a follow or unfollow: the adapter updates the row from the response
        // and the message is shown as a snackbar.
        adapter.followSuccess(item, response);
        UIUtils.showSuccessSnackBar(mSnackLayout, msg);
    }

    //关注失败回调
    public void onFollowFailed(String msg, FanAndFollow item) {
        // The adapter is told the change failed for this item, and the error text is shown.
        adapter.followFail(item);
        UIUtils.showFailSnackBar(mSnackLayout, msg);
    }

    private void scrollToTop() {
        // Posted rather than run at once, so the scroll happens after the refreshed rows have been
        // given to the list; offset 0 puts row 0 flush with the top.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }


    //关注/取消关注事件
    private FanAndFollowListAdapter.FollowClickListener followClickListener = new FanAndFollowListAdapter.FollowClickListener() {
        @Override
        public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, FanAndFollow model) {
            // If click() returns false the tap is dropped before any tracking or navigation;
            // otherwise the user's home page opens with fansId as a string and fansName, and the
            // row's red dot is cleared.
            FanAndFollow fanAndFollow = model;
            if (!click()) {
                return;
            }
            HomePageSensorUtil.appClickTrack(getContext(), view, String.valueOf(fanAndFollow.getFansId()));
            HomePageFragment.open(FanAndFollowListFragment.this, String.valueOf(fanAndFollow.getFansId()), fanAndFollow.getFansName());

            FanAndFollowListFragment.this.adapter.cancelRedDot(position);


        }

        @Override
        public void onFollowClick(View v, FanAndFollow item, LinearLayout linearLayout, RelativeLayout relativeLayout) {
            selectedFollow = item;
            // The tracking list name comes from type: 2 gives attentionlist, 1 gives fanslist, and
            // any other value tracks nothing.
            if (type==2){
                AttentionSensorUtil.attentionTrack(String.valueOf(selectedFollow == null?-1:selectedFollow.getFansId()),"attentionlist");
            }else if (type==1){
                AttentionSensorUtil.attentionTrack(String.valueOf(selectedFollow == null?-1:selectedFollow.getFansId()),"fanslist");
            }

            followLinearLayout = linearLayout;
            followRelativeLayout = relativeLayout;
            // When not logged in the login screen opens instead; after login, listenerLogin
            // refreshes the list.
            if (LoginUtil.getInstance(getContext()).checkLogin()) {
                // A null item counts as status 0. Status 0 or 2 calls follow with 1 right away;
                // any other status goes through the dialog, whose positive button calls follow
                // with 2.
                int followStatus = item == null ? 0 : item.getFollowStatus();
                if (followStatus == 0 || followStatus == 2) {
                    getPresenter().follow(1, selectedFollow);
                    //设置关注按钮状态
                    followLinearLayout.setVisibility(View.GONE);
                    // The follow layout is hidden and the other one shown before the presenter
                    // answers; onFollowSuccess or onFollowFailed then lets the adapter set the
                    // row.
                    followRelativeLayout.setVisibility(View.VISIBLE);

                } else {
                    //已关注,取消关注
                    AttentionSensorUtil.cancelAttentionTrack(String.valueOf(selectedFollow == null?-1:selectedFollow.getFansId()),type==1?"fanslist":"attentionlist");
                    // Built once; later taps reuse it, and its confirm listener uses the fields
                    // set above, not this call's parameters.
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(getResources().getString(R.string.text_cancel_follow))
                                .setPositiveButton(getResources().getString(R.string.text_alertdialog_comfirm), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        getPresenter().follow(2, selectedFollow);
                                        //设置关注按钮状态
                                        followLinearLayout.setVisibility(View.GONE);
                                        followRelativeLayout.setVisibility(View.VISIBLE);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.text_alertdialog_cancel), null)
                                .show();
                    }
                    dialog.show();
                }
            } else {
                LoginRegisterSelectActivity.open(FanAndFollowListFragment.this);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLogin(LoginUtil.LoginInEvent event) {
        // Any login posted on the bus restarts the pull refresh so the list is fetched again.
        mPlRefresh.autoRefresh();
    }
}
