/*
 * Shows a city name in a row of the location-search list. The address line is always hidden, and
 * the radio marker follows a selected flag. The three-argument onBindView records that flag and
 * then calls the two-argument one, which reads it. If the two-argument form is called alone, it
 * reuses whatever flag the last three-argument call set.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class XbbSearchLocationCityHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<String> {
    @BindView(R.id.tv_section)
    public TextView mTvSection;

    @BindView(com.dorrorel.activity.R.id.tv_address)
    public TextView mTvAddress;

    @BindView(R.id.image_radio)
    public ImageView mImvRadio;
    /**
     * Defaults to false and persists across binds of this holder until the three-argument
     * onBindView changes it.
     */
    private boolean selected;

    public XbbSearchLocationCityHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_location, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, String item) {
        // An empty or null name leaves the section text from the previous bind in place.
        if (!TextExtensionKt.isEmpty(item)) {
            mTvSection.setText(item);
        }
        mTvAddress.setVisibility(View.GONE);
        if (selected) {
            mImvRadio.setVisibility(View.VISIBLE);
        } else {
            mImvRadio.setVisibility(View.GONE);
        }
            
    }

    /**
     * The flag has to be set before delegating, because the overload below reads it to decide
     * whether the radio marker shows.
     */
    public void onBindView(Context context, String item, boolean selected) {
        this.selected = selected;
        onBindView(context, item);
    }
}
