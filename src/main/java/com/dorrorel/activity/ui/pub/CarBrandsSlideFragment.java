/*
 * Lets the user pick a car brand in a slide-in drawer, then routes to the next screen that fits
 * the entry point. The open overloads write the filter type, the path source, and either one
 * checked id or an array of chosen ids. Brands show first from a per-filter-type cache held by
 * SlideActivity. Opening the drawer starts a presenter load, whose cache and refresh callbacks
 * redraw the list and update that cache. The presenter's cache-success flag decides whether the
 * loading and failure states appear.
 */
package com.dorrorel.activity.ui.pub;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.CarBrandsFavoriteFragment;
import com.dorrorel.activity.ui.cars.CarSubBrandsFragment;
import com.dorrorel.activity.ui.cars.util.PathUtil;
import com.dorrorel.activity.ui.pub.adapter.CarBrandsSlideAdapter;
import com.dorrorel.activity.ui.pub.presenter.CarBrandsPresenter;
import com.dorrorel.activity.ui.usecar.event.EventUseCarAllIdNotify;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.core.internal.DrawerHelper;
import com.dorrorel.data.entity.CarBrand;
import com.dorrorel.data.entity.CarBrands;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the Cache and Refresh callbacks for the presenter's loads, DrawerHelper so that
 * opening the drawer starts a load, and the item click listener for brand rows.
 */
