/*
 * Shows one point-of-interest result in the location-search list, with its title as the section
 * text and its snippet as the address line. The address line is hidden when the snippet is empty.
 * The three-argument onBindView stores the selected flag, then calls the two-argument form, which
 * shows the radio marker only when that flag is set.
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

import com.amap.api.services.core.PoiItem;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class XbbSearchLocationHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<PoiItem> {
    @BindView(R.id.tv_section)
    public TextView mTvSection;

    @BindView(com.dorrorel.activity.R.id.tv_address)
    public TextView mTvAddress;

    @BindView(R.id.image_radio)
    public ImageView mImvRadio;
    /**
     * Kept between binds, so the two-argument onBindView on its own reuses the last value, which
     * starts as false.
     */
    private boolean selected;

    public XbbSearchLocationHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_location, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, PoiItem item) {
        // item must be non-null because getTitle() is called on it directly. An empty title leaves
        // the previous section text visible.
        if (!TextExtensionKt.isEmpty(item.getTitle())) {
            mTvSection.setText(item.getTitle());
        }
        // The visibility is set in both branches, so a recycled row never keeps an address line
        // from an earlier item whose snippet was empty or not.
        if (!TextExtensionKt.isEmpty(item.getSnippet())) {
            mTvAddress.setText(item.getSnippet());
            mTvAddress.setVisibility(View.VISIBLE);
        } else {
            mTvAddress.setVisibility(View.GONE);
        }
        if (selected) {
            mImvRadio.setVisibility(View.VISIBLE);
        } else {
            mImvRadio.setVisibility(View.GONE);
        }
            
    }

    /**
     * Records the selection before delegating, because the two-argument method reads the field.
     */
    public void onBindView(Context context, PoiItem item, boolean selected) {
        this.selected = selected;
        onBindView(context, item);
    }
}
