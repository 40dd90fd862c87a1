/*
 * Shows the user's saved cars in a swipeable, pull-to-refresh list, with an edit mode for
 * selecting several cars and deleting them in one request. The presenter drives loading through
 * onRefreshStart, onCacheSuccess, onRefreshSuccess and onRefreshFailure, which build or update the
 * adapter and switch the multi-state layout between content, empty and failure. Row taps and
 * swipe-deletes arrive through the adapter listener. The ids to delete are gathered into
 * comma-separated strings, and the matching entities into a list that onDeleteSuccess removes from
 * the adapter. The editMode field, shared by the menu, the footer button and the select-all row,
 * decides whether a tap edits a car or only updates the selection.
 */
package com.dorrorel.activity.ui.usecar;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.usecar.adapter.UseCarMineListAdapter;
import com.dorrorel.activity.ui.usecar.event.EventUseCarEditDone;
import com.dorrorel.activity.ui.usecar.event.EventUseMineListDeleteNotify;
import com.dorrorel.activity.ui.usecar.presenter.UseCarMineListPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.UseCarMyList;
import com.dorrorel.data.entity.UseCarMyLoveEntity;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment acts as the presenter's cache and refresh view and as the adapter's row listener,
 * so all list data and row events flow through its callbacks.
 */
@RequiresPresenter(UseCarMineListPresenter.class)
@NBSInstrumented
public class UseCarMineListFragment extends LazyFragment<UseCarMineListPresenter> implements Cache<UseCarMyList>, Refresh<UseCarMyList>, UseCarMineListAdapter.UseCarMineListAdapterListener {
    @BindView(R.id.rv)
    EndlessRecyclerView mRecyclerView;

    @BindView(R.id.multi_state_view)
    MultiStateLayout mMsv;

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    @BindView(R.id.crb)
    CompatRadioButton mCrb;

    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    @BindView(R.id.linear_select)
    LinearLayout mLinearSelect;

