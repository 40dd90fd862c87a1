/*
 * Shows a saved location choice, taking its title as the section text and its address as the
 * address line. The address line is hidden when the address is empty. The radio marker is made
 * visible on every bind. The three-argument onBindView stores a selected flag and then delegates
 * to the two-argument one.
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
import com.dorrorel.data.entity.XbbSelectLocation;

public class XbbSearchSelectLocationHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<XbbSelectLocation> {
    @BindView(R.id.tv_section)
    public TextView mTvSection;

    @BindView(com.dorrorel.activity.R.id.tv_address)
    public TextView mTvAddress;

    @BindView(R.id.image_radio)
    public ImageView mImvRadio;
    private boolean selected;

    public XbbSearchSelectLocationHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_location, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, XbbSelectLocation item) {
        // item must be non-null. An empty title leaves the section text from an earlier bind in
        // place.
        if (!TextExtensionKt.isEmpty(item.getTitle())) {
            mTvSection.setText(item.getTitle());
        }
        // Both branches set the visibility, so a recycled row always matches the current item's
        // address.
        if (!TextExtensionKt.isEmpty(item.getAddress())) {
            mTvAddress.setText(item.getAddress());
            mTvAddress.setVisibility(View.VISIBLE);
        } else {
            mTvAddress.setVisibility(View.GONE);
        }
        // Visible on every bind, whatever the selected flag holds.
        mImvRadio.setVisibility(View.VISIBLE);
            
    }

    /**
     * Stores the flag, then delegates; the two-argument method does not read it.
     */
    public void onBindView(Context context, XbbSelectLocation item, boolean selected) {
        this.selected = selected;
        onBindView(context, item);
    }
}
