/*
 * Binds one brand row: it inflates its own layout, shows the logo from its URL and the name, and
 * stores the brand on the row.
 */
package com.dorrorel.activity.ui.cars.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarBrand;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One brand of the brand list: its logo and name. The brand is kept as the row's tag.
 */
public class CarBrandsHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<CarBrand> {

    private final SimpleDraweeView mSdv;
    private final TextView mTvName;

    public CarBrandsHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_car_brands, parent, false));
        mSdv = itemView.findViewById(R.id.sdv);
        mTvName = itemView.findViewById(R.id.tv_name);
    }

    @Override
    public void onBindView(Context context, CarBrand data) {
        // The brand is set as the row's tag so that a click handler holding only the view can read
        // back which brand was tapped.
        itemView.setTag(data);
        mSdv.setImageURI(data.getImageUrl());
        mTvName.setText(data.getName());
    }
}