    /**
     * Created on the first data delivery in onCacheSuccess and null before that, which is why the
     * menu and refresh paths check it.
     */
    private UseCarMineListAdapter adapter;
    /**
     * Created in onCreateView and must exist before onCacheSuccess wraps the adapter and attaches
     * the RecyclerView to it.
     */
    private RecyclerViewSwipeManager swipeManager;
    /**
     * Set when a row opens the editor so a quick second tap cannot open it again; cleared in
     * onResume when the fragment is back in front.
     */
    private boolean itemClickLocked = false;
    /**
     * Changed only by toggleEditMode; while true, row taps update the selection, the footer
     * deletes, and pull-to-refresh is off.
     */
    private boolean editMode = false;//判断进入编辑模式
    private boolean firstLoad = true;
    private MenuItem editMenuItem;
    /**
     * Comma-separated id strings sent to the presenter's delete call, filled by collectSelectedIds
     * or selectSingleEntity just before the confirm dialog opens.
     */
    private String selectedCarIds = "";
    private String selectedCzIds = "";
    private AlertDialog dialog;
    /**
     * Entities matching the id strings, kept so onDeleteSuccess removes exactly those rows;
     * created lazily and cleared on each new collection.
     */
    private List<UseCarMyLoveEntity> selectedEntities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    /**
     * Opens this fragment inside the generic container activity, passing its class name and no
     * arguments.
     */
    public static void open(ContextHelper helper) {
        FragmentContainerActivity.open(helper, UseCarMineListFragment.class.getName(), null, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_my_use_car_list, inflater, container);
        setHasOptionsMenu(true);
        setTitle(getString(com.dorrorel.activity.R.string.text_use_my_love_car));
        allowBack(true, ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registered so the pull gesture still works while the empty or failure view is shown
        // instead of the list.
        mRefreshLayout.registerViewForScroll(mMsv.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMsv.getFailureView());
        mRecyclerView.setLoadMoreEnable(false);
        mRecyclerView.addItemDecoration(new ItemSpaceDecoration());
        // Swipe-dismiss animator with change animations turned off, so rebinding a row in place
        // with notifyItemChanged plays no change animation.
        final GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(animator);
        final RecyclerViewTouchActionGuardManager recyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        swipeManager = new RecyclerViewSwipeManager();
        recyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        recyclerViewTouchActionGuardManager.setEnabled(true);
        // Replaces the empty view's label with the add-car prompt.
        if (mMsv != null) {
            TextView tv = (TextView) mMsv.getEmptyView().findViewById(R.id.tv);
            tv.setText("添加爱车信息");
        }
        mRecyclerView.setLoadMoreEnable(false);
        // A user pull requests a refresh with false, while the first load below passes true.
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().onRefresh(false);
            }
        });
        // Loading starts as soon as the view exists, and the results come back through the Cache
        // and Refresh callbacks.
        getPresenter().onRefresh(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_mine_car_list_edit, menu);
    }

    /**
     * Runs after each invalidateOptionsMenu call. The edit item shows the cancel title in edit
     * mode and the edit title otherwise, and it is blanked when the adapter has no rows.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        editMenuItem = menu.findItem(com.dorrorel.activity.R.id.action_edit);
        editMenuItem.setTitle(editMode ? "取消" : "编辑");
        if (adapter != null && adapter.getItemCount() == 0) {
            editMenuItem.setTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (getToolBar() != null) {
            // The edit toggle is ignored unless the refresh layout is in its NORMAL state, so the
            // mode cannot change while a refresh is running.
            if (item.getItemId() == com.dorrorel.activity.R.id.action_edit && adapter != null && mRefreshLayout.getState() == PullRefreshLayout.State.NORMAL) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    // Clears the pinned flag on every row and rebinds it, so rows left swiped open
                    // close before the mode changes.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        UseCarMyLoveEntity entity = adapter.getItem(i);
                        entity.setPinned(false);
                        adapter.notifyItemChanged(i);
                    }
                }
                toggleEditMode();
                return true;
            } else if (item.getItemId() == android.R.id.home) {
                // The toolbar back arrow closes the host screen.
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes to car edit events for the rest of the fragment's life; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread when a car edit finishes. It waits 1000 ms and then
     * auto-refreshes, and the null check covers the view being destroyed during the delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEditSuccess(EventUseCarEditDone event) {
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // 延时刷新
                if (mRefreshLayout != null)
                    mRefreshLayout.autoRefresh();
            }
        }, 1000);
    }

    /**
     * Builds a new confirm dialog each time, first closing any one still showing. Confirm checks
     * connectivity and, if online, sends the current selectedCarIds and selectedCzIds to the
     * presenter. The dialog closes on its own after either button.
     */
    private void showDeleteConfirm() {
        dismissDeleteDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(com.dorrorel.activity.R.string.text_sure_to_clear_mine_car).setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!NetworkUtils.isConnected()) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
                    return;
                }
                //确定，开始删除
                getPresenter().onDeleteCar(selectedCarIds, selectedCzIds);
            }
        }).setNegativeButton(com.dorrorel.activity.R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Cancels and forgets the dialog only if it is still showing.
     */
    private void dismissDeleteDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Flips editMode and brings the footer, row editability, selection, menu title and refresh
     * switch into line with it. It reads adapter without a null check, so it may only be reached
     * once data has loaded. Leaving edit mode also clears every row's selection and the select-all
     * check.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            TrackUtilKt.trackAppClick("manageMycar_edit");
        }
        mLinearSelect.setVisibility(editMode ? View.VISIBLE : View.GONE);
        for (int i = 0; i < adapter.getItemCount(); i++) {//控制可编辑
            adapter.getList().get(i).setEditable(editMode);
        }
        // One full rebind so every row shows or hides its selection control at once.
        adapter.notifyDataSetChanged();
        updateSubmitStyle(editMode);

        if (getActivity() != null) {//更新菜单
            getActivity().invalidateOptionsMenu();
        }
        if (!editMode) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                adapter.getList().get(i).setEditable(false);
                adapter.getList().get(i).setSelect(false);
            }
            mCrb.setChecked(false);
        }
        // A reload would replace the rows and their selection flags, so refresh is allowed only
        // outside edit mode.
        mRefreshLayout.setRefreshEnable(!editMode);
    }

    /**
     * Switches the footer between the add-car look (white text on blue) and the delete look
     * (secondary text on divider grey). The background follows the editMode field, so callers set
     * it first.
     */
    private void updateSubmitStyle(boolean mode) {
        mTvSubmit.setText(!mode ? "添加爱车" : "删除所选车型");
        mTvSubmit.setTextColor(!mode ? getColor(getContext(), com.dorrorel.activity.R.color.color_text_white) : getColor(getContext(), com.dorrorel.activity.R.color.color_text_secondary));
        if (!editMode) {
            mTvSubmit.setBackgroundColor(getColor(getContext(), com.dorrorel.activity.R.color.color_blue_normal));
        } else {
            mTvSubmit.setBackgroundColor(getColor(getContext(), com.dorrorel.activity.R.color.color_divider_secondary));
        }
    }

    /**
     * Blue footer text marks that delete has something to act on; otherwise the secondary color is
     * used.
     */
    private void setSubmitTextColor(boolean select) {
        mTvSubmit.setTextColor(select ? getColor(getContext(), com.dorrorel.activity.R.color.color_blue_normal) : getColor(getContext(), com.dorrorel.activity.R.color.color_text_secondary));
    }

    /**
     * True when every row is either selected or has mstatus 1, because those rows cannot be
     * deleted and do not count against select-all. An empty list gives true.
     */
    private boolean isAllSelected() {
        for (UseCarMyLoveEntity entity : adapter.getList()) {
            if (!entity.isSelect() && entity.getMstatus() != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks every row editable and gives all of them the same selection, mstatus 1 rows included;
     * the deletion code skips those later.
     */
    private void selectAllEntities(boolean isSelect) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.getList().get(i).setEditable(true);
            adapter.getList().get(i).setSelect(isSelect);
        }
        adapter.notifyDataSetChanged();
        setSubmitTextColor(isSelect);
    }

    /**
     * True if at least one selected row has an mstatus other than 1. For example, if only mstatus
     * 1 rows are selected it returns false, and the delete button does nothing.
     */
    private boolean hasDeletableSelection() {
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getItem(i).isSelect() && adapter.getItem(i).getMstatus() != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when no row can be deleted, an empty list included; select-all is then ignored.
     */
    private boolean allNonDeletable() {
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getItem(i).getMstatus() != 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the editor re-enables row taps.
        itemClickLocked = false;
    }

    @Override
    protected void lazyLoad() {
        if (mRefreshLayout != null) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    @OnClick(R.id.linear_select)
    void onSelectClick(View view) {
        if (allNonDeletable()) {
            return;
        }
        // Toggles the select-all box, then applies the new state to every row and to the footer
        // text color.
        mCrb.setChecked(!mCrb.isChecked());
        selectAllEntities(mCrb.isChecked());
        setSubmitTextColor(mCrb.isChecked());
    }

    /**
     * In edit mode this deletes the selected deletable rows after a confirmation. Otherwise it
     * opens the editor to add a car, unless the list already holds 20 or more.
     */
    @OnClick(R.id.tv_submit)
    void onDelClick(View view) {
        if (editMode) {
            if (!hasDeletableSelection()) {//无可删除项时不处理
                return;
            }
            // Ids must be collected before the dialog opens, since its confirm handler sends
            // whatever the id fields hold at that moment.
            collectSelectedIds();
            //显示确定对话框
            showDeleteConfirm();
        } else {
            // Adding stops at 20 cars. With 20 rows, for example, only the snackbar shows and the
            // editor does not open.
            if (adapter != null && adapter.getItemCount() >= 20) {
                UIUtils.showSuccessSnackBar(mCl, "已达到添加爱车数量上限");
                return;
            }
            click(view);
            TrackUtilKt.trackAppClick("manageMycar_addNewCar");
            // A null entity here, compared with the tapped row's entity in onItemClick.
            UseCarDriverEditFragmentKt.openDriverEditFragment(this, null);
        }
    }

    @OnClick(R.id.layout_failure)
    void onRetry(View view) {
        // Retrying from the failure view reuses the lazy-load path: scroll to the top and
        // auto-refresh.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Outside edit mode, this opens the editor for the tapped car once, until onResume unlocks
     * taps. In edit mode it does not change the row's selection. It only recomputes the footer
     * color and the select-all check, and it ignores rows with mstatus 1.
     */
    @Override
    public void onItemClick(View view, UseCarMyLoveEntity entity, int position) {
        if (!editMode) {
            if (itemClickLocked) {
                return;
            }
            itemClickLocked = true;
            TrackUtilKt.trackAppClick("manageMycar_myCarCheck");
            UseCarDriverEditFragmentKt.openDriverEditFragment(this, entity);
        } else {
            if (entity.getMstatus() == 1) {
                return;
            } else {
                setSubmitTextColor(hasDeletableSelection());
                mCrb.setChecked(isAllSelected());
            }
        }
    }

    /**
     * Handles a swipe-delete of one row. Rows with mstatus 1 get an error snackbar and are
     * unpinned and rebound so the swiped row closes. Any other row becomes the only delete target
     * and the confirm dialog opens.
     */
    @Override
    public void onDeleteClick(View view, UseCarMyLoveEntity entity, int position) {
        if (entity.getMstatus() == 1) {//该状态不允许删除
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_use_car_cant_del));
            entity.setPinned(false);
            adapter.notifyItemChanged(position);
        } else {
            selectSingleEntity(entity);
            //显示确定对话框
            showDeleteConfirm();
        }
    }

    /**
     * Rebuilds both id strings and selectedEntities from the selected rows whose mstatus is not 1,
     * keeping the two strings in the same order. For example, rows with carid 11, czid 5 and carid
     * 12, czid 7 give "11,12" and "5,7". The trailing comma is cut only when something was added,
     * so an empty selection leaves both strings empty.
     */
    private void collectSelectedIds() {
        if (selectedEntities == null) {
            selectedEntities = new ArrayList<>();
        }
        selectedEntities.clear();
        selectedCzIds = "";
        selectedCarIds = "";
        for (UseCarMyLoveEntity entity : adapter.getList()) {
            if (entity.isSelect() && entity.getMstatus() != 1) {
                selectedCarIds += entity.getCarid() + ",";
                selectedCzIds += entity.getCzid() + ",";
                selectedEntities.add(entity);
            }
        }
        if (selectedCarIds.length() > 0) {
            selectedCarIds = selectedCarIds.substring(0, selectedCarIds.length() - 1);
        }
        if (selectedCzIds.length() > 0) {
            selectedCzIds = selectedCzIds.substring(0, selectedCzIds.length() - 1);
        }
    }

    /**
     * Targets exactly one car. The id strings hold only its ids, with no commas, and
     * selectedEntities holds only it, replacing any earlier multi-select collection.
     */
    private void selectSingleEntity(UseCarMyLoveEntity entity) {
        selectedCarIds = "";
        selectedCzIds = "";
        selectedCarIds += entity.getCarid();
        selectedCzIds += entity.getCzid();
        if (selectedEntities == null) {
            selectedEntities = new ArrayList<>();
        }
        selectedEntities.clear();
        selectedEntities.add(entity);
    }

    /**
     * Removes the rows recorded for the last delete. If the list is then empty, it shows the empty
     * state, leaves edit mode and rebuilds the menu so the edit item is blanked. It then posts
     * EventUseMineListDeleteNotify for other subscribers.
     */
    public void onDeleteSuccess(String result) {
        if (selectedEntities != null) {
            for (UseCarMyLoveEntity entity : selectedEntities) {
                adapter.delete(entity);
            }
            selectedEntities.clear();
        }
        if (adapter != null && adapter.getItemCount() == 0) {//更新状态
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
            if (editMode) {//如果处于编辑模式中，删除完成之后，如果列表为空，退出编辑模式
                toggleEditMode();
            }
            if (getActivity() != null) {//更新菜单
                getActivity().invalidateOptionsMenu();
            }
        }

        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_delete_complete));
        final EventBus eventBus = EventBus.getDefault();
        eventBus.post(new EventUseMineListDeleteNotify());
    }

    /**
     * While no cached data has been shown, the layout switches to its content state when a refresh
     * starts.
     */
    @Override
    public void onRefreshStart() {
        if (!getPresenter().isCacheSuccess() && mMsv != null)
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    /**
     * Shared by cached and network results. The first call creates the adapter, wraps it with the
     * swipe manager and attaches that wrapped adapter, so swiping works; later calls replace the
     * rows and scroll to the top. Either way the layout shows empty or content by row count, and
     * the menu is rebuilt.
     */
    @Override
    public void onCacheSuccess(UseCarMyList useCarMyList) {
        if (adapter == null) {
            adapter = new UseCarMineListAdapter(useCarMyList.getCarMyListItems());
            final RecyclerView.Adapter wrappedAdapter = swipeManager.createWrappedAdapter(adapter);
            adapter.setListener(this);
            mRecyclerView.setAdapter(wrappedAdapter);
            swipeManager.attachRecyclerView(mRecyclerView);

        } else {
            adapter.update(useCarMyList.getCarMyListItems());
            mRecyclerView.scrollToPosition(0);
        }

        if (adapter.getItemCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }

        if (getActivity() != null) {//更新菜单
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onRefreshSuccess(UseCarMyList useCarMyList) {
        // Stops the spinner, then reuses the cache path to show the fresh list.
        mRefreshLayout.stopRefresh();
        onCacheSuccess(useCarMyList);
    }

    /**
     * Without earlier cached data, it shows the failure view, whose tap retries. Otherwise it
     * keeps the loaded rows and picks empty or content by count. The message is shown in both
     * cases.
     */
    @Override
    public void onRefreshFailure(String message) {
        mRefreshLayout.stopRefresh();
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        } else {
            if (adapter.getItemCount() == 0) {
                mMsv.setState(MultiStateLayout.STATE_EMPTY);
            } else {
                mMsv.setState(MultiStateLayout.STATE_CONTENT);
            }
        }

        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * Row count, or 0 before any data arrives.
     */
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        Map<String, String> properties = new HashMap<>();
        properties.put("title", context.getString(com.dorrorel.activity.R.string.text_message_center_list_sensor));
        return properties;
    }

    /**
     * Sets each row's top offset to dp2px(0).
     */
    class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DimenExtensionKt.dp2px(0);
        }
    }
}
