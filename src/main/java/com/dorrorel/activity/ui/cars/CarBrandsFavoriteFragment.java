/*
 * Shows the user's favorite cars and series in an endless list, either as a top-level page or as a
 * picker inside a slide stack. The presenter loads the data and calls back through the Cache,
 * Refresh and More interfaces. Cache and refresh results build the adapter and set the title
 * count, more results append pages, and failures show a snackbar. The arguments written by the
 * open overloads decide the mode: pathSource 0 opens detail pages, while 1 to 3 make the page a
 * sub slide with back and close buttons and make taps on cars post a result.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.adapter.CarBrandsFavoriteAdapter;
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment;
import com.dorrorel.activity.ui.cars.presenter.CarBrandsFavoritePresenter;
import com.dorrorel.activity.ui.cars.util.PathUtil;
import com.dorrorel.activity.ui.pub.CarListFragment;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.internal.DrawerHelper;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarBrandsFavorite;
import com.dorrorel.data.entity.FavoriteCar;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CarBrandsFavoritePresenter.class)
@NBSInstrumented
public class CarBrandsFavoriteFragment extends BaseFragment<CarBrandsFavoritePresenter>
        implements Cache<CarBrandsFavorite>, More<CarBrandsFavorite>, Refresh<CarBrandsFavorite>,
        DrawerHelper, OnItemClickListener<FavoriteCar> {
    @BindView(R.id.tv)
    TextView mTvName;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Created in showCars when null; onRefreshSuccess sets it back to null so the next result
     * builds a fresh one.
     */
    private CarBrandsFavoriteAdapter mAdapter;

    /**
     * Set to 0 when the argument is missing; it chooses between opening detail pages and returning
     * picks.
     */
    private int mPathSource;
    /**
     * True only for path sources 1 to 3, as written by the open overloads; it controls the back
     * and close buttons.
     */
    private boolean isSub;
    /**
     * Passed through unchanged to CarListFragment when a series is tapped.
     */
    private int mFilterType;

    /**
     * 跳转页面
     *
     * @param helper ContextHelper
     */
    public static void open(ContextHelper helper) {
        // This overload passes no arguments, unlike the others.
        SlideActivity.open(helper, CarBrandsFavoriteFragment.class.getName(), null);
    }

    /**
     * 跳转页面
     *
     * @param helper     ContextHelper
     * @param pathSource 来源
     * @param filterType 车型筛选类型
     */
    public static void open(ContextHelper helper, int pathSource, int filterType) {
        // Delegates with -1L as the checked id.
        open(helper, pathSource, filterType, -1L);
    }

    /**
     * 跳转页面
     *
     * @param helper      ContextHelper
     * @param pathSource  来源
     * @param filterType  车型筛选类型
     * @param mCheckedId 被选中的carId
     */
    public static void open(ContextHelper helper, int pathSource, int filterType, long mCheckedId) {
        Bundle args = new Bundle();
        args.putInt("path_source", pathSource);
        // sub is written only for sources 1 to 3, so onCreate reads false for every other source.
        if (pathSource == 1
                || pathSource == 2
                || pathSource == 3) {
            args.putBoolean("sub", true);
        }
        args.putInt(KEY_FILTER_TYPE, filterType);
        // Only this overload stores checked_id; the array overload stores chosen_ids instead.
        args.putLong("checked_id", mCheckedId);
        SlideActivity.open(helper, CarBrandsFavoriteFragment.class.getName(), args);
    }

    /**
     * 跳转页面
     *
     * @param helper      ContextHelper
     * @param pathSource  来源
     * @param filterType  车型筛选类型
     * @param chosenIds 已经选中的carId
     */
    public static void open(ContextHelper helper, int pathSource, int filterType, long[] chosenIds) {
        Bundle args = new Bundle();
        args.putInt("path_source", pathSource);
        if (pathSource == 1
                || pathSource == 2
                || pathSource == 3) {
            args.putBoolean("sub", true);
        }
        args.putInt(KEY_FILTER_TYPE, filterType);
        // This is the same rule as in CarBrandsCarsPageFragment: chosenIds is refused with
        // IllegalArgumentException when PathUtil says the source needs no path, and a null array
        // is stored as it is.
        if (!PathUtil.checkIfNeedPath(pathSource) && null != chosenIds) {
            throw new IllegalArgumentException("该入口不需要传入chosenIds，否则车型列表的选择状态会出现异常");
        } else {
            args.putLongArray("chosen_ids", chosenIds);
        }
        SlideActivity.open(helper, CarBrandsFavoriteFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectorPresenter();
        Bundle bundle = getArguments();
        assert bundle != null;
        mPathSource = bundle.getInt("path_source", 0);
        isSub = bundle.getBoolean("sub");
        mFilterType = bundle.getInt(KEY_FILTER_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_brands_favorite, inflater, container);
        setupViews();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Home closes this slide and reports the item as handled; the exit instrumentation call is
        // repeated on this early return so that it pairs with the enter call.
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideActivity) {
                ((SlideActivity) activity).close();
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onCacheSuccess(CarBrandsFavorite data) {
        List<FavoriteCar> cars = data.getCars();
        // The title shows the favorite count from the response, formatted through the
        // text_car_favourite_mask string.
        mTvName.setText(getString(com.dorrorel.activity.R.string.text_car_favourite_mask, data.getCarCount()));
        showCars(cars);
    }

    @Override
    public void onRefreshSuccess(CarBrandsFavorite data) {
        // A refresh takes the cache path, so the title count and list state are set the same way
        // for both. The old adapter is dropped first, so the refreshed list replaces the one
        // shown.
        mAdapter = null;
        onCacheSuccess(data);
    }

    @Override
    public void onRefreshFailure(String message) {
        // When a cache load has already succeeded, its content stays on screen and the refresh
        // failure is not shown.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE); // error
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    @Override
    public void onRefreshStart() {
        // In the same way, the loading state is shown only while nothing from the cache is on
        // screen.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_LOADING); // loading
        }
    }

    @Override
    public void onMoreSuccess(CarBrandsFavorite data) {
        // Relies on mAdapter having been built by an earlier cache or refresh success. Paging is
        // returned to idle, so scrolling to the end loads the next page.
        mRv.setIdle();
        mAdapter.addData(data.getCars());
    }

    @Override
    public void onMoreFailure(String message) {
        UIUtils.showFailSnackBar(mCl, message);
        // After the snackbar, the endless list is put into its failure state.
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // After the last page, loading more is switched off, so scrolling to the end requests
        // nothing further.
        mRv.setLoadMoreEnable(!isFinal);
    }

    @Override
    public void onDrawerOpened() {
        // Opening the drawer and pressing retry both reload with load(false), while the first load
        // in setupViews passes true.
        getPresenter().load(false);
    }

    @OnClick(R.id.tv_failure_retry)
    void retry(View view) {
        getPresenter().load(false);
    }


    private void setupViews() {
        if (isSub) {
            allowBack(true, ThemeUtil.getResourcesId(
                    getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                    com.dorrorel.activity.R.drawable.ic_back_selector));
            // The close button dismisses the whole slide stack through closeSlides, not only this
            // slide.
            allowClose(isSub, new AbsFragment.OnCloseClickListener() {
                @Override
                public void onClose() {
                    closeSlides();
                }
            });
        }
        setTitle(com.dorrorel.activity.R.string.text_cars_favorite);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The loading state is set before the first load, so it is in place before any callback
        // arrives.
        mMsv.setState(MultiStateLayout.STATE_LOADING, false); // loading
        getPresenter().load(true);
        // Reaching the end of the list asks the presenter for the next page, whose result arrives
        // in onMoreSuccess or onMoreFailure.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                getPresenter().loadNextPage();
            }
        });
    }


    private void showCars(List<FavoriteCar> cars) {
        // The adapter is built when there is none: on the first call and after a refresh dropped
        // the old one. The empty or content state follows the adapter's list.
        if (mAdapter == null) {
            mAdapter = new CarBrandsFavoriteAdapter(cars);
            mAdapter.setOnItemClick(this);
            // Chosen ids are applied only for sources where PathUtil requires a path, which
            // matches the check made when they were stored.
            if (PathUtil.checkIfNeedPath(mPathSource)) {
                mAdapter.setChoseIds(getArguments().getLongArray("chosen_ids"));
            }
            mRv.setAdapter(mAdapter);
        }
        if (mAdapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY); // empty
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT); // content
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, FavoriteCar item) {
        if (!click()) return;

        // Entries of type 2 are handled as single cars, and every other type as a series.
        if (item.getType() == 2) {
            if (mPathSource == 0) {
                TrackUtilKt.appClickTrack("car", item.getId(), null, view, getClass());

                CarInfoFragment.open(this, item.getId());
            } else if (mPathSource == 1
                    || mPathSource == 2
                    || mPathSource == 3) {
                // A Car is built from the favorite's fields, so the posted result has the same
                // type as the picks posted by CarBrandsCarsPageFragment.
                Car car = new Car(item.getId(), item.getSeriesId(), item.getCarYear(), item.getSeriesName(), item.getCarName(),
                        item.getImageUrl(), item.getPrice(), item.getSaleType());
                CarResult.post(car, item.getSeriesId(), mPathSource);

                closeSlides();
            }
        } else {
            if (mPathSource == 0) {
                TrackUtilKt.appClickTrack("series", item.getId(), null, view, getClass());

                // In source 0 a series tap opens the series info page; any other source opens the
                // car list of that series instead.
                ImagePathsKt.toCarSeriesInfo(getContext(), item.getId(), item.getName());
            } else {
                Bundle arguments = getArguments();
                if (null != arguments) {
                    // Sources that need a path pass the chosen-id array; the rest pass the single
                    // checked id, with false as the last argument.
                    if (PathUtil.checkIfNeedPath(mPathSource)) {
                        CarListFragment.open(this, item.getId(), mPathSource, mFilterType, arguments.getLongArray("chosen_ids"));
                    } else {
                        CarListFragment.open(this, item.getId(), mPathSource, mFilterType, arguments.getLong("checked_id"), false);
                    }
                }
            }
        }
    }

    private void closeSlides() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }

    /**
     * Argument key for the filter type, written by the open overloads and read in onCreate.
     */
    public static final String KEY_FILTER_TYPE = "filter_type";
}
