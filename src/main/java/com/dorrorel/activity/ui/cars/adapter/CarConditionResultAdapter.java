/*
 * Shows car series search results and supports paging: update replaces all rows, and addMore
 * appends a page and announces only the inserted range. On each bind, the item click listener is
 * handed to the holder, which then renders the series.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.holder.CarConditionResultHolder;
import com.dorrorel.data.entity.CarConditionSeries;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarConditionResultAdapter extends SmartRecyclerAdapter<CarConditionSeries, CarConditionResultHolder> {

    private final List<CarConditionSeries> series = new ArrayList<>();

    /**
     * The registered item click listener must implement this interface, because onBindViewHolder
     * casts it to this type.
     */
    public interface ClickListener extends OnItemClickListener<CarConditionSeries> {
        void onCarClick(View v, CarConditionSeries carSeries);
    }

    public CarConditionResultAdapter() {}

    public CarConditionResultAdapter(List<CarConditionSeries> series) {
        if (series != null && series.size() > 0) {
            this.series.addAll(series);
        }
    }

    /**
     * Null or empty input clears the list, and notifyDataSetChanged redraws every row.
     */
    public void update(List<CarConditionSeries> series) {
        this.series.clear();
        if (series != null && series.size() > 0) {
            this.series.addAll(series);
        }
        notifyDataSetChanged();
    }

    public void addMore(List<CarConditionSeries> series) {
        if (series != null && series.size() > 0) {
            // The count is read before appending, so the inserted range starts at the old end. For
            // example, with 10 rows, adding 5 gives notifyItemRangeInserted(10, 5).
            int startPosition = getItemCount();
            this.series.addAll(series);
            notifyItemRangeInserted(startPosition, series.size());
        }
    }

    @Override
    public CarConditionSeries getItem(int position) {
        return series.get(position);
    }

    @Override
    public int getCount() {
        return series.size();
    }

    @Override
    protected CarConditionResultHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CarConditionResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_result, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, CarConditionResultHolder carHolder, int position) {
        // The listener is set again on each bind, so a recycled holder always uses the current
        // listener. A listener that is not a ClickListener throws ClassCastException here.
        carHolder.setListener((ClickListener) getItemClickListener());
        carHolder.onBindView(context, series.get(position));
    }
}
