/*
 * Shows a side-by-side comparison of cars. It reads car ids and an entry path from its arguments,
 * asks the presenter to load a ContrastResult for the user's city, and renders it through three
 * RecyclerViews (car row, section labels, value grid) plus a horizontal scroller. onRefreshSuccess
 * renders the result after loads, deletions and state restore: it updates the car adapter in place
 * and rebuilds the grid and label adapters. Scrolling is chained, with the label list driving the
 * grid vertically and the car row driving mHsv horizontally. Cars picked on other screens arrive
 * as CarResult events while the fragment is started; they update mIds and trigger a reload, while
 * deletions update mIds directly.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.cars.adapter.ContrastResultAdapter;
import com.dorrorel.activity.ui.cars.adapter.ContrastResultCarsAdapter;
import com.dorrorel.activity.ui.cars.adapter.ContrastResultTableHeaderAdapter;
import com.dorrorel.activity.ui.cars.presenter.ContrastResultPresenter;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.ui.pub.CarBrandsSlideFragment;
import com.dorrorel.activity.ui.pub.ContrastCarListFragment;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.ui.pub.util.SectionResult;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.activity.view.SingleOrientationView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.ContrastResult;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
@RequiresPresenter(ContrastResultPresenter.class)
public class ContrastResultFragment extends BaseFragment<ContrastResultPresenter> implements
        ContrastResultCarsAdapter.Listener, Refresh<ContrastResult> {
    /**
     * Column cap for the contrast path; updateContentWidth stops adding its extra column once the
     * grid adapter reports this many.
     */
    public static final int UPPER_LIMIT = 10;
    /**
     * Column cap for the series configuration path; it is also passed to the car adapter.
     */
    public static final int UPPER_PARAMS_LIMIT = 20;
    public static final int DIFF_CHECKABLE_FLOOR = 2;
    /**
     * Values of mPathSource, stored under "path_source". They choose the title and the picker
     * opened by onAddClicked, and whether removals and additions are mirrored in the presenter's
     * checked list and database.
     */
    public static final int PATH_SOURCE_CONTRAST = 1;
    public static final int PATH_SOURCE_PARAMS = 2;
    private ContrastResult mContrastResult;
    /**
     * Car ids to load. updateIds rebuilds this after each add or delete, so the next load and the
     * picker screens see the current set.
     */
    private long[] mIds;
    private int mPathSource;
    /**
     * Vertical offset summed from the label list's scroll callbacks, saved so labels and grid can
     * be scrolled back after recreation.
     */
    private int mScrolledY;
    @BindView(R.id.cb_diff_only)
    CheckBox mCbDiffOnly;
    @BindView(R.id.view_diff_only)
    LinearLayout mViewDiffOnly;
    @BindView(R.id.rv_car_list)
    RecyclerView mRvCarList;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.rv_table_header)
    RecyclerView mRvTableHeader;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.hsv)
    HorizontalScrollView mHsv;
    @BindView(R.id.btn_close)
    Button mBtnClose;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.sov)
    SingleOrientationView mSov;

    /**
     * 启动车型对比
     *
     * @param contextHelper Context
     * @param ids           车型 id 集合
     */
    public static void open(ContextHelper contextHelper, long[] ids) {
        // Contrast path: no series id is stored, because on this path onAddClicked opens the brand
        // picker and never reads one.
        Bundle arguments = new Bundle();
        arguments.putLongArray("ids", ids);
        arguments.putInt("path_source", PATH_SOURCE_CONTRAST);
        ContrastResultActivity.open(contextHelper, arguments, 1);
    }

    /**
     * 启动车型对比，用于车系配置
     *
     * @param contextHelper Context
     * @param seriesId      车系id
     * @param ids           车型 id 集合
     */
    public static void open(ContextHelper contextHelper, long seriesId, long[] ids) {
        Bundle arguments = new Bundle();
        // On this path onAddClicked reads the series id back to open the series car list.
        arguments.putLong("series_id", seriesId);
        arguments.putLongArray("ids", ids);
        arguments.putInt("path_source", PATH_SOURCE_PARAMS);
        ContrastResultActivity.open(contextHelper, arguments, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as mIds and
        // mContrastResult outlive the rebuilt view; view-specific state still goes through the
        // saved Bundle.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        // Expects arguments shaped like those built by the open methods, holding "ids" and
        // "path_source".
        mIds = arguments.getLongArray("ids");
        mPathSource = arguments.getInt("path_source");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_contrast_result, inflater, container);
        initViews(savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Event handlers run only between start and stop; events posted while the fragment is
        // stopped are not handled here.
        CarResult.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CarResult.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the first successful load, so initViews finds no "data" and
        // loads afresh.
        if (mContrastResult != null) {
            outState.putParcelable("data", mContrastResult);
            outState.putBoolean("diff_only", mCbDiffOnly.isChecked());
            outState.putInt("scrolled_y", mScrolledY);
            // The car row's first visible position and that view's left edge are saved so the
            // horizontal scroller can be recomputed from them. When no view exists for the
            // position, offset is left out and reads back as 0.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvCarList.getLayoutManager();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            View child = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
            outState.putInt("position", firstVisibleItemPosition);
            if (child != null) {
                outState.putInt("offset", child.getLeft());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_contrast_result, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path pairs the instrumentation enter call with an exit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();

        // The home arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onRefreshSuccess(ContrastResult data) {
        // Stored so deletions, state saving and later renders can work on the same object.
        mContrastResult = data;
        List<Car> cars = data.getCars();
        final int size = cars.size();
        final int columnWidth = getColumnWidth();
        // The car adapter is created once and afterwards updated in place, keeping its click
        // listener. The grid and label adapters are replaced on every call and take the current
        // diff-only checkbox state.
        RecyclerView.Adapter adapter = mRvCarList.getAdapter();
        if (adapter == null) {
            adapter = new ContrastResultCarsAdapter(cars, columnWidth, mPathSource, UPPER_PARAMS_LIMIT, false);
            ((ContrastResultCarsAdapter) adapter).setOnItemClick(this);
            mRvCarList.setAdapter(adapter);
        } else {
            ((ContrastResultCarsAdapter) adapter).update(cars);
        }
        mRvContent.setAdapter(new ContrastResultAdapter(data.getSections(), size, columnWidth, mCbDiffOnly.isChecked()));
        mRvTableHeader.setAdapter(new ContrastResultTableHeaderAdapter(data.getTableHeaders(), size, columnWidth, mCbDiffOnly.isChecked()));
        // Width and toggle state read the adapters just set, so these calls must come after them.
        updateContentWidth();
        updateDiffToggle();
        mMsv.setState(MultiStateView.STATE_CONTENT);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onRefreshFailure(String message) {
        // When cached content is already shown, a failed refresh leaves it on screen with no
        // failure state or snackbar.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateView.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    @Override
    public void onRefreshStart() {
        // The loading state is shown only while no cached result is on screen, so a cache hit is
        // not covered by a spinner.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateView.STATE_LOADING);
            getActivity().invalidateOptionsMenu();
        }
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        loadForCity();
    }

    /**
     * The city is resolved first, and the load starts only from its success callback; if the
     * callback never fires, nothing is loaded.
     */
    private void loadForCity() {
        getPresenter().requestCity(getContext(), new LocationUtil.OnCityByUsedListener() {
            @Override
            public void onSuccess(CurrentCity city) {
                getPresenter().load(mIds, city.getCityId());
            }
        });
    }

    @OnClick(R.id.btn_close)
    public void close(View view) {
        finish();
    }

    @OnClick(R.id.view_diff_only)
    public void changeDiff(View view) {
        // The click target is the surrounding layout, so the checkbox is flipped here and the new
        // state is pushed to the current grid and label adapters.
        mCbDiffOnly.setChecked(!mCbDiffOnly.isChecked());
        setDiffOnly(mCbDiffOnly.isChecked());
    }

    @Override
    public void onDeleteClicked(ContrastResultCarsAdapter adapter, int position) {
        if (mContrastResult != null) {
            // A position of -1 is ignored.
            if (position != -1) {
                // remove returns the removed car's id. The screen is redrawn from the shortened
                // result first, then the id is dropped from the presenter's checked list and from
                // mIds.
                long carId = mContrastResult.remove(position);
                onRefreshSuccess(mContrastResult);
                // Only the contrast path keeps a checked list in the presenter.
                if (isFromContrast()) {
                    getPresenter().removeChecked(carId);
                }
                updateIds(carId, false);
            }
        }
    }

    @Override
    public void onAddContrastClicked(ContrastResultCarsAdapter adapter, Car car, boolean checked, int position) {
        // 不处理
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, Car item) {
    }

    @Override
    public void onAddClicked(ContrastResultCarsAdapter adapter) {
        if (click()) {
            // 进入对比车型选车界面
            if (mPathSource == PATH_SOURCE_CONTRAST) {
                // Both pickers receive mIds, which reflects every add and delete made on this
                // screen.
                CarBrandsSlideFragment.open(this, 3, 3, mIds);
            } else {
                ContrastCarListFragment.open(this, getArguments().getLong("series_id"), mIds);
            }
        }
    }

    @Override
    public void onAskPriceClicked(ContrastResultCarsAdapter adapter, int position) {
        // 询底价
        if (click()) {
            AppUtil.clickEvent("7xundijia", "车型对比");
            // The car is read before the asynchronous city lookup, so the callback uses the card
            // that was clicked.
            final Car car = adapter.getItem(position);
            getPresenter().requestCity(getContext(), new LocationUtil.OnCityByUsedListener() {
                @Override
                public void onSuccess(CurrentCity city) {
                    AskPriceFragment.open(ContrastResultFragment.this, "serconfig",
                            car.getSeriesId(), car.getId(), car.getFullDisplayName(),
                            city.getProvinceId().longValue(), city.getCityId().longValue(),
                            city.getName(), car.getSeriesName());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveResult(CarResult result) {
        // Only results whose path source is 3 or 4 are handled; all others are ignored.
        if (result.getPathSource() == 3
                || result.getPathSource() == 4) {
            // 添加过了不重复刷新
            RecyclerView.Adapter adapter = mRvCarList.getAdapter();
            // A car already shown in the row is ignored, so a repeated pick does not reload.
            if ((adapter instanceof ContrastResultCarsAdapter) && ((ContrastResultCarsAdapter) adapter).contains(result.getResult())) {
                return;
            }
            // Clearing the cache flag makes onRefreshStart and onRefreshFailure show the loading
            // and failure states for this reload.
            getPresenter().setCacheSuccess(false);
            updateIds(result.getResult().getId(), true);
            loadForCity();
            // Scroll positions go back to the start and the checkbox is cleared before the new
            // data arrives; the new adapters then read the unchecked state.
            resetScroll();
            if (isFromContrast()) {
                // The contrast path also persists the added car through the presenter.
                getPresenter().addToDatabase(result.getResult());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSection(SectionResult result) {
        // Labels and grid jump to the same section position so their rows stay aligned.
        int position = result.getResult().getSectionPosition();
        mRvTableHeader.scrollToPosition(position);
        mRvContent.scrollToPosition(position);
    }

    private void initViews(final Bundle savedInstanceState) {
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        if (mPathSource == PATH_SOURCE_CONTRAST) {
            setTitle(com.dorrorel.activity.R.string.text_contrast);
        } else {
            setTitle(com.dorrorel.activity.R.string.text_contrast_configuration);
        }
        // The car row scrolls horizontally. Labels and grid use the same sectioned LayoutManager,
        // and onReceiveSection scrolls both to one shared position.
        mRvCarList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvContent.setLayoutManager(new LayoutManager(getContext()));
        mRvTableHeader.setLayoutManager(new LayoutManager(getContext()));
        // The car row and label list are passed to mSov, and its touch start and end callbacks
        // switch card clicks off and on around each gesture.
        mSov.setSyncViews(mRvCarList, mRvTableHeader);
        mSov.setListener(new SingleOrientationView.Listener() {
            @Override
            public void onTouchStart() {
                // 屏蔽车型 cardview 的点击事件
                if (mRvCarList != null) {
                    // The null check matters because unbind sets the bound fields to null.
                    RecyclerView.Adapter adapter = mRvCarList.getAdapter();
                    if (adapter instanceof ContrastResultCarsAdapter) {
                        ((ContrastResultCarsAdapter) adapter).forbidClick(true);
                    }
                }
            }

            @Override
            public void onTouchEnd() {
                // 解除车型 cardview 的点击事件屏蔽
                if (mRvCarList != null) {
                    RecyclerView.Adapter adapter = mRvCarList.getAdapter();
                    if (adapter instanceof ContrastResultCarsAdapter) {
                        ((ContrastResultCarsAdapter) adapter).forbidClick(false);
                    }
                }
            }
        });
        mRvTableHeader.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll on the label list is replayed on the grid and summed into mScrolledY.
                // Scrolling the grid feeds nothing back, because only the label list has this
                // listener.
                mScrolledY += dy;
                mRvContent.scrollBy(dx, dy);
            }
        });
        mRvCarList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Horizontal scroll of the car row is replayed on mHsv so its columns move with
                // the cars.
                mHsv.scrollBy(dx, dy);
            }
        });
        // 恢复
        if (savedInstanceState != null && savedInstanceState.getParcelable("data") != null) {
            // The checkbox is set before onRefreshSuccess so the rebuilt adapters start in the
            // saved diff mode; setDiffOnly reaches only adapters that already exist.
            final boolean isDiff = savedInstanceState.getBoolean("diff_only");
            mCbDiffOnly.setChecked(isDiff);
            setDiffOnly(isDiff);
            mContrastResult = savedInstanceState.getParcelable("data");
            onRefreshSuccess(mContrastResult);
            mMsv.setState(MultiStateView.STATE_CONTENT, false);
            final int savedScrollY = savedInstanceState.getInt("scrolled_y");
            // Scrolling is deferred through post, so it runs after the restored adapters are set.
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    // The header listener scrolls the content and accumulates mScrolledY again.
                    mScrolledY = 0;
                    mRvTableHeader.scrollBy(0, savedScrollY);
                    int position = savedInstanceState.getInt("position");
                    final int offset = savedInstanceState.getInt("offset");
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvCarList.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(savedInstanceState.getInt("position"), offset);
                    // The scroller position is rebuilt from the car row. For example, columnWidth
                    // 300, position 2 and offset -50 give 600 - (-50) = 650.
                    final int excess = getColumnWidth() * position;
                    mHsv.scrollTo(excess - offset, 0);
                }
            });
        } else {
            // With no saved data, a fresh load starts.
            loadForCity();
        }
        updateActionBar();
    }

    /**
     * Sizes the grid to its column count plus one while below the path's cap. For example, 3
     * columns of width 300 on the contrast path give 4 * 300 = 1200. With no ContrastResultAdapter
     * the width becomes 0.
     */
    private void updateContentWidth() {
        int columnWidth = getColumnWidth();
        RecyclerView.Adapter adapter = mRvContent.getAdapter();
        int columnCount = 0;
        if (adapter instanceof ContrastResultAdapter) {
            columnCount = ((ContrastResultAdapter) adapter).getColumnCount();
            if (mPathSource == PATH_SOURCE_CONTRAST) {
                if (columnCount < UPPER_LIMIT) {
                    columnCount++;
                }
            } else {
                if (columnCount < UPPER_PARAMS_LIMIT) {
                    columnCount++;
                }
            }
        }
        ViewGroup.LayoutParams layoutParams = mRvContent.getLayoutParams();
        if (layoutParams == null) {
            // New params are made only when the view has none; either way the computed width is
            // written into them.
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = columnCount * columnWidth;
        mRvContent.setLayoutParams(layoutParams);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private int getColumnWidth() {
        // Columns share the screen width left after the label column. For example, 1080 - 200 =
        // 880 gives 440 per column in portrait.
        int screenWidthExceptLabel = UIUtils.getScreenWidth(getContext())
                - getResources().getDimensionPixelSize(com.dorrorel.activity.R.dimen.table_header_width_contrast);
        // 竖屏显示 2 列，横屏显示 4 列
        if (UIUtils.isPortrait()) {
            return (int) (screenWidthExceptLabel / 2f);
        } else {
            return (int) (screenWidthExceptLabel / 4f);
        }
    }

    /**
     * Moves the car row, scroller, labels and grid back to the start and unchecks diff-only
     * without calling setDiffOnly; the next onRefreshSuccess builds its adapters from the
     * unchecked state.
     */
    private void resetScroll() {
        mRvCarList.scrollToPosition(0);
        mHsv.scrollTo(0, 0);
        scrollHeadersToTop();
        mCbDiffOnly.setChecked(false);
    }

    private void scrollHeadersToTop() {
        // Any fling on the label list is stopped first, so its scroll listener does not keep
        // moving the grid after the jump.
        mRvTableHeader.stopScroll();
        mRvTableHeader.scrollToPosition(0);
        mRvContent.scrollToPosition(0);
    }

    /**
     * Pushes diff-only to whichever grid and label adapters exist; before the first load neither
     * exists and nothing happens.
     */
    private void setDiffOnly(boolean diff) {
        RecyclerView.Adapter adapter = mRvContent.getAdapter();
        if (adapter instanceof ContrastResultAdapter) {
            ((ContrastResultAdapter) adapter).setDiff(diff);
        }
        adapter = mRvTableHeader.getAdapter();
        if (adapter instanceof ContrastResultTableHeaderAdapter) {
            ((ContrastResultTableHeaderAdapter) adapter).setDiff(diff);
        }
    }

    private void updateDiffToggle() {
        RecyclerView.Adapter adapter = mRvCarList.getAdapter();
        // Does nothing before the car adapter exists.
        if (adapter != null) {
            // With fewer than three items in the car row, the toggle is unchecked and disabled and
            // the filter is cleared from the adapters.
            if (adapter.getItemCount() < 3) {
                if (mCbDiffOnly.isChecked()) {
                    mCbDiffOnly.setChecked(false);
                    setDiffOnly(false);
                }
                mViewDiffOnly.setEnabled(false);
                mCbDiffOnly.setEnabled(false);
            } else {
                mViewDiffOnly.setEnabled(true);
                mCbDiffOnly.setEnabled(true);
            }
        }
    }

    /**
     * Rebuilds mIds from the car adapter's id list after adding or removing carId. Without a car
     * adapter, mIds is left unchanged.
     */
    private void updateIds(long carId, boolean add) {
        RecyclerView.Adapter adapter = mRvCarList.getAdapter();
        if (adapter instanceof ContrastResultCarsAdapter) {
            List<Long> list = ((ContrastResultCarsAdapter) adapter).getIds();
            if (add) {
                list.add(carId);
            } else {
                // carId is boxed to Long here, so remove(Object) runs and removes by value, not by
                // index.
                list.remove(carId);
            }
            mIds = new long[list.size()];
            for (int i = 0; i < mIds.length; i++) {
                mIds[i] = list.get(i);
            }
        }
    }

    private boolean isFromContrast() {
        return mPathSource == PATH_SOURCE_CONTRAST;
    }

    /**
     * Portrait shows the action bar and hides the close button; landscape hides the bar and shows
     * the button.
     */
    private void updateActionBar() {
        boolean portrait = UIUtils.isPortrait();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (portrait) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        mBtnClose.setVisibility(portrait ? View.GONE : View.VISIBLE);
    }

    /**
     * Source-retention annotation, discarded at compile time; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PathSource {
    }
}
