/*
 * Recycler adapter that shows a list of base-fee entries, each inflated from one row layout and
 * filled by its holder's onBindView. The constructor puts the given entries into a list the
 * adapter owns, so later adds or removes on the caller's list are not seen. getCount and getItem
 * read only that list, and the adapter has no method that changes it.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.holder.CalculatorBaseFeeHolder;
import com.dorrorel.data.entity.CalculatorBaseFee;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CalculatorBaseFeeAdapter extends SmartRecyclerAdapter<CalculatorBaseFee, CalculatorBaseFeeHolder>{
    private final List<CalculatorBaseFee> items = new ArrayList<>();

    public CalculatorBaseFeeAdapter(List<CalculatorBaseFee> data) {
        // Null or empty input leaves the adapter with zero rows instead of throwing.
        if (null != data && !data.isEmpty()){
            this.items.addAll(data);
        }
    }

    @Override
    protected CalculatorBaseFeeHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return new CalculatorBaseFeeHolder(layoutInflater.inflate(R.layout.item_fragment_calculator_base_fee, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(Context context, CalculatorBaseFeeHolder CalculatorBaseFeeHolder, int position) {
        CalculatorBaseFee  CalculatorBaseFee = getItem(position);
        CalculatorBaseFeeHolder.onBindView(CalculatorBaseFee);
    }

    @Override
    public CalculatorBaseFee getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to count minus one.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
