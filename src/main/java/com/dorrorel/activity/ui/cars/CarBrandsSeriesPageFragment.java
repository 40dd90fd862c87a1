/*
 * Shows one page of car series, either as a plain series list or as series flattened out of
 * sub-brands under sticky group headers, and sends a tapped series to a destination chosen by
 * pathSource. The static factories pack the list and settings into the arguments Bundle. onCreate
 * reads the three int settings, and onCreateView then builds the RecyclerView and calls
 * showSubBrands when dataSource is 4, or showSeries otherwise. Both show methods create the shared
 * adapter on first use, update it on later calls, and switch the MultiStateView between empty and
 * content. Taps reach handleItemClick through onItemClick or the adapter's toCarSeriesInfo
 * callback, guarded by itemClicked, which onResume clears.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener;
import com.dorrorel.activity.ui.cars.adapter.CarBrandsSeriesAdapter;
import com.dorrorel.activity.ui.cars.util.PathUtil;
import com.dorrorel.activity.ui.pub.CarListFragment;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.CarBrandInfo;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.CarSubBrand;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.GroupListener;
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.StickyDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's item-click and brand-list listener so series taps come back here, and as a
 * TabSelectListener so the list returns to the top when its tab is selected.
 */
public class CarBrandsSeriesPageFragment extends BaseFragment implements TabSelectListener, CarBrandsSeriesAdapter.CarBrandListClickListener, OnItemClickListener<Object> {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Decides how onCreateView reads the "data" argument: 4 means CarSubBrand items plus optional
     * brand info, and any other value means CarSeries items.
     */
    private int dataSource;
    /**
     * Picks the branch in handleItemClick (0, 6 or anything else), decides whether showSubBrands
     * keeps the brand row, and is passed on to CarListFragment.
     */
    private int pathSource;
    /**
     * Read only to be forwarded unchanged to CarListFragment.open.
     */
    private int filterType;
    /**
     * Created lazily by the first showSeries or showSubBrands call and reused afterwards, so later
     * updates go through adapter.update instead of a new adapter.
     */
    private CarBrandsSeriesAdapter adapter;
    /**
     * Stops repeated taps from opening a second destination; set by the first handled series tap
     * and cleared in onResume once this page is visible again.
     */
    private boolean itemClicked = false;

    /**
     * Delegates with no filter tag, checkedId -1 and fromUseCar false, the defaults for single
     * selection.
     */
    public static CarBrandsSeriesPageFragment newInstance(List<CarSeries> data, int dataSource, int pathSource, int filterType) {
        return newInstance(data, dataSource, pathSource, filterType, null);
    }

    public static CarBrandsSeriesPageFragment newInstance(List<CarSeries> data, int dataSource, int pathSource, int filterType, String filterTag) {
        return newInstance(data, dataSource, pathSource, filterType, filterTag, -1L, false);
    }

