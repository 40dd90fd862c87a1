/*
 * Shows one car row in search results: the constructor inflates the row layout and binds the name
 * and price views, and onBindView copies the car's name and price into them as given.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchCar;

public class SearchSeriesCarHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchCar> {

    @BindView(R.id.tv_name) TextView mTvName;
    @BindView(R.id.tv_price) TextView mTvPrice;

    public SearchSeriesCarHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_series_car_layout, parent, false));
        // Binding has to follow super(), because itemView is only assigned by the ViewHolder
        // constructor.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, SearchCar itemData) {
        mTvName.setText(itemData.getName());
        mTvPrice.setText(itemData.getPrice());
    }
}