@RequiresPresenter(CarBrandsPresenter.class)
public class CarBrandsSlideFragment extends BaseFragment<CarBrandsPresenter> implements Cache<CarBrands>,
        Refresh<CarBrands>, DrawerHelper, OnItemClickListener<Object> {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.bar)
    FancyIndexer mIndexer;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Argument key for the filter type, which is also part of the cache key.
     */
    public static final String KEY_FILTER_TYPE = "filter_type";
    /**
     * Created on the first showBrands and updated in place afterwards.
     */
    private CarBrandsSlideAdapter adapter;
    /**
     * Read from the "path_source" argument with a default of 1. PathUtil.checkIfNeedPath on this
     * value chooses between the chosen-ids array and the single checked id.
     */
    private int pathSource;
    /**
     * Passed to the presenter load, the adapter and the single-id sub-brand route.
     */
    private boolean fromUseCar;

    /**
     * @param helper     Context或者包含Context的
     * @param filterType 筛选类型
     */
    public static void open(ContextHelper helper, int filterType) {
        // Defaults the path source to 1.
        open(helper, 1, filterType);
    }

    public static void open(ContextHelper helper, int pathSource, int filterType) {
        // Defaults the checked id to -1.
        open(helper, pathSource, filterType, -1);
    }

    public static void open(ContextHelper helper, int pathSource, int filterType, long checkedId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FILTER_TYPE, filterType);
        bundle.putInt("path_source", pathSource);
        bundle.putLong("checked_id", checkedId);
        SlideActivity.open(helper, CarBrandsSlideFragment.class.getName(), bundle);
    }

    /**
     * Fixes the path source at 1 and adds the use-car flag, which onCreate reads back.
     */
    public static void open(ContextHelper helper, long checkedId,
                            int filterType, boolean fromUseCar) {

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FILTER_TYPE, filterType);
        bundle.putInt("path_source", 1);
        bundle.putLong("checked_id", checkedId);
        bundle.putBoolean("from_use_car", fromUseCar);
        SlideActivity.open(helper, CarBrandsSlideFragment.class.getName(), bundle);
    }

    public static void open(ContextHelper helper, int pathSource, int filterType, long checkedId, long seriesId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FILTER_TYPE, filterType);
        bundle.putInt("path_source", pathSource);
        bundle.putLong("checked_id", checkedId);
        // series_id is read only on the contrast-detail route, where it goes to CarListFragment.
        bundle.putLong("series_id", seriesId);
        SlideActivity.open(helper, CarBrandsSlideFragment.class.getName(), bundle);
    }

    /**
     * 可以通过数组指定用户当前选中的id
     */
    public static void open(ContextHelper helper, int pathSource, int filterType, long[] chosenIds, long seriesId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FILTER_TYPE, filterType);
        bundle.putInt("path_source", pathSource);
        bundle.putLong("series_id", seriesId);
        // An entry whose path source needs no path must not pass chosen ids. null is accepted for
        // any path source and is stored as a null array.
        if (!PathUtil.checkIfNeedPath(pathSource) && chosenIds != null) {
            throw new IllegalArgumentException("该入口不需要传入chosenIds，否则车型列表的选择状态会出现异常");
        }
        bundle.putLongArray("chosen_ids", chosenIds);
        SlideActivity.open(helper, CarBrandsSlideFragment.class.getName(), bundle);
    }

    /**
     * 可以通过数组指定用户当前选中的id
     */
    public static void open(ContextHelper helper, int pathSource, int filterType, long[] chosenIds) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FILTER_TYPE, filterType);
        bundle.putInt("path_source", pathSource);
        // Same rule as the overload that also takes a series id.
        if (!PathUtil.checkIfNeedPath(pathSource) && chosenIds != null) {
            throw new IllegalArgumentException("该入口不需要传入chosenIds，否则车型列表的选择状态会出现异常");
        }
        bundle.putLongArray("chosen_ids", chosenIds);
        SlideActivity.open(helper, CarBrandsSlideFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectorPresenter();
        // These defaults apply when the open overload used did not write the key.
        pathSource = getArguments().getInt("path_source", 1);
        fromUseCar = getArguments().getBoolean("from_use_car", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_car_brands_slide, inflater, container);
        initViews();
        return contentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes every slide level through closeAll but still falls through to the
        // superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideActivity) {
                ((SlideActivity) activity).closeAll();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerOpened() {
        // Loading waits until the drawer opens; retry calls the same load.
        getPresenter().load(fromUseCar);
    }

    @Override
    public void onCacheSuccess(CarBrands data) {
        // Shows the content and stores the data under this filter type, so a later instance with
        // the same filter type can show it at once.
        showBrands(data);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        cacheBrands(data);
    }

    @Override
    public void onRefreshSuccess(CarBrands data) {
        // Network data takes the same path, so it also replaces the cached copy.
        onCacheSuccess(data);
    }

    @Override
    public void onRefreshFailure(String message) {
        // With cached brands on screen a failed refresh stays silent; only a screen without cached
        // brands shows the failure state and snack bar.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
        }
    }

    @Override
    public void onRefreshStart() {
        // The loading state likewise appears only when no cached brands are shown.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, Object data) {
        // A tap is dropped when click() returns false.
        if (!click()) return;
        CarBrand brand = (CarBrand) data;

        // The event is posted for every accepted brand tap, before whichever route follows.
        EventBus.getDefault().post(new EventUseCarAllIdNotify(brand.getId(), brand.getName()));

        int filterType = getArguments().getInt(KEY_FILTER_TYPE);

        // Routes are checked in the order favorites, contrast result, contrast detail, and the
        // first match returns. A brand matching none of them opens its sub-brands.
        boolean selectCar = this.adapter.checkFavorite(brand);
        if (selectCar) {
            // Path-based entries pass the chosen-ids array; other entries pass the single checked
            // id.
            if (PathUtil.checkIfNeedPath(pathSource)) {
                CarBrandsFavoriteFragment.open(this, pathSource, filterType,
                        getArguments().getLongArray("chosen_ids"));
            } else {
                CarBrandsFavoriteFragment.open(this, pathSource, filterType,
                        getArguments().getLong("checked_id"));
            }
            return;
        }
        boolean contrastResult = this.adapter.checkContrastResult(brand);
        if (contrastResult) {
            ContrastDrawerFragment.open(this, pathSource);
            return;
        }
        boolean contrastDetail = this.adapter.checkContrastDetail(brand);
        if (contrastDetail) {
            // Series id and chosen ids come from the arguments; the 0 is passed as given.
            CarListFragment.open(this, getArguments().getLong("series_id"),
                    pathSource, 0,
                    getArguments().getLongArray("chosen_ids"));
            return;
        }
        //非对比detail模块的入口
        if (PathUtil.checkIfNeedPath(pathSource)) {
            // The null is passed as given. The use-car flag goes only to the single-id form.
            CarSubBrandsFragment.open(this, brand.getId(), brand.getName(),
                    pathSource, filterType, null, getArguments().getLongArray("chosen_ids"));
        } else {
            CarSubBrandsFragment.open(this, brand.getId(), brand.getName(),
                    pathSource, filterType, null,
                    getArguments().getLong("checked_id"), fromUseCar);
        }
    }

    @OnClick(R.id.layout_failure)
    public void retry(View v) {
        getPresenter().load(fromUseCar);
    }

    private void initViews() {
        mRv.setLayoutManager(new LayoutManager(getContext()));
        allowTitle(false);
        allowBack(true, ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));

        // Cached brands are drawn before any load and the presenter is told, so onRefreshStart and
        // onRefreshFailure then skip the loading and failure states.
        CarBrands data = loadCachedBrands();
        if (data != null) {
            showBrands(data);
            getPresenter().setCacheSuccess(true);
            mMsv.setState(MultiStateLayout.STATE_CONTENT, false);
        }
    }

    private void showBrands(CarBrands data) {
        if (adapter == null) {
            adapter = new CarBrandsSlideAdapter(data, pathSource, fromUseCar);
            mRv.setAdapter(adapter);
            adapter.setOnItemClick(this);
        } else {
            adapter.update(data);
        }

        // The listener is replaced on each showBrands and reads the adapter's current headers, so
        // it follows updated data.
        mIndexer.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                // With no headers there is nothing to jump to.
                if (adapter.getHeaders() == null || adapter.getHeaders().isEmpty())
                    return;
                // A linear scan finds the first header whose text equals the touched letter;
                // touching "B" scrolls to the "B" header's section position. With no match the
                // list stays where it is.
                for (int i = 0; i < adapter.getHeaders().size(); i++) {
                    SectionHeader header = adapter.getHeaders().get(i);
                    String text = header.text();
                    if (text.equals(s)) {
                        int rowPos = header.getSectionPosition();
                        mRv.scrollToPosition(rowPos);
                        break;
                    }
                }
            }
        });
    }

    private void cacheBrands(CarBrands data) {
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", data);
            // The key ends with the filter type; filter type 2 gives "CarBrandsSlideFragment2", so
            // each filter type keeps its own cached list. null data is not stored.
            SlideActivity.put("CarBrandsSlideFragment" + getArguments().getInt(KEY_FILTER_TYPE), bundle);
        }
    }

    private CarBrands loadCachedBrands() {
        Bundle bundle = SlideActivity.get("CarBrandsSlideFragment" + getArguments().getInt(KEY_FILTER_TYPE));
        // A missing entry yields null, which initViews treats as no cache.
        if (bundle != null)
            return bundle.getParcelable("data");
        return null;
    }
}
