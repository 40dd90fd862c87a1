/*
 * Shows one page of car series in a RecyclerView laid out by the superslim LayoutManager.
 * newInstance copies the series list into the arguments under "data". onCreateView reads that list
 * back only when no adapter exists yet. Both that first load and later update calls go through
 * bindSeries, which builds the adapter once and then refreshes it. Tapping a CarSeries item
 * records a click and passes the series id and name to ImagePathsKt.toCarSeriesInfo.
 */
package com.dorrorel.activity.ui.cars.findcars.hotcar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotSeriesPageFragment extends BaseFragment implements OnItemClickListener<Object> {
    @BindView(R.id.rv) RecyclerView mRv;
    @BindView(R.id.msv ) MultiStateView mMsv;
    @BindView(R.id.cl)CoordinatorLayout mCl;

    private HotSeriesListAdapter adapter;

    public static HotSeriesPageFragment newInstance(List<CarSeries> seriesList) {
        Bundle args = new Bundle();
        // A null list leaves "data" unset, so getSeriesArguments later returns null and the
        // adapter is built with a null list.
        if (seriesList != null){
            // Bundle stores parcelable lists only as ArrayList, so any other List implementation
            // is copied first.
            ArrayList<CarSeries> seriesArrayList = new ArrayList<>(seriesList);
            args.putParcelableArrayList("data", seriesArrayList);
        }
        HotSeriesPageFragment fragment = new HotSeriesPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_brands_series_page, inflater, container);
        setupLayoutManager();
        // The adapter field outlives the view, so on view recreation it is reattached to the new
        // RecyclerView; rebuilding from the arguments would drop data supplied later through
        // update.
        if (adapter != null) {
            mRv.setAdapter(adapter);
        } else {
            bindSeries(getSeriesArguments());
        }
        return view;
    }

    public void update(List<CarSeries> seriesList) {
        bindSeries(seriesList);
    }

    private void setupLayoutManager() {
        LayoutManager layoutManager = new LayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
    }

    /**
     * The first call creates the adapter, registers this fragment for item clicks and attaches it;
     * every later call only hands the new list to adapter.update.
     */
    private void bindSeries(@Nullable List<CarSeries> seriesList) {
        if (adapter == null) {
            adapter = new HotSeriesListAdapter(seriesList);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(seriesList);
        }
    }

    private List<CarSeries> getSeriesArguments() {
        Bundle args = getArguments();
        return args != null ? args.<CarSeries>getParcelableArrayList("data") : null;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object raw) {
        // The click is dropped when click() returns false.
        if (!click()) {
            return;
        }
        // Items arrive as Object, so rows whose data is not a CarSeries are ignored.
        if(raw instanceof CarSeries){
            CarSeries series = (CarSeries)raw;

            TrackUtilKt.appClickTrack("series", series.getId(), null, view, getClass());

            Bundle args = getArguments();
            // newInstance always sets arguments, so this check only fails for instances created
            // some other way.
            if (null != args) {
                ImagePathsKt.toCarSeriesInfo(getContext(), series.getId(), series.getName());
            }
        }
    }

    @Override
    public boolean isIgnored() {
        return true;
    }
}
