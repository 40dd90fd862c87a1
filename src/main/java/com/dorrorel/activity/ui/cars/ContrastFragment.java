/*
 * Shows the user's car comparison list, where they tick cars to compare, add cars from a brand
 * picker or from recommendation tabs, and delete entries in an edit mode. The presenter loads data
 * and reports back through the ContrastInteractor callbacks. Those callbacks create or refresh the
 * ContrastAdapter, then resync the empty/content state, the bottom buttons and the options menu.
 * Adapter events return through onItemClick and onItemPreviousStatusChange. New entries and check
 * states are written through the DaoSession opened in initView. Edit mode is entered from the menu
 * and left through the menu, the back key or a finished delete, and every one of these paths goes
 * through enterEditMode or exitEditMode.
 */
package com.dorrorel.activity.ui.cars;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.Interactor.ContrastInteractor;
import com.dorrorel.activity.ui.cars.adapter.ContrastAdapter;
import com.dorrorel.activity.ui.cars.comparecar.NewCompareResultFragment;
import com.dorrorel.activity.ui.cars.findcars.hotcar.ContrastRecommend;
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment;
import com.dorrorel.activity.ui.cars.presenter.ContrastPresenter;
import com.dorrorel.activity.ui.cars.util.CarContrastUtil;
import com.dorrorel.activity.ui.pub.CarBrandsSlideFragment;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.ISwipeBackSupport;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Car;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@RequiresPresenter(ContrastPresenter.class)
@NBSInstrumented
public class ContrastFragment extends BaseFragment<ContrastPresenter> implements ContrastInteractor, ContrastAdapter.OnContrastListener<CarContrast>, ContrastAdapter.OnItemPreviousChangeListener {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.btn_start_contrast)
    Button mBtnStartContrast;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.ll_delete)
    LinearLayout mLlDelete;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.btn_add_contrast)
    Button mBtnAddContrast;
    @BindView(com.dorrorel.activity.R.id.layout_add_contrast)
    View mLayoutAddContrast;

    /**
     * Stays null until the first onLoadSuccess or onContrastLoad builds it, which is why most
     * callbacks check it for null first.
     */
    private ContrastAdapter adapter;
    /**
     * Set by the first onLoadSuccess, so onResume only reloads after the initial load from
     * onViewCreated has finished and does not start a second overlapping load on the first resume.
     */
    private boolean dataLoaded = false;
    /**
     * Blocks a second CarInfoFragment from opening on a repeated tap; cleared in onResume once the
     * user comes back.
     */
    private boolean isOpeningCarInfo = false;
    /**
     * Opened in initView over the writable app database; addCarToContrast, addRecommendContrast
     * and the check-state updates all need it, so they assume onCreateView has already run.
     */
    private DaoSession daoSession;
    /**
     * Kept so onDestroyView can dismiss a confirmation dialog that is still showing.
     */
    private AlertDialog alertDialog;

    /**
     * Opens this fragment inside FragmentContainerActivity by class name, with no argument bundle.
     */
    public static void open(ContextHelper helper) {
        FragmentContainerActivity.open(helper, ContrastFragment.class.getName(), null, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would never be called for
        // this fragment.
        setHasOptionsMenu(true);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with CarResult.unregister in onDestroyView, so onResultReceived is tied to the
        // lifetime of the view.
        CarResult.register(this);
        View rootView = setContentView(com.dorrorel.activity.R.layout.fragment_contrast, inflater, container);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the RecyclerView layout manager and daoSession exist before
        // any presenter callback arrives.
        getPresenter().startLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        ClickUtilsKt.resetClickTime();
        this.isOpeningCarInfo = false;
        if (dataLoaded)
            getPresenter().load();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // A dialog left showing would outlive the view it was built for.
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        CarResult.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_contrast, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // When there is no adapter or it has no items, both edit-mode actions are hidden;
        // otherwise exactly one of the two is visible, depending on the edit state.
        boolean emptyState = adapter == null || adapter.isEmpty();

        MenuItem startChoose = menu.findItem(com.dorrorel.activity.R.id.action_start_edit_mode);
        MenuItem finishChoose = menu.findItem(com.dorrorel.activity.R.id.action_exit_edit_mode);

        if (emptyState) {
            startChoose.setVisible(false);
            finishChoose.setVisible(false);
        } else {
            boolean editing = adapter != null && adapter.isInEditMode();
            startChoose.setVisible(!editing);
            finishChoose.setVisible(editing);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path below calls onOptionsItemSelectedExit, so the enter and exit calls
        // stay paired.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        if (id == android.R.id.home && null != getActivity()) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        if (id == com.dorrorel.activity.R.id.action_start_edit_mode) {
            enterEditMode();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        if (id == com.dorrorel.activity.R.id.action_exit_edit_mode) {
            exitEditMode();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean optionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return optionsItemSelected;
    }

    @Override
    public void doAdd(View v) {
        if (click()) {
            // The 2 is the same path source that onResultReceived accepts, and the ids of the cars
            // already listed go to the picker with it.
            CarBrandsSlideFragment.open(this, 2, 0, ((ContrastAdapter) mRv.getAdapter()).getItemIds());
        }
    }

    @Override
    public void addRecommendContrast(CarContrast carContrast) {
        if (adapter != null) {
            if (!adapter.contains(carContrast)) {
                // The car is stored in the database first, with the current time and a true flag,
                // and the stored row is what gets added to the list; cars already in the adapter
                // are skipped.
                CarContrast recommendCarContrast = CarContrastUtil.Companion.insert(daoSession, carContrast.getId(), carContrast.getSeriesId(), carContrast.getYear(),
                        carContrast.getSeriesName(), carContrast.getName(), carContrast.getImageUrl(), carContrast.getPrice(), carContrast.getSaleType(), System.currentTimeMillis(), true);
                adapter.add(recommendCarContrast);
            }
            List<CarContrast> checkedItems = adapter.getCheckedItems();
            // For example, when this addition makes 11 checked items, the adapter is told to apply
            // its limit status; at 10 or fewer nothing changes.
            if (checkedItems != null && checkedItems.size() > 10) {
                adapter.checkedItemsLimitStatus();
            }
            updateBottomButtons();
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void toCarInfo(CarContrast t) {
        if (isOpeningCarInfo) return;

        isOpeningCarInfo = true;
        CarInfoFragment.open(this, t.getId());
    }

    @OnClick(R.id.btn_delete)
    public void doDelete(View v) {
        // Only the items marked in edit mode are deleted; the work is wrapped in a runnable so the
        // same steps run either directly or after confirmation.
        final List<CarContrast> deleteItems = adapter.getDeleteItems();
        UIRunnableImpl impl = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // The presenter removes the rows from storage before the adapter drops them from
                // the list, and edit mode then closes.
                getPresenter().delete(deleteItems);
                adapter.delete();
                exitEditMode();
            }
        };
        // A confirmation dialog appears only when the marked items make up the whole list. If the
        // context is gone, nothing is deleted.
        if (deleteItems.size() == adapter.getCount()) {
            if (null != getContext()) {
                alertDialog = new AlertDialog.Builder(getContext())
                        .setMessage(com.dorrorel.activity.R.string.text_delete_all_contrast_confirm)
                        .setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                post(impl);
                            }
                        })
                        .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, null)
                        .create();
                alertDialog.show();
            }
        } else {
            post(impl);
        }
    }

    @OnClick(R.id.btn_clear)
    public void doClearDelete(View v) {
        // Uses the adapter's full delete set rather than the user's marked items; an empty or null
        // set does nothing.
        final List<CarContrast> items = adapter.getAllDeleteItems();
        if (items != null && !items.isEmpty()) {
            UIRunnableImpl impl = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    getPresenter().delete(items);
                    adapter.deleteAll();
                    exitEditMode();
                }
            };
            // As in doDelete, only a delete of the entire list asks for confirmation.
            if (items.size() == adapter.getCount()) {
                if (null != getContext()) {
                    alertDialog = new AlertDialog.Builder(getContext())
                            .setMessage(com.dorrorel.activity.R.string.text_delete_all_contrast_confirm)
                            .setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    post(impl);
                                }
                            })
                            .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling undoes the adapter's select-all, so the list does
                                    // not stay fully marked.
                                    if (null != adapter) {
                                        adapter.cancelDeleteAllItems();
                                    }
                                }
                            })
                            .create();
                    alertDialog.show();
                }
            } else {
                post(impl);
            }
        }
    }

    @OnClick(R.id.btn_start_contrast)
    public void contrast(View view) {
        if (null != adapter) {
            // Records the click before the checked ids are gathered and the comparison screen is
            // opened with them.
            click(view);
            List<CarContrast> checkedItems = adapter.getCheckedItems();
            if (checkedItems != null) {
                // Copies the id of each checked car, in adapter order, into the array passed to
                // the comparison screen.
                long[] carIds = new long[checkedItems.size()];
                for (int i = 0; i < carIds.length; i++) {
                    carIds[i] = checkedItems.get(i).getId();
                }
                NewCompareResultFragment.Companion.open(this, carIds);
            }
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, CarContrast item) {
        if (null != this.adapter) {
            // In edit mode a tap only toggles the row's delete mark, and the delete button updates
            // with it.
            if (this.adapter.isInEditMode()) {
                this.adapter.addOrRemoveDeleteItem(position);
                updateBottomButtons();
            } else if (position == 0) {
                doAdd(null);
            } else {
                // Turns off the revert flag before toggling the check, then attaches the session
                // so updateCheckState can save the new state of this row.
                this.adapter.setNeedRevert(false);
                this.adapter.checked(position);
                item.__setDaoSession(daoSession);
                item.updateCheckState();
                List<CarContrast> checkedItems = this.adapter.getCheckedItems();
                // Same limit as in addRecommendContrast: it takes effect once more than 10 items
                // are checked.
                if (checkedItems != null && checkedItems.size() > 10) {
                    this.adapter.checkedItemsLimitStatus();
                }
                updateBottomButtons();
            }
        }
    }

    @Override
    public void onItemPreviousStatusChange(SmartRecyclerAdapter adapter, @NonNull CarContrast item) {
        // The adapter changed a previous item's check state on its own, so that state is saved
        // here and the compare button is re-evaluated.
        item.__setDaoSession(daoSession);
        item.updateCheckState();
        updateBottomButtons();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back key, so the first press only leaves edit mode and the
        // next one leaves the screen.
        if (adapter != null && adapter.isInEditMode()) {
            exitEditMode();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultReceived(CarResult carResult) {
        if (carResult == null) return;
        // Only results from the picker opened by doAdd with path source 2 are handled; others are
        // ignored.
        if (carResult.getPathSource() == 2) {
            // Captured before the car is added, so the options menu is rebuilt only when the list
            // goes from empty to non-empty.
            boolean currentEmpty = (adapter == null || adapter.isEmpty());
            AppUtil.clickEvent("7jiaduibi", "对比库");
            Car result = carResult.getResult();
            // A positive series id from the result overrides the car's own series id before it is
            // stored.
            if (null != result && carResult.getSeriesId() > 0)
                result.setSeriesId(carResult.getSeriesId());
            if (null != adapter) {
                adapter.setNeedRevert(false);
            }
            if (null != result)
                addCarToContrast(result);
            updateEmptyState();

            if (currentEmpty) {
                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
            }
        }
    }

    private void initView() {
        allowBack(true, ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));

        setTitle(com.dorrorel.activity.R.string.text_contrast);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Opens the session that later database writes from this fragment use.
        DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(getContext()).getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    private void updateEmptyState() {
        // Checks isAllEmpty rather than the isEmpty used for the menu, and shows the empty state
        // when there is no adapter yet.
        if (adapter == null || adapter.isAllEmpty()) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    /**
     * Two layouts: edit mode shows the delete bar with its button enabled only when something is
     * marked; normal mode shows the compare button.
     */
    private void updateBottomButtons() {
        if (adapter != null) {
            boolean isInEditMode = adapter.isInEditMode();
            if (isInEditMode) {
                List<CarContrast> deleteItems = adapter.getDeleteItems();
                mBtnDelete.setEnabled(!deleteItems.isEmpty());
                mBtnStartContrast.setVisibility(View.GONE);
                mLlDelete.setVisibility(View.VISIBLE);
            } else {
                // Comparing needs at least two cars, so one checked car leaves the button disabled
                // and a second enables it.
                mBtnStartContrast.setEnabled(adapter.getCheckedItemSize() >= 2);
                mBtnStartContrast.setVisibility(View.VISIBLE);
                mLlDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts adapter edit mode, swaps the menu action, hides the back arrow and locks swipe-back
     * so a swipe cannot leave the screen mid-edit.
     */
    private void enterEditMode() {
        FragmentActivity activity = getActivity();
        adapter.startEdit();
        if (null != activity) {
            activity.invalidateOptionsMenu();
        }
        updateBottomButtons();
        allowBack(false);
        if (activity instanceof ISwipeBackSupport) {
            ((ISwipeBackSupport) activity).lock();
        }
    }

    /**
     * Undoes each step of enterEditMode and also refreshes the empty state, since a delete may
     * have emptied the list.
     */
    private void exitEditMode() {
        FragmentActivity activity = getActivity();
        adapter.exitEdit();
        if (null != activity) {
            activity.invalidateOptionsMenu();
        }
        updateEmptyState();
        updateBottomButtons();
        allowBack(true, ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        if (activity instanceof ISwipeBackSupport) {
            ((ISwipeBackSupport) activity).unlock();
        }
    }

    /**
     * Handles picker results: a car not yet in the list is stored with the current time, and the
     * returned row is appended.
     */
    private void addCarToContrast(@NonNull Car result) {
        if (null != adapter && !adapter.contains(result)) {
            CarContrast carContrast = CarContrastUtil.Companion.insert(daoSession, result.getId(), result.getSeriesId(), result.getYear(),
                    result.getSeriesName(), result.getName(), result.getImageUrl(), result.getPrice(), result.getSaleType(), System.currentTimeMillis(), true);
            adapter.add(carContrast);
        }
    }

    /**
     * Type 1 is the recommend tab, matching onRecommendClick and onFailureClick; favorites use 2
     * and history uses 3.
     */
    @Override
    public void recommendSuccess(ArrayList<CarContrast> recommendCarList) {
        if (null != adapter)
            adapter.recommendSuccess(recommendCarList, 1);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void recommendFailure() {
        if (null != adapter)
            adapter.recommendFailure(1);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void favoriteSuccess(@NotNull ArrayList<CarContrast> favoriteCarList) {
        if (null != adapter)
            adapter.recommendSuccess(favoriteCarList, 2);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void favoriteFailure() {
        if (null != adapter)
            adapter.recommendFailure(2);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void historySuccess(ArrayList<CarContrast> listBeen) {
        if (null != adapter)
            adapter.recommendSuccess(listBeen, 3);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void historyFailure(@NotNull String msg) {
        if (null != adapter)
            adapter.recommendFailure(3);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    /**
     * Empty history is treated as a successful load with no items, not as a failure.
     */
    @Override
    public void loadHistoryEmpty() {
        if (null != adapter)
            adapter.recommendSuccess(new ArrayList<CarContrast>(), 3);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    /**
     * Builds the adapter only on the first call; later calls leave its data as it is and only
     * refresh state, buttons and menu.
     */
    @Override
    public void onLoadSuccess(@NotNull ContrastRecommend recommend) {
        dataLoaded = true;
        if (null == adapter) {
            adapter = new ContrastAdapter(recommend.getDataCarList(), 1, recommend.getNetCarList(), recommend.isLoadFailure());
            adapter.setOnItemClick(this);
            adapter.setOnItemPreviousChangeListener(this);
            mRv.setAdapter(adapter);
        }
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        updateEmptyState();
        updateBottomButtons();
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
        // Partial data is still shown; the snackbar only reports that the network part failed.
        if (recommend.isLoadFailure() && null != getContext()) {
            UIUtils.showFailSnackBar(mCl, getContext().getString(com.dorrorel.activity.R.string.text_net_error));
        }
    }

    /**
     * Results already loaded are shown again from the adapter without a request; otherwise the
     * loading state stays until recommendSuccess or recommendFailure restores the content.
     */
    @Override
    public void onRecommendClick() {
        if (getPresenter().isRecommendSuccess()) {
            adapter.updateRecommendData(1);
        } else {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
            getPresenter().startRecommend();
        }
    }

    @Override
    public void onFavoriteClick() {
        if (getPresenter().isFavoriteSuccess()) {
            adapter.updateRecommendData(2);
        } else {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
            getPresenter().startFavorite();
        }
    }

    @Override
    public void onHistoryClick() {
        if (getPresenter().isHistorySuccess()) {
            adapter.updateRecommendData(3);
        } else {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
            getPresenter().startHistory();
        }
    }

    /**
     * Any type other than 1 or 2 retries history.
     */
    @Override
    public void onFailureClick(int type) {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        if (type == 1)
            getPresenter().startRecommend();
        else if (type == 2)
            getPresenter().startFavorite();
        else
            getPresenter().startHistory();
    }

    /**
     * The list is copied into a new ArrayList before it reaches the adapter, either to build the
     * adapter the first time or to update it.
     */
    @Override
    public void onContrastLoad(@NotNull List<? extends CarContrast> list) {
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        if (null == adapter) {
            adapter = new ContrastAdapter(new ArrayList<>(list), 1, null, false);
            adapter.setOnItemClick(this);
            adapter.setOnItemPreviousChangeListener(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(new ArrayList<>(list));
        }

        updateEmptyState();
        updateBottomButtons();
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    /**
     * Only a snackbar appears; the layout state is left as it was.
     */
    @Override
    public void onLoadFailure(@NotNull String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
    }
}
