/*
 * Shows a side-by-side car comparison table: a horizontal strip of car columns (mRvCarList), a
 * sectioned row-header list (mRvTableHeader) and a content grid (mRvContent). The three lists are
 * kept in step by scroll listeners and by shared scroll resets. Results come from the presenter
 * through the Cache and Refresh callbacks, and each of those ends in bindResult, which creates or
 * refreshes all three adapters. Event-bus subscribers take in added cars, chosen car subsets,
 * section jumps, and drags or deletes made on other screens; events this fragment posted itself
 * are ignored. compareResult, carIds, pendingScrolls and needsReapply are the shared state, and
 * carIds must match the columns because every reload sends it to the presenter.
 */
package com.dorrorel.activity.ui.cars;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.adapter.CarContrastDiractoryAdapter;
import com.dorrorel.activity.ui.cars.adapter.CompareResultAdapter;
import com.dorrorel.activity.ui.cars.adapter.CompareResultTableHeaderAdapter;
import com.dorrorel.activity.ui.cars.adapter.ContrastResultCarsAdapter;
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDeleteEvent;
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDragEvent;
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDragRefreshEvent;
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareEvent;
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemListener;
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemTouchHelper;
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.IDragItem;
import com.dorrorel.activity.ui.cars.presenter.CompareResultPresenter;
import com.dorrorel.activity.ui.cars.util.CarCompareUtil;
import com.dorrorel.activity.ui.cars.util.CarContrastUtil;
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.ui.pub.CarBrandsSlideFragment;
import com.dorrorel.activity.ui.pub.ContrastCarListFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.ui.pub.util.SectionResult;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.activity.view.SingleOrientationView;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.UIExtensionKt;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.cars.fragment.CarsDetailVideoFragmentKt;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CompareResult;
import com.dorrorel.data.entity.ContrastCarCondition;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CompareResultPresenter.class)
public class CompareResultFragment extends BaseFragment<CompareResultPresenter>
        implements CarContrastDiractoryAdapter.DiractroySelectListener,
        CompareResultAdapter.OnWikiClickListener,
        ContrastResultCarsAdapter.Listener, DragItemListener,Cache<CompareResult>,Refresh<CompareResult>{

    public static final int UPPER_LIMIT = 10;
    /**
     * Touch container given the car strip and table header as sync views in setupViews. Its touch
     * start and end callbacks switch off, then back on, clicks on the car columns.
     */
    @BindView(R.id.sov)
    SingleOrientationView mSov;
    @BindView(R.id.btn_close) Button mBtnClose;
    @BindView(R.id.cl) CoordinatorLayout mCl;
    @BindView(R.id.rv_table_header) RecyclerView mRvTableHeader;
    /**
     * Content grid. It never scrolls on its own input: the table header's scroll listener forwards
     * every dy to it, and updateContentWidth sets its width to a whole number of columns.
     */
    @BindView(R.id.rv_content) RecyclerView mRvContent;
    /**
     * Grid of section names shown inside mPvDiractory; its adapter is created on the first
     * directory tap and refreshed on later taps.
     */
    @BindView(R.id.rv_diractory) RecyclerView mRvDiractory;
    /**
     * Horizontal car columns. Each horizontal scroll is mirrored onto mHsv, and the
     * ItemTouchHelper attached in bindResult lets the columns be dragged to reorder them.
     */
    @BindView(R.id.rv_car_list) RecyclerView mRvCarList;
    @BindView(R.id.hsv) HorizontalScrollView mHsv;
    @BindView(R.id.tv_diractory) TextView mTvDiractory;
    /**
     * Switches between loading, failure, empty and content states; the filter menu item is shown
     * only in the content state.
     */
    @BindView(R.id.msv) MultiStateLayout mMsv;
    @BindView(R.id.pv_diractory) PopupView mPvDiractory;
    /**
     * Its checked state is read by bindResult when adapters are built or refreshed, and it is
     * saved with the instance state under "diff_only".
     */
    @BindView(R.id.cb_diff_only) CheckBox mCbDiffOnly;
    @BindView(R.id.tv_diff_only) TextView mTvDiffOnly;
    /**
     * Small view that playContrastAnimation flies and scales toward the contrast count badge.
     */
    @BindView(R.id.view_contrast_count_animation) View mViewAnimation;
    @BindView(R.id.view_diff_only) LinearLayout mViewDiffOnly;
    @BindView(R.id.tv_contrast_count)TextView mTvContrastCount;
    @BindView(com.dorrorel.activity.R.id.rl_car_list)
    RelativeLayout mRlCarList;
    @BindView(com.dorrorel.activity.R.id.rl_contrast_count)
    RelativeLayout mRlContrast;
    @BindView(com.dorrorel.activity.R.id.tv_go_contrast)
    TextView mTvContrast;
    /**
     * Process-wide holder of all cars, filter conditions and configs. This screen reads from it,
     * marks sale-status conditions in it, and empties its lists in onDestroy when a series id was
     * given.
     */
    private CarCompareUtil carCompareUtil = CarCompareUtil.getInstance();
    public static final int DIFF_CHECKABLE_FLOOR = 2;
    /**
     * Read from the "series_id" argument and 0 when absent, which is always the case for the
     * contrast path. A non-zero value makes onDestroy clear the shared compare cache.
     */
    private long seriesId;
    /**
     * Either PATH_SOURCE_CONTRAST or PATH_SOURCE_PARAMS. It picks the title, where "add car"
     * leads, the column cap in updateContentWidth, the diff-toggle rules and whether changes are
     * written to the contrast database.
     */
    private int pathSource;
    /**
     * Defaults to OTHER_PARAM when the argument is missing. CAR_SERIES_PARAM allows the filter
     * menu item, and CAR_CONTRAST hides the action bar.
     */
    private int fromType;
    /**
     * Ids sent to the presenter on every load. updateCarIds and swapCarIds keep it in step with
     * added, removed or reordered columns; it can be null when no "ids" argument was given.
     */
    private long[] carIds;
    /**
     * Last result bound to the views. Event handlers change it in place, and onSaveInstanceState
     * saves it as a parcelable.
     */
    private CompareResult compareResult;
    /**
     * Running sum of the table header's vertical dy. It is saved and replayed so both table lists
     * come back at the same depth after re-creation.
     */
    private int scrolledY;
    /**
     * Separate first-delivery flags for refresh and cache results. Only the first result of each
     * kind runs the params-path sale-status preselection; later results are bound directly.
     */
    private boolean refreshHandled = false;
    private boolean cacheHandled = false;
    /** Number of post-event refreshes that should scroll to last car. */
    private int pendingScrolls = 0;
    /**
     * Rows from the local contrast database, supplied through onContrastListLoaded. The badge
     * shows its size; it is null until loaded, and onAddContrastClicked appends to it and removes
     * from it directly.
     */
    private List<CarContrast> contrastList;
    /**
     * Opened lazily in setupViews over the writable database and used for contrast inserts and
     * deletes.
     */
    private DaoSession daoSession;
    /**
     * Built on the first animation and reused afterwards; onDestroyView cancels it and drops it.
     */
    private AnimatorSet animatorSet;
    private int saleType;
    /**
     * Total car count reported by the result. In the params path it caps how many columns
     * updateContentWidth allows for.
     */
    private int carsCount;
    /** Marks if data needs re-application the next time the fragment becomes visible. */
    private boolean needsReapply = false;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; every
     * input arrives through the arguments Bundle.
     */
    public CompareResultFragment(){}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PathSource {}

    /**
     * Values for the "path_source" argument. They share numbers with the from-type constants
     * below, but the two sets are stored under different keys.
     */
    public static final int PATH_SOURCE_CONTRAST = 1;

    public static final int PATH_SOURCE_PARAMS = 2;

    /**
     * Values for the "from_type" argument, kept in fromType.
     */
    public static final int CAR_SERIES_PARAM = 1;

    public static final int OTHER_PARAM = 2;

    public static final int CAR_CONTRAST = 3;

    /**
     * Starts the screen on the contrast path with only car ids, so seriesId reads 0 and fromType
     * falls back to OTHER_PARAM.
     */
    public static void open(ContextHelper helper, long[] carIds) {
        Bundle bundle = new Bundle();
        bundle.putLongArray("ids", carIds);
        bundle.putInt("path_source", PATH_SOURCE_CONTRAST);
        CompareResultActivity.open(helper, bundle, 1);
    }

    /**
     * Starts the screen on the parameter path with a series, so onDestroy will clear the shared
     * compare cache.
     */
    public static void open(ContextHelper helper, long seriesId, long[] carIds, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putLong("series_id", seriesId);
        bundle.putLongArray("ids", carIds);
        bundle.putInt("path_source", PATH_SOURCE_PARAMS);
        bundle.putInt("from_type", fromType);
        CompareResultActivity.open(helper, bundle, 1);
    }

    /**
     * Builds an embeddable instance on the contrast path. Unlike open, it lets the caller set
     * fromType, and CAR_CONTRAST also hides the action bar.
     */
    public static CompareResultFragment newInstance(long[] ids, int fromType) {
        CompareResultFragment fragment = new CompareResultFragment();
        Bundle args = new Bundle();
        args.putLongArray("ids", ids);
        args.putInt("from_type", fromType);
        args.putInt("path_source", PATH_SOURCE_CONTRAST);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as contrastList,
        // daoSession and the handled flags survive a rotation, while views are rebuilt in
        // onCreateView.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            carIds = bundle.getLongArray("ids");
            seriesId = bundle.getLong("series_id");
            pathSource = bundle.getInt("path_source");
            // getLong and getInt return 0 for a missing key, and only from_type has an explicit
            // default.
            fromType = bundle.getInt("from_type", OTHER_PARAM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_compare_result, inflater, container);
        // setupViews uses the bound view fields, so it must run after the layout has been set.
        setupViews(savedInstanceState);
        // Registered with each view and removed in onDestroyView.
        CompareEvent.Companion.register(this);
        return view;
    }

    @Nullable
    @Override public Map<String, ?> getTrackProperties(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", context.getString(com.dorrorel.activity.R.string.text_sensor_contrast_result));
        Map<String, ?> parent = super.getTrackProperties(context);
        if (parent != null) {
            map.putAll(parent);
        }
        return map;
    }

    @Override public void onStart() {
        super.onStart();
        // Registered while started only; onStop removes it.
        CarResult.register(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Clears the click timing kept by ClickUtilsKt each time the screen resumes.
        ClickUtilsKt.resetClickTime();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (needsReapply) {
            needsReapply = false;
            bindResult(compareResult);
        }
    }

    @Override public void onStop() {
        super.onStop();
        CarResult.unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_contrast_result, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The filter item is shown only when fromType is CAR_SERIES_PARAM, the path is
     * PATH_SOURCE_PARAMS and content is on screen. For this reason state changes call
     * invalidateOptionsMenu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(com.dorrorel.activity.R.id.menu_navigation_filter);
        if (menuItem == null) return;

        if (fromType == CAR_SERIES_PARAM) {
            if (pathSource == PATH_SOURCE_PARAMS) {
                menuItem.setVisible(mMsv.getState() == MultiStateLayout.STATE_CONTENT);
            } else {
                menuItem.setVisible(false);
            }
        } else {
            menuItem.setVisible(false);
        }
    }

    /**
     * Home closes the screen. The filter item opens the condition filter only once the shared
     * conditions have loaded; otherwise the tap is consumed and nothing happens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case com.dorrorel.activity.R.id.menu_navigation_filter:
                if (carCompareUtil == null) return true;

                if (carCompareUtil.getAllConditions() == null) {
                    return true;
                } else {
                    click(item);
                    CompareConditionFilterFragment.open(this);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Cancels a running animation so it no longer drives a view from the destroyed layout, then
     * unregisters the compare event subscriber added in onCreateView.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        CompareEvent.Companion.unregister(this);
    }

    /**
     * Parameter-path screens empty the shared compare lists so the next comparison does not start
     * with stale cars or configs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (seriesId != 0) {
            clearCompareCache();
        }
    }

    /**
     * Saves only once data exists. Besides the result and diff flag it stores the car strip's
     * first visible position and that child's left edge; the offset key is skipped when the child
     * view is null, and restore then reads 0.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (compareResult != null) {
            outState.putParcelable("data", compareResult);
            outState.putBoolean("diff_only", mCbDiffOnly.isChecked());
            outState.putInt("scrolled_y", scrolledY);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvCarList.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View childView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            outState.putInt("position", firstVisibleItemPosition);
            if (childView != null) {
                outState.putInt("offset", childView.getLeft());
            }
        }
    }

    /**
     * The whole row is the click target, so the checkbox is toggled by hand and its new state
     * drives diff mode.
     */
    @OnClick(R.id.view_diff_only)
    public void changeDiff(View view) {
        mCbDiffOnly.setChecked(!mCbDiffOnly.isChecked());
        setDiffMode(mCbDiffOnly.isChecked());
    }

    /**
     * Both the content and header adapters switch to diff rows. The scroll reset is posted so it
     * runs after they have re-laid out their shortened lists.
     */
    private void setDiffMode(boolean isDiff) {
        RecyclerView.Adapter mContentAdapter = mRvContent.getAdapter();
        if (mContentAdapter instanceof CompareResultAdapter) {
            ((CompareResultAdapter) mContentAdapter).setDiff(isDiff);
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    scrollAllToStart();
                }
            });
        }

        RecyclerView.Adapter mHeaderAdapter = mRvTableHeader.getAdapter();
        if (mHeaderAdapter instanceof CompareResultTableHeaderAdapter) {
            ((CompareResultTableHeaderAdapter) mHeaderAdapter).setDiff(isDiff);
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    scrollAllToStart();
                }
            });
        }
    }

    /**
     * Works out the section under the first visible header row and opens or closes the directory
     * popup on it. If the adapters or layout manager are not ready, or lookup throws,
     * currentSection stays null and the tap does nothing.
     */
    @OnClick(R.id.tv_diractory)
    public void onClickDiractory() {
        List<SectionHeader> headers  = null;
        SectionHeader currentSection = null;
        try {
            RecyclerView.Adapter adapter = mRvTableHeader.getAdapter();
            LayoutManager layoutManager = (LayoutManager) mRvTableHeader.getLayoutManager();
            if (adapter instanceof CompareResultTableHeaderAdapter && layoutManager!= null && layoutManager.getChildCount() > 0) {
                headers = ((CompareResultTableHeaderAdapter)adapter).getHeaders();
                int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                currentSection = ((CompareResultTableHeaderAdapter)adapter).getSectionForPosition(firstVisibleIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentSection != null) {
            RecyclerView.Adapter diractoryAdpater = mRvDiractory.getAdapter();
            if (diractoryAdpater == null) {
                CarContrastDiractoryAdapter adapter = new CarContrastDiractoryAdapter(headers, currentSection, this);
                mRvDiractory.setAdapter(adapter);
            } else {
                ((CarContrastDiractoryAdapter)diractoryAdpater).refreshData(headers, currentSection);
            }
            if (mPvDiractory.isShowing()) {
                mPvDiractory.dismiss();
            } else {
                mPvDiractory.show();
            }
        }
    }

    /**
     * Directory choice: both table lists jump to the section's row so they stay aligned, then the
     * popup closes.
     */
    @Override
    public void onItemClick(SectionHeader section) {
        if (section != null) {
            int sectionPosition = section.getSectionPosition();
            mRvTableHeader.scrollToPosition(sectionPosition);
            mRvContent.scrollToPosition(sectionPosition);
        }
        if (mPvDiractory != null && mPvDiractory.isShowing()) {
            mPvDiractory.dismiss();
        }
    }

    /**
     * While cached content is showing, a refresh does not replace it with the loading state.
     */
    @Override
    public void onRefreshStart() {
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
            if (getActivity() != null)
                getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onRefreshFailure(String errorMessage) {
        // Failure is shown only when no cached result was displayed, so a failed refresh leaves
        // cached content in place.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, errorMessage);
        }
    }

    /**
     * On the first cached result in the params path, the sale-status filter is preselected:
     * on-sale results narrow to on-sale cars, and others mark "all" and bind the full result.
     * Every other call binds the result as it is.
     */
    @Override
    public void onCacheSuccess(CompareResult result) {
        compareResult = result;
        if (!cacheHandled) {
            cacheHandled = true;
            saleType = result.getSaleType();
            if (pathSource == PATH_SOURCE_PARAMS) {
                if (result.isOnsale()) {
                    selectOnSaleCars(result);
                } else {
                    selectAllSaleStatus();
                    bindResult(result);
                }
                return;
            }
        }
        bindResult(result);
    }

    @Override
    public void onRefreshSuccess(@NonNull CompareResult result) {
        compareResult = result;
        if (!refreshHandled) {
            refreshHandled = true;
            saleType = result.getSaleType();
            if (pathSource == PATH_SOURCE_PARAMS) {
                if (result.isOnsale()) {
                    selectOnSaleCars(result);
                } else {
                    selectAllSaleStatus();
                    bindResult(result);
                }
                return;
            }
        }
        bindResult(result);
    }

    /**
     * Creates each of the three adapters on the first call and refreshes them afterwards, so
     * layout managers and listeners survive rebinds. The order matters: the adapters go first,
     * then width (which reads the content adapter's column count), then diff rules (which read the
     * car adapter's item count), then view state.
     */
    private void bindResult(@NonNull CompareResult result) {
        compareResult = result;
        List<Car> cars = result.getCars();
        // getCars must not be null here; an empty list leads to the empty state further down.
        int carCount = cars.size();
        int columnWidth = getColumnWidth();
        carsCount = result.getCarsNum();

        RecyclerView.Adapter carAdapter = mRvCarList.getAdapter();

        if (carAdapter == null) {
            ContrastResultCarsAdapter adapter =
                    new ContrastResultCarsAdapter(cars, columnWidth, pathSource,result.getCarsNum(),false);
            adapter.setOnItemClick(this);
            adapter.updateContrastList(contrastList);
            adapter.setDragItemListener(this);
            mRvCarList.setAdapter(adapter);
            // The drag helper is attached only when the adapter is first created, so rebinds never
            // add a second touch handler to the strip.
            DragItemTouchHelper dragItemTouchHelper = new DragItemTouchHelper((IDragItem) adapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragItemTouchHelper);
            itemTouchHelper.attachToRecyclerView(mRvCarList);
        } else {
            ContrastResultCarsAdapter adapter =
                    (ContrastResultCarsAdapter) carAdapter;
            adapter.updateContrastList(contrastList);
            adapter.update(cars);
        }

        RecyclerView.Adapter resultAdapter = mRvContent.getAdapter();

        if (resultAdapter == null) {
            mRvContent.setAdapter(
                    new CompareResultAdapter(cars, result.getConfigs(), carCount, columnWidth, mCbDiffOnly.isChecked()));
        } else {
            ((CompareResultAdapter) resultAdapter).refresh(cars, result.getConfigs(), carCount,
                    columnWidth, mCbDiffOnly.isChecked());
        }

        // The cast assumes the header list only ever holds this adapter type or none.
        CompareResultTableHeaderAdapter headerAdapter =
                (CompareResultTableHeaderAdapter) mRvTableHeader.getAdapter();

        if (headerAdapter == null) {
            CompareResultTableHeaderAdapter adapter = new CompareResultTableHeaderAdapter(
                    result.getTableHeaders(), carCount, columnWidth, mCbDiffOnly.isChecked());
            adapter.setOnWikiClickListener(this);
            mRvTableHeader.setAdapter(adapter);
        } else {
            headerAdapter.refresh(cars, result.getTableHeaders(), carCount, columnWidth,
                    mCbDiffOnly.isChecked());
        }

        updateContentWidth();
        updateDiffCheckState();

        if (cars.size() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else{
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }

        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();

        // Each car added by an event adds 2 and each bind uses up 1. For example, after a reload
        // the next two binds, such as a cached result then a refreshed one, both scroll to the
        // last car column; an empty list scrolls to 0.
        if (pendingScrolls > 0) {
            mRvCarList.smoothScrollToPosition(cars.size() > 0 ? cars.size() - 1 : 0);
            pendingScrolls--;
        }
    }

    /**
     * Marks the on-sale value inside the first sale-status condition, then keeps only on-sale
     * cars. With none on sale the full result is bound. Otherwise the subset goes to
     * onReceiveSelectCars, and the presenter's answer comes back through onSelectSuccess to
     * bindResult.
     */
    private void selectOnSaleCars(@NonNull CompareResult result) {
        List<ContrastCarCondition> filterList = carCompareUtil.getAllConditions();

        if (filterList != null) {
            for (ContrastCarCondition contrastCarCondition : filterList) {
                if (contrastCarCondition.getType().equals(ContrastCarCondition.ContrastCarValue.TYPE_SALE_STATUS)) {
                    List<ContrastCarCondition.ContrastCarValue> values = contrastCarCondition.getValues();
                    for (ContrastCarCondition.ContrastCarValue contrastCarValue : values) {
                        if (contrastCarValue.getValue().equals(ContrastCarCondition.ContrastCarValue.VALUE_SALE_ONSALE)) {
                            contrastCarValue.setSelected(true);
                            // Only the first matching value and the first sale-status condition
                            // are touched; other selections are left as they were.
                            break;
                        }
                    }
                    break;
                }
            }
        }

        List<Car> allCars = result.getCars();
        List<Car> onSaleCars = new ArrayList<>();
        if (allCars != null) {
            for (Car car : allCars) {
                if (car.isOnSale()) {
                    onSaleCars.add(car);
                }
            }
        }

        if (onSaleCars.isEmpty()) {
            bindResult(result);
        } else {
            onReceiveSelectCars(onSaleCars);
        }
    }

    /**
     * Same search as selectOnSaleCars, but it marks the "all" value and does not filter or bind
     * anything.
     */
    private void selectAllSaleStatus() {
        List<ContrastCarCondition> filterList = carCompareUtil.getAllConditions();

        if (filterList != null) {
            for (ContrastCarCondition contrastCarCondition : filterList) {
                if (contrastCarCondition.getType().equals(ContrastCarCondition.ContrastCarValue.TYPE_SALE_STATUS)) {
                    List<ContrastCarCondition.ContrastCarValue> values = contrastCarCondition.getValues();
                    for (ContrastCarCondition.ContrastCarValue contrastCarValue : values) {
                        if (contrastCarValue.getValue().equals(ContrastCarCondition.ContrastCarValue.VALUE_SALE_ALL)) {
                            contrastCarValue.setSelected(true);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Stores the list even when the view is gone, so bindResult can pass it to a car adapter
     * created later. A null list would fail at size().
     */
    public void onContrastListLoaded(List<CarContrast> contrastList) {
        this.contrastList = contrastList;
        if (mRvCarList == null) return;
        ContrastResultCarsAdapter adapter = (ContrastResultCarsAdapter) mRvCarList.getAdapter();
        if (adapter != null) {
            adapter.updateContrastList(this.contrastList);
            adapter.notifyDataSetChanged();
        }
        updateContrastCount(this.contrastList.size());
    }

    /**
     * Handles a car picked on another screen. A car already shown is ignored. On the params path,
     * a car found in the shared all-cars list is appended locally and its configs rebuilt by the
     * presenter. Any other car gets its id added and a full reload, with loading shown and two
     * pending scrolls to the new last column.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveResult(CarResult carResult) {
        if (carResult.getPathSource() == 3
                || carResult.getPathSource() == 4) {
            mRvCarList.getAdapter();
            if (compareResult.getCars().contains(carResult.getResult())) return;
            if (pathSource == PATH_SOURCE_PARAMS) {
                List<Car> allCars = carCompareUtil.getAllCars();
                if (allCars.contains(carResult.getResult())) {
                    int i = allCars.indexOf(carResult.getResult());
                    Car car = allCars.get(i);
                    if (compareResult != null) {
                        List<Car> cars = compareResult.getCars();
                        cars.add(car);
                        compareResult.setCars(cars);
                        getPresenter().buildSelectCarInfo(cars);
                    }
                } else {
                    getPresenter().setCacheSuccess(false);
                    updateCarIds(carResult.getResult().getId(), true);
                    loadResult();
                    pendingScrolls += 2;
                }
            } else {
                getPresenter().setCacheSuccess(false);
                updateCarIds(carResult.getResult().getId(), true);
                loadResult();
                pendingScrolls += 2;
            }
            // Table and strip are reset to the start at once, before any reload comes back.
            scrollToStart();
            // Only the contrast path stores the added car in the local contrast database.
            if (isContrastMode()) {
                getPresenter().addToDatabase(carResult.getResult());
            }
        }
    }

    /**
     * Section jump from another screen, with the same two-list scroll as a directory choice.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSection(SectionResult sectionResult) {
        if (sectionResult == null || sectionResult.getResult() == null) return;
        int sectionPosition = sectionResult.getResult().getSectionPosition();
        mRvTableHeader.scrollToPosition(sectionPosition);
        mRvContent.scrollToPosition(sectionPosition);
    }

    /**
     * Replaces the shown cars with the chosen subset and asks the presenter for matching configs;
     * the answer reaches onSelectSuccess. Null or empty subsets are ignored.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSelectCars(List<Car> carList) {
        if (carList == null || carList.isEmpty()) return;
        if (compareResult != null) {
            compareResult.setCars(carList);
            getPresenter().buildSelectCarInfo(carList);
        }
    }

    /**
     * Installs rebuilt configs. The outer list is copied and every config's values are replaced
     * with cloneMe copies, so later changes through these configs do not touch the value objects
     * the presenter handed in. Config entries that are null or have no values are skipped.
     */
    public void onSelectSuccess(@NonNull List<CompareResult.Config> result) {
        if (result.isEmpty()) return;
        List<CompareResult.Config> list = new ArrayList<>(result);
        for (int i = 0, size = list.size(); i < size; i++) {
            CompareResult.Config config = list.get(i);
            List<CompareResult.Value> values = new ArrayList<>();
            if (config == null) continue;
            List<CompareResult.Value> configs = config.getConfigs();
            if (configs == null) continue;
            int num = configs.size();
            for (int j = 0; j < num; j++) {
                values.add(configs.get(j).cloneMe());
            }
            if (values.size() == num) {
                config.setConfigs(values);
            }
        }
        // build() runs on the result before it is bound to the views.
        if (compareResult != null) {
            compareResult.setConfigs(list);
            compareResult.build();
            bindResult(compareResult);
        }
    }

    /**
     * Decides whether "differences only" can be used, based on the car adapter's item count. Fewer
     * than 3 items turns diff mode off and disables the row. On the params path exactly 2 items
     * with no empty slot enable it again; for example, 2 real cars are comparable, but 1 car plus
     * an empty slot is not. 3 or more items always enable it.
     */
    private void updateDiffCheckState() {
        ContrastResultCarsAdapter adapter =
                (ContrastResultCarsAdapter) mRvCarList.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            if (itemCount < 3) {
                if (mCbDiffOnly.isChecked()) {
                    mCbDiffOnly.setChecked(false);
                    mTvDiffOnly.setTextColor(
                            ThemeUtil.getColor(getContext(),com.dorrorel.activity.R.attr.color_text_secondary,
                                    com.dorrorel.activity.R.color.color_text_secondary));
                    setDiffMode(false);
                }
                // forbid click event
                mViewDiffOnly.setEnabled(false);
                mCbDiffOnly.setEnabled(false);
                mTvDiffOnly.setTextColor(
                        ThemeUtil.getColor(getContext(),com.dorrorel.activity.R.attr.color_text_secondary,
                                com.dorrorel.activity.R.color.color_text_secondary));
                // from the parameter page, two items without an empty slot can still be compared
                if (pathSource == PATH_SOURCE_PARAMS) {
                    if (itemCount != 2 || adapter.hasEmptyView()) return;
                    mViewDiffOnly.setEnabled(true);
                    mCbDiffOnly.setEnabled(true);
                    mTvDiffOnly.setTextColor(
                            ThemeUtil.getColor(getContext(),com.dorrorel.activity.R.attr.color_blue_normal,
                                    com.dorrorel.activity.R.color.color_blue_normal));
                }
            } else {
                mViewDiffOnly.setEnabled(true);
                mCbDiffOnly.setEnabled(true);
                mTvDiffOnly.setTextColor(
                        ThemeUtil.getColor(getContext(),com.dorrorel.activity.R.attr.color_blue_normal,
                                com.dorrorel.activity.R.color.color_blue_normal));
            }
        }
    }

    /**
     * Sizes the content grid to its columns plus one extra slot. The slot count is capped at 10 on
     * the contrast path and at carsCount on the params path. For example, 4 contrast columns give
     * 5 × column width, while 10 stay 10; 3 columns with carsCount 3 stay 3.
     */
    private void updateContentWidth() {
        int columnWidth = getColumnWidth();
        RecyclerView.Adapter adapter = mRvContent.getAdapter();
        int visibleCount = 0;
        if (adapter instanceof CompareResultAdapter) {
            visibleCount = ((CompareResultAdapter) adapter).getColumnCount();
            if (pathSource == PATH_SOURCE_CONTRAST) {
                if (visibleCount < 10) {
                    visibleCount++;
                }
            } else {
                if (visibleCount < carsCount) {
                    visibleCount++;
                }
            }
        }

        ViewGroup.LayoutParams layoutParams = mRvContent.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = visibleCount * columnWidth;
        mRvContent.setLayoutParams(layoutParams);
    }

    /**
     * Resets the car strip, header scroll and table rows; scrollAllToStart below also resets the
     * content grid's own scroll.
     */
    private void scrollToStart() {
        mRvCarList.scrollToPosition(0);
        mHsv.scrollTo(0, 0);
        resetTableScroll();
    }

    private void scrollAllToStart() {
        mRvCarList.scrollToPosition(0);
        mHsv.scrollTo(0, 0);
        resetTableScroll();
        mRvContent.scrollTo(0, 0);
    }

    private void resetTableScroll() {
        // Stopping any fling first keeps an ongoing scroll from moving the header again after the
        // jump to row 0.
        mRvTableHeader.stopScroll();
        mRvTableHeader.scrollToPosition(0);
        mRvContent.scrollToPosition(0);
    }

    /**
     * Empties the singleton's lists in place, so every holder of those list objects sees them
     * empty.
     */
    private void clearCompareCache() {
        CarCompareUtil instance = CarCompareUtil.getInstance();
        if (instance == null) return;

        List<Car> allCars = instance.getAllCars();
        if (allCars != null && !allCars.isEmpty()){
            allCars.clear();
        }

        List<CompareResult.Config> allConfigs = instance.getAllConfigs();
        if (allConfigs != null && !allConfigs.isEmpty()) {
            allConfigs.clear();
        }

        List<CompareResult.Config> selectConfigs = instance.getSelectConfigs();
        if (selectConfigs != null && !selectConfigs.isEmpty()) {
            selectConfigs.clear();
        }
    }

    /**
     * Sets up layout managers, scroll syncing and the directory popup, then either restores saved
     * state or starts a load. The header's scroll listener forwards every dy to the content grid
     * and adds it to scrolledY; the car strip forwards its dx to mHsv.
     */
    private void setupViews(Bundle savedInstance) {
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        if (this.pathSource == PATH_SOURCE_CONTRAST) {
            setTitle(com.dorrorel.activity.R.string.text_contrast);
        } else {
            setTitle(com.dorrorel.activity.R.string.text_param_configuration);
        }
        updateEmptyView();
        mRvCarList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvContent.setLayoutManager(new LayoutManager(getContext()));
        mRvTableHeader.setLayoutManager(new LayoutManager(getContext()));
        mSov.setSyncViews(mRvCarList, mRvTableHeader);
        mSov.setListener(new SingleOrientationView.Listener() {
            @Override public void onTouchStart() {
                if (mRvCarList == null) return;
                RecyclerView.Adapter adapter = mRvCarList.getAdapter();
                if (adapter instanceof ContrastResultCarsAdapter) {
                    ((ContrastResultCarsAdapter) adapter).forbidClick(true);
                }
            }

            @Override public void onTouchEnd() {
                if (mRvCarList == null) return;
                RecyclerView.Adapter adapter = mRvCarList.getAdapter();
                if (adapter instanceof ContrastResultCarsAdapter) {
                    ((ContrastResultCarsAdapter) adapter).forbidClick(false);
                }
            }
        });
        mRvTableHeader.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledY += dy;
                mRvContent.scrollBy(dx, dy);
            }
        });
        mRvCarList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mHsv.scrollBy(dx, dy);
            }
        });
        // The diff flag is applied before binding. On a first bind the adapters do not exist yet,
        // so setDiffMode does nothing and bindResult picks the flag up from the checkbox.
        if (savedInstance != null && savedInstance.getParcelable("data") != null) {
            boolean diff = savedInstance.getBoolean("diff_only");
            mCbDiffOnly.setChecked(diff);
            setDiffMode(diff);
            compareResult = savedInstance.getParcelable("data");
            if (compareResult != null) {
                bindResult(compareResult);
            }
            final int scrollY = savedInstance.getInt("scrolled_y");
            // Posted so it runs after the restored adapters have laid out. The horizontal position
            // is rebuilt as position × column width − left offset. For example, position 2, width
            // 300 and offset −120 give 720.
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    mRvTableHeader.scrollBy(0, scrollY);
                    mRvContent.scrollTo(0, scrollY);
                    int carCount = savedInstance.getInt("position");
                    int offset = savedInstance.getInt("offset");
                    ((LinearLayoutManager) mRvCarList.getLayoutManager())
                            .scrollToPositionWithOffset(savedInstance.getInt("position"), offset);
                    int x = carCount * getColumnWidth() - offset;
                    mHsv.scrollTo(x, 0);
                }
            });
        } else {
            // With no saved data the first load is requested here, once the city is known.
            loadResult();
        }
        updateActionBar();

        // Created once per retained instance; later view re-creations reuse it.
        if (daoSession == null) {
            DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(getContext()).getWritableDatabase());
            daoSession = daoMaster.newSession();
        }

        int spacingSmall = DimenExtensionKt.dp2px(12);
        RecyclerView.ItemDecoration itemDecoration = new SpacingDecoration(spacingSmall, spacingSmall, true);
        mRvDiractory.addItemDecoration(itemDecoration);

        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) mPvDiractory.getLayoutParams();
        GridLayoutManager layoutManager;
        // Portrait uses a 2-column directory. On the params path it also gets a top margin of the
        // actionBarSize dimension; on the contrast path the margin is 0. Landscape uses 4 columns
        // and no margin.
        if (UIExtensionKt.isPortrait()) {
            int statusBarHeight = (int) getContext().getResources().getDimension(com.dorrorel.activity.R.dimen.actionBarSize);
            layoutParams.setMargins(0, pathSource == PATH_SOURCE_CONTRAST ? 0 : statusBarHeight, 0, 0);
            layoutManager = new GridLayoutManager(getContext(), 2);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            layoutManager = new GridLayoutManager(getContext(), 4);
        }
        mPvDiractory.setLayoutParams(layoutParams);
        mRvDiractory.setLayoutManager(layoutManager);
    }

    /**
     * Reloads using the current carIds and series.
     */
    @OnClick(2131297387)
    public void retry(View view) {
        loadResult();
    }

    @OnClick(R.id.btn_close)
    public void close(View view) {
        finish();
    }

    @OnClick(com.dorrorel.activity.R.id.tv_go_contrast)
    public void goContrast() {
        ContrastFragment.open(this);
    }

    @Override
    public void onPictureWikiClick(String url) {
        WebViewFragment.open(this, url);
    }

    @Override
    public void onVideoWikiClick(String videoId) {
        CarsDetailVideoFragmentKt.carsDetailVideoFragmentOpen(this, videoId, "");
    }

    /**
     * Removes the column before rebinding so the adapters see the new list, then drops its id. On
     * the contrast path it is also unchecked in the database. The first visible position is read
     * after the rebind and posted with the delete so other screens can mirror it; for position 9
     * the value 8 is sent instead.
     */
    @Override
    public void onDeleteClicked(ContrastResultCarsAdapter adapter, int position) {
        if (compareResult == null) return;
        if (position == -1) return;
        long id = compareResult.remove(position);
        bindResult(compareResult);
        if (isContrastMode()) {
            getPresenter().removeChecked(id);
        }
        updateCarIds(id, false);
        LinearLayoutManager llm = (LinearLayoutManager) mRvCarList.getLayoutManager();
        int firstVisibleItemPos = position == 9 ? 8 : llm.findFirstVisibleItemPosition();
        CompareEvent.Companion.postDelete(CompareEvent.Companion.getFROM_COMPARE(), position, firstVisibleItemPos);
    }

    /**
     * Both add entries pass carIds to the picker. The contrast path opens the brand slider; the
     * params path opens the series car list using the "series_id" argument.
     */
    @OnClick(R.id.btn_add_contrast)
    public void addCars(View view) {
        click(view);
        if (pathSource == PATH_SOURCE_CONTRAST) {
            CarBrandsSlideFragment.open(this, 3, CAR_CONTRAST, carIds);
        } else if (getArguments() != null){
            ContrastCarListFragment.open(this, getArguments().getLong("series_id"), carIds);
        }
    }

    /**
     * Same as addCars, but reached from a column's add slot and held back by the click check.
     */
    @Override
    public void onAddClicked(ContrastResultCarsAdapter adapter) {
        if (!click()) return;
        if (pathSource == PATH_SOURCE_CONTRAST) {
            CarBrandsSlideFragment.open(this, 3, CAR_CONTRAST, carIds);
        } else if (getArguments() != null){
            ContrastCarListFragment.open(this, getArguments().getLong("series_id"), carIds);
        }
    }

    /**
     * Resolves the user's city first. The price request opens only when a city comes back, using
     * the car taken from the adapter at tap time.
     */
    @Override
    public void onAskPriceClicked(ContrastResultCarsAdapter adapter, int position) {
        if (!click()) return;
        AppUtil.clickEvent("7xundijia", "车型对比");
        Car car = adapter.getItem(position);
        getPresenter().requestCity(getContext(), new LocationUtil.OnCityByUsedListener() {
            @Override
            public void onSuccess(CurrentCity cyCity) {
                if (cyCity == null) return;
                TrackUtilKt.trackAppClick("askPrice_carCompare");
                AskPriceFragment.open(CompareResultFragment.this, "serconfig",
                        car.getSeriesId(), car.getId(), car.getFullDisplayName(),
                        cyCity.getProvinceId(), cyCity.getCityId(), cyCity.getName(), car.getSeriesName());
            }
        });
    }

    /**
     * Adds the car to or removes it from the local contrast database, keeps contrastList and the
     * badge in step, and redraws only that column. Only an add plays the fly-to-badge animation.
     * contrastList must already be loaded.
     */
    @Override
    public void onAddContrastClicked(ContrastResultCarsAdapter adapter, Car car, boolean inContrast, int position) {
        if (inContrast) {
            CarContrast carContrast =
                    CarContrastUtil.Companion.insert(daoSession, car);
            contrastList.add(carContrast);
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
            updateContrastCount(contrastList.size());
            playContrastAnimation();
        } else {
            CarContrast deleted = CarContrastUtil.Companion.delete(daoSession, car);
            // remove uses equals on the returned row; if nothing matches, the list stays
            // unchanged.
            contrastList.remove(deleted);
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
            updateContrastCount(contrastList.size());
        }
    }

    /**
     * Loading always waits for the city lookup; when no city or city id comes back, 0 is sent as
     * the city id.
     */
    private void loadResult() {
        getPresenter().requestCity(getContext(), new LocationUtil.OnCityByUsedListener() {
            @Override
            public void onSuccess(CurrentCity cyCity) {
                long cityId = 0;
                if (cyCity != null && cyCity.getCityId() != null) {
                    cityId = cyCity.getCityId();
                }
                getPresenter().load(seriesId, carIds, cityId);
            }
        });
    }

    /**
     * Rebuilds carIds with one id added or removed. When carIds is null it starts from the ids
     * held by the car adapter. Long.valueOf makes remove(Object) run instead of remove(int index),
     * and only the first matching id is dropped.
     */
    private void updateCarIds(long id, boolean isAdd) {
        List<Long> list = new ArrayList<>();
        if (carIds == null) {
            RecyclerView.Adapter adapter = mRvCarList.getAdapter();
            if (adapter instanceof ContrastResultCarsAdapter) {
                list = ((ContrastResultCarsAdapter) adapter).getIds();
            }
        } else {
            for (int i = 0; i < carIds.length; i++) {
                list.add(carIds[i]);
            }
        }
        if (isAdd) {
            list.add(id);
        } else {
            list.remove(Long.valueOf(id));
        }
        int size = list.size();
        carIds = new long[size];
        for (int i = 0; i < carIds.length; i++) {
            carIds[i] = list.get(i);
        }
    }

    /**
     * Swaps two entries in place. Any index past the end, or a null array, leaves carIds as it is.
     */
    private void swapCarIds(int from, int to) {
        if (carIds == null || carIds.length <= to || carIds.length <= from) return;
        long temp = carIds[from];
        carIds[from] = carIds[to];
        carIds[to] = temp;
    }

    private boolean isContrastMode() {
        return pathSource == PATH_SOURCE_CONTRAST;
    }

    /**
     * In portrait the empty state offers a clickable add button; in landscape it shows a
     * non-clickable picture with different text.
     */
    private void updateEmptyView() {
        if (mMsv == null || mMsv.getEmptyView() == null) return;
        View view = mMsv.getEmptyView();
        Button btnEmpty = (Button) view.findViewById(R.id.btn_add_contrast);
        TextView iconTv = (TextView) view.findViewById(com.dorrorel.activity.R.id.tv_contrast_des);
        if (UIExtensionKt.isPortrait()) {
            iconTv.setText(getString(com.dorrorel.activity.R.string.text_click_to_add_cars));
            btnEmpty.setBackgroundResource(ThemeUtil.getResourcesId(getContext(),
                    com.dorrorel.activity.R.attr.ic_add_contrast_selector,
                    com.dorrorel.activity.R.drawable.ic_add_contrast_selector));
            btnEmpty.setClickable(true);
        } else {
            iconTv.setText(getString(com.dorrorel.activity.R.string.text_to_add_cars));
            btnEmpty.setBackgroundResource(ThemeUtil.getResourcesId(getContext(),
                    com.dorrorel.activity.R.attr.ic_orientation_add_cars,
                    com.dorrorel.activity.R.drawable.ic_orientation_add_cars));
            btnEmpty.setClickable(false);
        }
    }

    /**
     * Width of one car column: three units out of 7 (portrait) or 13 (landscape) of the screen
     * width left after the row-header column. For example, 1080 − 270 = 810 gives 810 / 7 × 3 =
     * 347 after truncation.
     */
    private int getColumnWidth() {
        int totalWidth = ContextExtensionKt.getScreenWidth(XcarKt.sGetApplication()) -
                getResources().getDimensionPixelSize(com.dorrorel.activity.R.dimen.table_header_width_contrast);
        return (int) (totalWidth /
                (UIExtensionKt.isPortrait() ? 7f : 13f) * 3);
    }

    /**
     * The action bar shows only in portrait when the screen is not embedded as CAR_CONTRAST. In
     * landscape the close button stands in for it.
     */
    private void updateActionBar() {
        boolean isPortrait = UIExtensionKt.isPortrait();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isPortrait && fromType != CAR_CONTRAST) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        mBtnClose.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
    }

    /**
     * Counts over 99 show the limit string. Zero hides the badge as INVISIBLE, so it keeps its
     * space in the layout.
     */
    private void updateContrastCount(int size) {
        if (size > 0) {
            if (size > 99) {
                mTvContrastCount.setText(com.dorrorel.activity.R.string.text_ninety_nine_limit);
            } else {
                mTvContrastCount.setText(String.valueOf(size));
            }
            mTvContrastCount.setVisibility(View.VISIBLE);
        } else {
            mTvContrastCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the view diagonally from (−h/2, h/2) to (h/2, −h/2), where h is the go-contrast button
     * height, while it scales 0 → 1.3 → 0 over 500 ms. It ends at scale 0, so the view is left
     * VISIBLE but not seen.
     */
    private void playContrastAnimation() {
        mViewAnimation.setVisibility(View.VISIBLE);
        if (animatorSet == null) {
            int pxOffset = getResources().getDimensionPixelSize(com.dorrorel.activity.R.dimen.go_contrast_btn_height) / 2;
            PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -pxOffset, pxOffset);
            PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, pxOffset, -pxOffset);
            ObjectAnimator animatorX = ObjectAnimator.ofPropertyValuesHolder(mViewAnimation, holderX, holderY);
            animatorX.setDuration(500);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1.3f, 0);
            PropertyValuesHolder scaleYX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1.3f, 0);
            ObjectAnimator animatorScale = ObjectAnimator.ofPropertyValuesHolder(mViewAnimation, scaleY, scaleYX);
            animatorScale.setDuration(500);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorScale);
        }
        animatorSet.start();
    }

    /**
     * A drag finished on this screen's car strip: the content columns are reordered at once. The
     * event is posted after the strip's pending layout so other screens receive the first visible
     * position captured here.
     */
    @Override
    public void onDragged(final int from, final int to) {
        dragContent(from, to);
        final int firstVisible = getFirstVisiblePosition();
        mRvCarList.post(new Runnable() {
            @Override
            public void run() {
                CompareEvent.Companion.postDrag(CompareEvent.Companion.getFROM_COMPARE(),
                        from,
                        to,
                        firstVisible);
            }
        });
    }

    private int getFirstVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvCarList.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        return firstVisibleItemPosition;
    }

    /**
     * Called by the drag machinery to redraw the content grid after a move.
     */
    @Override
    public void onRefreshData() {
        mRvContent.getAdapter().notifyDataSetChanged();
    }

    private void dragContent(int from, int to) {
        RecyclerView.Adapter adapter = mRvContent.getAdapter();
        if (adapter instanceof CompareResultAdapter) {
            ((CompareResultAdapter) adapter).onItemDragged(from, to);
        }
    }

    private void dragCars(int from, int to) {
        RecyclerView.Adapter adapter = mRvCarList.getAdapter();
        if (adapter instanceof ContrastResultCarsAdapter) {
            ((ContrastResultCarsAdapter) adapter).drag(from, to);
        }
    }

    /**
     * A drag made on another screen. Own events and moves onto the same slot are ignored.
     * Otherwise ids, car columns and content columns are all reordered, and the strip scrolls to
     * the sender's first visible column.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrag(CompareDragEvent event) {
        if (event.getFromSource() == CompareEvent.Companion.getFROM_COMPARE()) return;
        if (event.getTo() == event.getFrom()) return;
        int from = event.getFrom();
        int to = event.getTo();
        swapCarIds(from, to);
        int first = event.getShowPosition();
        dragCars(from, to);
        mRvCarList.smoothScrollToPosition(first);
        dragContent(from, to);
        mRvContent.getAdapter().notifyDataSetChanged();
    }

    /**
     * A drag refresh from another screen: the strip scrolls to the reported column and the content
     * grid redraws.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDragRefresh(CompareDragRefreshEvent event) {
        if (event.getFromSource() == CompareEvent.Companion.getFROM_COMPARE()) return;
        int first = event.getShowPosition();
        mRvCarList.smoothScrollToPosition(first);
        mRvContent.getAdapter().notifyDataSetChanged();
    }

    /**
     * A delete from another screen changes the data and ids at once, but the view rebind waits for
     * onSupportVisible through needsReapply.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelete(CompareDeleteEvent event) {
        if (event.getFromSource() == CompareEvent.Companion.getFROM_COMPARE()) return;
        int position = event.getDeletePosition();
        if (compareResult == null) return;
        if (position == -1) return;
        long id = compareResult.remove(position);
        updateCarIds(id, false);
        needsReapply= true;
    }

    /**
     * Car column taps need no handling here; the adapter's own callbacks cover add, delete, price
     * and contrast actions.
     */
    @Override public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Car data) {}

}