    /**
     * The list is copied into an ArrayList because putParcelableArrayList needs one; a null list
     * leaves "data" unset, so getSeriesData returns null. checked_id and from_use_car are what
     * handleItemClick passes on when pathSource does not need a path.
     */
    public static CarBrandsSeriesPageFragment newInstance(List<CarSeries> data, int dataSource, int pathSource, int filterType, String filterTag, long checkedId, boolean fromUseCar) {
        Bundle bundle = new Bundle();
        if (data != null) bundle.putParcelableArrayList("data", new ArrayList<>(data));
        bundle.putInt("data_source", dataSource);
        bundle.putInt("path_source", pathSource);
        bundle.putInt("filter_type", filterType);
        bundle.putString("tag", filterTag);
        bundle.putLong("checked_id", checkedId);
        bundle.putBoolean("from_use_car", fromUseCar);
        CarBrandsSeriesPageFragment fragment = new CarBrandsSeriesPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Multi-selection variant that stores chosen_ids instead of checked_id. It throws
     * IllegalArgumentException when chosenIds is non-null but PathUtil.checkIfNeedPath rejects
     * pathSource; a null chosenIds is accepted for any pathSource.
     */
    public static CarBrandsSeriesPageFragment newInstance(List<CarSeries> data, int dataSource, int pathSource, int filterType, String filterTag, long[] chosenIds) {
        Bundle bundle = new Bundle();
        if (data != null) bundle.putParcelableArrayList("data", new ArrayList<>(data));
        bundle.putInt("data_source", dataSource);
        bundle.putInt("path_source", pathSource);
        bundle.putInt("filter_type", filterType);
        bundle.putString("tag", filterTag);
        if (!PathUtil.checkIfNeedPath(pathSource) && chosenIds != null)
            throw new IllegalArgumentException("该入口不需要传入chosenIds，否则车型列表的选择状态会出现异常");
        bundle.putLongArray("chosen_ids", chosenIds);
        CarBrandsSeriesPageFragment fragment = new CarBrandsSeriesPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Delegates with no filter tag, checkedId -1 and fromUseCar false.
     */
    public static CarBrandsSeriesPageFragment newInstanceSubBrands(List<CarSubBrand> data, CarBrandInfo brandInfo,
                                                                   int dataSource, int pathSource, int filterType) {
        return newInstanceSubBrands(data, brandInfo, dataSource, pathSource, filterType, null);
    }

    public static CarBrandsSeriesPageFragment newInstanceSubBrands(List<CarSubBrand> data, CarBrandInfo brandInfo,
                                                                   int dataSource, int pathSource, int filterType, String filterTag) {
        return newInstanceSubBrands(data, brandInfo, dataSource, pathSource, filterType, filterTag, -1L, false);
    }

    /**
     * brand_info is stored only when non-null; without it getBrandInfo returns null and no brand
     * row is shown. onCreateView reads these items as sub-brands only when dataSource is 4.
     */
    public static CarBrandsSeriesPageFragment newInstanceSubBrands(List<CarSubBrand> data, CarBrandInfo brandInfo,
                                                                   int dataSource, int pathSource, int filterType, String filterTag, long checkedId, boolean fromUseCar) {
        Bundle bundle = new Bundle();
        if (data != null) bundle.putParcelableArrayList("data", new ArrayList<>(data));
        if (brandInfo != null) bundle.putParcelable("brand_info", brandInfo);
        bundle.putInt("data_source", dataSource);
        bundle.putInt("path_source", pathSource);
        bundle.putInt("filter_type", filterType);
        bundle.putBoolean("from_use_car", fromUseCar);
        bundle.putString("tag", filterTag);
        bundle.putLong("checked_id", checkedId);
        CarBrandsSeriesPageFragment fragment = new CarBrandsSeriesPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Applies the same chosenIds check as the series factory; no brand info is stored, so the list
     * has no brand row.
     */
    public static CarBrandsSeriesPageFragment newInstanceSubBrands(List<CarSubBrand> data,
                                                                   int dataSource, int pathSource, int filterType, String filterTag, long[] chosenIds) {
        Bundle bundle = new Bundle();
        if (data != null) bundle.putParcelableArrayList("data", new ArrayList<>(data));
        bundle.putInt("data_source", dataSource);
        bundle.putInt("path_source", pathSource);
        bundle.putInt("filter_type", filterType);
        bundle.putString("tag", filterTag);
        if (!PathUtil.checkIfNeedPath(pathSource) && chosenIds != null)
            throw new IllegalArgumentException("该入口不需要传入chosenIds，否则车型列表的选择状态会出现异常");
        bundle.putLongArray("chosen_ids", chosenIds);
        CarBrandsSeriesPageFragment fragment = new CarBrandsSeriesPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores brand_id and brand_name, which handleItemClick posts with the chosen series when
     * pathSource is 6. The other factories leave them unset, so getInt would yield 0 and getString
     * null.
     */
    public static CarBrandsSeriesPageFragment newInstanceWithBrandInfo(List<CarSubBrand> data,
                                                                       int dataSource, int pathSource, int filterType, String filterTag, long[] chosenIds, String brandName, int brandId) {
        Bundle bundle = new Bundle();
        if (data != null) bundle.putParcelableArrayList("data", new ArrayList<>(data));
        bundle.putInt("data_source", dataSource);
        bundle.putInt("path_source", pathSource);
        bundle.putInt("filter_type", filterType);
        bundle.putString("tag", filterTag);
        if (!PathUtil.checkIfNeedPath(pathSource) && chosenIds != null)
            throw new IllegalArgumentException("该入口不需要传入chosenIds，否则车型列表的选择状态会出现异常");
        bundle.putLongArray("chosen_ids", chosenIds);
        bundle.putInt("brand_id", brandId);
        bundle.putString("brand_name", brandName);
        CarBrandsSeriesPageFragment fragment = new CarBrandsSeriesPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Every factory sets arguments, so they are read here without a null check.
        dataSource = args.getInt("data_source");
        pathSource = args.getInt("path_source");
        filterType = args.getInt("filter_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = setContentView(com.dorrorel.activity.R.layout.fragment_car_brands_series_page, inflater, container);
        initRecyclerView();
        // The list shape follows dataSource as read in onCreate, and the data comes from the
        // original arguments.
        if (dataSource == 4) {
            showSubBrands(getSubBrandData(), getBrandInfo());
        } else {
            showSeries(getSeriesData());
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the next tap navigate again after returning to this page.
        itemClicked = false;
    }

    /**
     * Needs the views bound, because showSeries writes to mMsv and, on first use, mRv.
     */
    public void update(List<CarSeries> data) {
        showSeries(data);
    }

    public void updateSubBrands(List<CarSubBrand> data, CarBrandInfo brandInfo) {
        showSubBrands(data, brandInfo);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(manager);
    }

    /**
     * Replaces the whole list; the series rows carry no brand info and no grouping.
     */
    private void showSeries(List<CarSeries> seriesList) {
        if (adapter == null) {
            adapter = new CarBrandsSeriesAdapter(seriesList, null, false);
            adapter.setOnItemClick(this);
            adapter.setCarBrandListClickListener(this);
            mRv.setAdapter(adapter);
        } else adapter.update(seriesList, null, false);
        // The empty view is chosen from the adapter's item count after the update, so it shows
        // whenever the adapter reports zero rows.
        if (adapter.getItemCount() == 0) mMsv.setState(MultiStateView.STATE_EMPTY);
        else mMsv.setState(MultiStateView.STATE_CONTENT);
    }

    /**
     * Both are rebuilt on every showSubBrands call; the decoration is kept so the old one can be
     * removed before the new one is added.
     */
    GroupListener groupListener = null;
    StickyDecoration stickyDecoration = null;

    private void showSubBrands(List<CarSubBrand> subBrands, CarBrandInfo brandInfo) {
        // Flattens the sub-brands into one list, collapsing each series and tagging it with its
        // sub-brand name for grouping. Example: sub-brand A with two series and B with one give
        // three rows with group names A, A, B. The series objects themselves are changed.
        final List<CarSeries> allSeries = new ArrayList<>();
        if (subBrands != null) {
            for (int i = 0; i < subBrands.size(); i++) {
                Object object = subBrands.get(i);
                if (object instanceof CarSubBrand) {
                    CarSubBrand subBrand = (CarSubBrand) object;
                    List<CarSeries> seriesList = subBrand.getSeries();
                    for (int j = 0; j < seriesList.size(); j++) {
                        CarSeries series = seriesList.get(j);
                        series.setExpand(false);
                        series.setGroupName(subBrand.getName());
                        allSeries.add(series);
                    }
                }
            }
        }

        groupListener = new GroupListener() {
            @Override
            public String getGroupName(int position) {
                // Positions past the end of allSeries get no group name.
                if (allSeries.size() > position) {
                    return allSeries.get(position).getGroupName();
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (allSeries.size() > position) {
                    // A fresh header view is inflated for each call and shows the group name of
                    // the row at that position.
                    View headerView = getLayoutInflater().inflate(com.dorrorel.activity.R.layout.layout_section_brand_selector, null, false);
                    ((TextView) headerView.findViewById(R.id.tv_section)).setText(allSeries.get(position).getGroupName());
                    return headerView;
                }
                return null;
            }
        };

        // Only pathSource 0 keeps the brand info, so every other path shows no brand row.
        if (pathSource != 0) {
            brandInfo = null;
        }
        if (adapter == null) {
            adapter = new CarBrandsSeriesAdapter(allSeries, brandInfo, true);
            // The brand click listener is handed over only here, when the adapter is first
            // created.
            adapter.setCarBrandClickListener(carBrandClickListener);
            adapter.setCarBrandListClickListener(this);
            adapter.setOnItemClick(this);
            stickyDecoration = StickyDecoration.Builder.init(groupListener).build();
            // One leading header row is declared when brand info is shown, and none otherwise.
            if (brandInfo != null) {
                stickyDecoration.setHeaderCount(1);
            } else {
                stickyDecoration.setHeaderCount(0);
            }
            mRv.setAdapter(adapter);
            mRv.addItemDecoration(stickyDecoration);
        } else {
            adapter.update(allSeries, brandInfo, true);
            // The old decoration is removed before the new one is added; otherwise both would draw
            // headers.
            mRv.removeItemDecoration(stickyDecoration);
            stickyDecoration = StickyDecoration.Builder.init(groupListener).build();
            mRv.addItemDecoration(stickyDecoration);
            if (brandInfo != null) {
                stickyDecoration.setHeaderCount(1);
            } else {
                stickyDecoration.setHeaderCount(0);
            }
        }
        if (adapter.getItemCount() == 0) mMsv.setState(MultiStateView.STATE_EMPTY);
        else mMsv.setState(MultiStateView.STATE_CONTENT);
    }

    /**
     * Must be set before the first showSubBrands call, because it reaches the adapter only when
     * the adapter is created.
     */
    private CarBrandsSeriesAdapter.CarBrandClickListener carBrandClickListener = null;

    public void setCarBrandClickListener(CarBrandsSeriesAdapter.CarBrandClickListener listener) {
        carBrandClickListener = listener;
    }

    /**
     * Redraws row 0, where the brand row sits when shown; does nothing before an adapter exists or
     * while it is empty.
     */
    public void notifyCarBrand() {
        if (adapter != null && adapter.getCount() > 0) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Reads the same "data" key as getSubBrandData; onCreateView picks one of the two by
     * dataSource.
     */
    private List<CarSeries> getSeriesData() {
        Bundle args = getArguments();
        return args != null ?
                args.getParcelableArrayList("data") : null;
    }

    private List<CarSubBrand> getSubBrandData() {
        Bundle args = getArguments();
        return args != null ?
                args.getParcelableArrayList("data") : null;
    }

    private CarBrandInfo getBrandInfo() {
        Bundle args = getArguments();
        return args != null ?
                (CarBrandInfo) args.getParcelable("brand_info") : null;
    }

    /**
     * A series with child series expands or collapses in place through the adapter instead of
     * navigating. Every other item, including a series without children, goes to handleItemClick.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object o) {
        if (o instanceof CarSeries) {
            CarSeries carSeries = (CarSeries) o;
            if (carSeries.getChildSeriesList() != null && carSeries.getChildSeriesList().size() > 0) {
                this.adapter.setExpandClick(view, carSeries, position);
                return;
            }
        }
        handleItemClick(o);
    }

    private void handleItemClick(Object o) {
        // For pathSource 0 the click is tracked before the itemClicked check, so repeated taps are
        // still recorded, and only the first one opens the series info page.
        if (pathSource == 0) {
            if (o instanceof CarSeries) {
                CarSeries series = (CarSeries) o;
                TrackUtilKt.appClickTrack("series", series.getId(), null, null, getClass());
                if (itemClicked) return;
                itemClicked = true;
                if (getArguments() != null) {
                    ImagePathsKt.toCarSeriesInfo(getContext(), series.getId(), series.getName());
                }
            }
        } else if (pathSource == 6) {
            if (o instanceof CarSeries) {
                if (itemClicked) return;
                itemClicked = true;
                CarSeries series = (CarSeries) o;
                CarResult.post(series.getId(), series.getName(),
                        getArguments().getInt("brand_id"), getArguments().getString("brand_name"));
                closeAll();
                finish();
            }
        } else {
            if (o instanceof CarSeries) {
                if (itemClicked) return;
                itemClicked = true;
                // Path entries pass chosen_ids for multi-selection; the others pass checked_id
                // (default -1) and from_use_car.
                if (PathUtil.checkIfNeedPath(pathSource)) {
                    CarListFragment.open(this, ((CarSeries) o).getId(), pathSource, filterType,
                            getArguments().getLongArray("chosen_ids"));
                } else {
                    if (getArguments() != null) {
                        CarListFragment.open(this, ((CarSeries) o).getId(), pathSource, filterType,
                                getArguments().getLong("checked_id", -1L), getArguments().getBoolean("from_use_car"));
                    }
                }
            }
        }
    }

    /**
     * Closes all slide pages only when the host is a SlideActivity; any other host is left open.
     */
    protected void closeAll() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }

    @Override
    public void onTabSelected() {
        // mRv is null until the views are bound, so an early tab selection is ignored.
        if (mRv != null) mRv.scrollToPosition(0);
    }

    @Override
    public void toCarSeriesInfo(CarSeries series) {
        // An adapter callback that takes the same route as a tap but skips the expand check in
        // onItemClick.
        handleItemClick(series);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }
}
