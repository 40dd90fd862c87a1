/*
 * Flattens search results into one list of (view type, payload) pairs, which a RecyclerView shows
 * as four kinds of row. populate appends multi-series rows first, then an optional single-series
 * header followed by its cars, then a plain car list. update rebuilds the list from scratch and
 * add appends to it. getViewType reads the pair's type, onCreateViewHolder picks a holder for that
 * type, and onBindViewHolder casts the payload back and hands the shared item click listener to
 * three of the four holders.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.pub.holder.SearchMultiCarHolder;
import com.dorrorel.activity.ui.pub.holder.SearchMultiSeriesHolder;
import com.dorrorel.activity.ui.pub.holder.SearchSeriesCarHolder;
import com.dorrorel.activity.ui.pub.holder.SearchSeriesInfoHolder;
import com.dorrorel.data.entity.SearchCar;
import com.dorrorel.data.entity.SearchSeriesInfo;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchCarResultAdapter extends SmartRecyclerAdapter<Pair<Integer, Object>, RecyclerView.ViewHolder> {
    /**
     * These values are stored as Pair.first, returned by getViewType, and matched both when
     * holders are created and when they are bound.
     */
    public static final int VIEW_TYPE_MULTI_SERIES = 1;
    public static final int VIEW_TYPE_SERIES = 2;
    public static final int VIEW_TYPE_SERIES_CAR = 3;
    public static final int VIEW_TYPE_CAR = 4;

    /**
     * Each pair's second value is a SearchSeriesInfo for the two series types and a SearchCar for
     * the two car types; binding relies on this when it casts.
     */
    private final List<Pair<Integer, Object>> items = new ArrayList<>();

    public SearchCarResultAdapter(List<SearchSeriesInfo> multiSeries, SearchSeriesInfo series, List<SearchCar> carList) {
        // No notification is needed yet because nothing observes the adapter during construction;
        // the full-rebuild flag still assigns top flags.
        populate(multiSeries, series, carList, true);
    }

    public void update(List<SearchSeriesInfo> multiSeries, SearchSeriesInfo series, List<SearchCar> carList) {
        items.clear();
        populate(multiSeries, series, carList, true);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows without clearing them or setting top flags, so a later batch
     * can add another series header after earlier cars.
     */
    public void add(List<SearchSeriesInfo> multiSeries, SearchSeriesInfo series, List<SearchCar> carList) {
        populate(multiSeries, series, carList, false);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MULTI_SERIES) {
            return new SearchMultiSeriesHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_SERIES) {
            return new SearchSeriesInfoHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_SERIES_CAR) {
            return new SearchSeriesCarHolder(parent.getContext(), parent);
        } else {
            return new SearchMultiCarHolder(parent.getContext(), parent);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        int viewType = getViewType(position);
        if (viewType == VIEW_TYPE_MULTI_SERIES) {
            SearchMultiSeriesHolder multiSeriesHolder = (SearchMultiSeriesHolder) holder;
            multiSeriesHolder.onBindView(context, (SearchSeriesInfo) getItem(position).second);
            // The adapter's item click listener must implement
            // SearchMultiResultAdapter.OnResultClickListener, since it is cast without a check;
            // series-car rows are bound without any listener.
            multiSeriesHolder.setListener((SearchMultiResultAdapter.OnResultClickListener) getItemClickListener());
        } else if (viewType == VIEW_TYPE_SERIES) {
            SearchSeriesInfoHolder seriesInfoHolder = (SearchSeriesInfoHolder) holder;
            seriesInfoHolder.onBindView(context, (SearchSeriesInfo) getItem(position).second);
            seriesInfoHolder.setListener((SearchMultiResultAdapter.OnResultClickListener) getItemClickListener());
        } else if (viewType == VIEW_TYPE_SERIES_CAR) {
            ((SearchSeriesCarHolder) holder).onBindView(context, (SearchCar) getItem(position).second);
        } else if (viewType == VIEW_TYPE_CAR) {
            SearchMultiCarHolder multiCarHolder = (SearchMultiCarHolder) holder;
            multiCarHolder.onBindView(context, (SearchCar) getItem(position).second);
            multiCarHolder.setListener((SearchMultiResultAdapter.OnResultClickListener) getItemClickListener());
        }
    }

    @Override
    public Pair<Integer, Object> getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getViewType(int position) {
        return getItem(position).first;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private void populate(List<SearchSeriesInfo> multiSeries, SearchSeriesInfo series, List<SearchCar> carList, boolean isUpdate) {
        if (multiSeries != null && !multiSeries.isEmpty()) {
            int length = multiSeries.size();
            SearchSeriesInfo multi;
            for (int i = 0; i < length; i++) {
                multi = multiSeries.get(i);
                // Only on a full rebuild do the first three series get flags 1, 2 and 3. For
                // example, with five series, indexes 0 to 2 get flags 1 to 3, and indexes 3 and 4
                // keep whatever flag they already had.
                if (i < 3 && isUpdate)
                    multi.setTopFlag(i + 1);
                Pair multiPair = new Pair<>(VIEW_TYPE_MULTI_SERIES, multi);
                items.add(multiPair);
            }
        }
        // A series whose id is 0 counts as absent, so neither its header nor its cars are added.
        if (series != null && series.getSeriesId() != 0L) {
            Pair seriesPair = new Pair<>(VIEW_TYPE_SERIES, series);
            items.add(seriesPair);
            List<SearchCar> cars = series.getCarList();
            if (cars != null && !cars.isEmpty()) {
                SearchCar car;
                for (int i = 0, size = cars.size(); i < size; i++) {
                    car = cars.get(i);
                    Pair carPair = new Pair<>(VIEW_TYPE_SERIES_CAR, car);
                    items.add(carPair);
                }
            }
        }
        // The plain car list is always placed after any series rows from the same call.
        if (carList != null && !carList.isEmpty()) {
            SearchCar car;
            for (int i = 0, size = carList.size(); i < size; i++) {
                car = carList.get(i);
                Pair carPair = new Pair<>(VIEW_TYPE_CAR, car);
                items.add(carPair);
            }
        }
    }

}
